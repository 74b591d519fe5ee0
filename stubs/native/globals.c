/* Stand-in for the app's native "Globals" library, which cannot be had here. It serves the AES key
 * (0) and IV (1) of the sample levels in src/main/assets by number; the hash is not checked. */
#include <jni.h>

static const char *strings[] = {"SampleKey0123456", "SampleIv01234567"};

JNIEXPORT jstring JNICALL
Java_com_tortefen_sensitivedata_SensitiveStrings_stringFromJNI(JNIEnv *env, jobject self, jstring hash, jint number)
{
    (void) self;
    (void) hash;
    if (number < 0 || number > 1)
        return (*env)->NewStringUTF(env, "");
    return (*env)->NewStringUTF(env, strings[number]);
}
