/*
 * Turns strings into Base64 AES/CBC/PKCS5Padding ciphertext, and raw ciphertext bytes back into
 * strings, using the key and IV strings' UTF-8 bytes directly. Both directions catch every
 * Throwable, print it and yield null.
 */
package com.sydanex.base.utils

import android.util.Base64
import java.nio.charset.Charset
import java.util.Random
import javax.crypto.Cipher
import javax.crypto.SecretKey
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

object AES {
    /**
     * @param message
     * @return Encrypted message, or null when encryption fails
     */
    fun encrypt(message: String?, key: String, initVector: String): String? {
        var encrypted: ByteArray? = null
        try {
            // CBC needs the IV to encode to exactly 16 bytes, otherwise init throws and the result
            // is null.
            val iv =
                    IvParameterSpec(initVector.toByteArray(Charset.forName("UTF-8")))
            val skeySpec = generateKey(key)
            val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
            cipher.init(Cipher.ENCRYPT_MODE, skeySpec, iv)
            encrypted =
                    cipher.doFinal(message!!.toByteArray(Charset.forName("UTF-8")))
        } catch (e: Throwable) {
            e.printStackTrace()
        }
        // NO_WRAP keeps the output on one line. A null message fails at !! and returns null.
        return encrypted?.let { Base64.encodeToString(it, Base64.NO_WRAP) }
    }

    /**
     * @param encrypted
     * @return Decrypted message
     */
    fun decrypt(encrypted: ByteArray?, key: String, initVector: String): String? {
        return try {
            val iv =
                    IvParameterSpec(initVector.toByteArray(Charset.forName("UTF-8")))
            val skeySpec = generateKey(key)
            val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
            cipher.init(Cipher.DECRYPT_MODE, skeySpec, iv)
            // A null input, a wrong key or IV, or bad padding throws here, and the result is null.
            val original = cipher.doFinal(encrypted)
            String(original, Charset.forName("UTF-8"))
        } catch (e: Throwable) {
            e.printStackTrace()
            null
        }
    }


    /**
     * The key string must encode to 16, 24 or 32 bytes, the AES key sizes; it is neither hashed
     * nor padded.
     */
    private fun generateKey(pass: String): SecretKey {
        return SecretKeySpec(pass.toByteArray(), "AES")
    }

    fun getRandomString(length: Int): String {
        val s = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz"
        val sb = StringBuilder()
        val rnd = Random()

        // Runs length times, so a length of zero or below gives an empty string.
        for (i in 0..length - 1) {
            sb.append(s[rnd.nextInt(s.length)])
        }

        return sb.toString()
    }
}
