/*
 * Loads game content from assets. Level files hold Base64 text of AES ciphertext: readBytes
 * decodes it, AES.decrypt opens it with the key and IV from SensitiveStrings entries 0 and 1, and
 * the result is parsed as a JSON array of Level objects. Packages come from plain packages.json.
 * Every method catches all errors, prints them and returns null, or for packages the last one
 * parsed.
 */
package com.sydanex.base.utils

import android.content.Context
import android.util.Base64
import com.tortefen.sensitivedata.SensitiveStrings
import com.sydanex.base.models.Level
import com.sydanex.base.models.Package
import java.nio.charset.Charset
import org.json.JSONArray

/**
 * Loads the levels and packages from the assets folder
 */
object DataLoader {

    /**
     * Returns every level of fileNumber.txt in array order, or null if any step fails, even at one
     * bad entry midway.
     */
    fun readLevelsFromAsset(context: Context, fileNumber: String): ArrayList<Level>? {
        try {
            val encryptedBytes = readBytes(context, fileNumber)
            // A null from readBytes or decrypt makes the JSONArray parse below fail, so control
            // goes to the catch.
            val data = AES.decrypt(encryptedBytes, SensitiveStrings.getString(context, 0), SensitiveStrings.getString(context, 1))
            val levels = JSONArray(data)
            val lvls = ArrayList<Level>()
            for (i in 0..levels.length() - 1) {
                val level = levels.getJSONObject(i)
                lvls.add(Level(level))
            }
            return lvls
        } catch (e: Throwable) {
            e.printStackTrace()
        }
        return null
    }

    /**
     * Decrypts the whole file to take one entry. Any failure, such as a position outside the
     * array, returns null.
     */
    fun readLevelFromAsset(context: Context, fileNumber: String, position: Int): Level? {
        var level: Level? = null
        try {
            val encryptedBytes = readBytes(context, fileNumber)
            val data = AES.decrypt(encryptedBytes, SensitiveStrings.getString(context, 0), SensitiveStrings.getString(context, 1))
            val levels = JSONArray(data)
            // A non-object entry at position also throws and leaves level null.
            level = Level(levels.getJSONObject(position))
        } catch (e: Throwable) {
            e.printStackTrace()
        }
        return level
    }

    fun readPackageFromAsset(context: Context, id: String): Package? {
        var pack: Package? = null
        try {
            val input = context.assets.open("packages.json")
            // The buffer is sized by available() and filled by a single read call.
            val bytes = ByteArray(input.available())
            input.read(bytes)
            input.close()
            val res = String(bytes, Charset.forName("UTF-8"))
            val packages = JSONArray(res)
            for (i in 0..packages.length() - 1) {
                val packObj = packages.getJSONObject(i)
                pack = Package(packObj)
                // The first package whose id matches is returned, so a later duplicate id is never
                // reached.
                if (pack.id == id)
                    return pack
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }
        // falls back to the last parsed package when no id matched, or null when none was parsed
        return pack
    }

    /**
     * Reads the given txt asset and decodes its Base64 contents
     */
    private fun readBytes(context: Context, fileNumber: String): ByteArray? {
        var bytes: ByteArray? = null
        try {
            // fileNumber names the asset without its extension, so "3" opens 3.txt.
            val stream = context.assets.open(fileNumber + ".txt")
            val temp = ByteArray(stream.available())
            stream.read(temp)
            stream.close()
            // Any read or Base64 failure yields null, and decrypt then returns null as well.
            bytes = Base64.decode(String(temp, Charset.forName("UTF-8")), Base64.NO_WRAP)
        } catch (e: Throwable) {
            e.printStackTrace()
        }
        return bytes
    }
}
