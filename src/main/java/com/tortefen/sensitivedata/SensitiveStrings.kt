package com.tortefen.sensitivedata

import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.content.pm.Signature
import android.util.Base64

import java.security.MessageDigest

/**
 * Reads protected strings from the native library.
 * Each string is addressed by its ordinal number; the application's
 * signing key hash is passed along with the request.
 */

object SensitiveStrings {
    /**
     * @return A String value
     * @param context The context of the application package.
     * @param number The ordinal number of the desired string.
     */
    fun getString(context: Context, number: Int): String {
        // A null or empty hash is forwarded as is; the native side receives it alongside the
        // ordinal.
        val hash = getKeyHash(context)
        return stringFromJNI(hash, number)
    }

    /**
     * @return The hash of application's key.
     */
    @SuppressLint("PackageManagerGetSignatures")
    private fun getKeyHash(context: Context?): String? {
        // Null context yields null, which differs from the empty string returned on failure below.
        if(context == null)
            return null

        try {
            val signatures = context.packageManager.getPackageInfo(
                    context.packageName, PackageManager.GET_SIGNATURES).signatures
            if (signatures.isNotEmpty()) {
                // Only the first signer is hashed; any further signatures are ignored.
                val signature: Signature = signatures[0]
                val md = MessageDigest.getInstance("SHA")
                md.update(signature.toByteArray())
                // Base64.DEFAULT appends a line break, so trimming keeps the hash a single line.
                return Base64.encodeToString(md.digest(), Base64.DEFAULT).trim { it <= ' ' }
            }
        } catch (e:Exception) {
            e.printStackTrace()
        }
        // An empty signature list or any lookup or digest error returns an empty string.
        return ""
    }

    /**
     * This function loads the saved value from the native library.
     * @param hash The hash code of application package or NULL pointer.
     * @param number The ordinal number of the desired string.
     * @return A String value.
     */
    external fun stringFromJNI(hash: String?, number: Int): String

    /**
     * The library must load before the first external call, so it loads when the object is first
     * touched.
     */
    init {
        System.loadLibrary("Globals")
    }
}
