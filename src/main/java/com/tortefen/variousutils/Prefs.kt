/*
 * Reads and writes Boolean, Int and String values in one private preferences file named after the
 * package. Prefs[context] builds a new wrapper on each call, but all wrappers use that file.
 * Setters save with apply, so reads in the process see the new value at once.
 */
package com.tortefen.variousutils

import android.content.Context
import android.content.SharedPreferences

/**
 * Typed access to the app's SharedPreferences.
 */
class Prefs private constructor(context: Context) {
    private val prefs: SharedPreferences =
            context.getSharedPreferences(context.packageName + "_prefs", Context.MODE_PRIVATE)

    companion object {
        operator fun get(context: Context): Prefs = Prefs(context)
    }

    fun getBoolean(key: String, def: Boolean) = prefs.getBoolean(key, def)

    fun getInt(key: String, def: Int) = prefs.getInt(key, def)

    fun getString(key: String, def: String?) = prefs.getString(key, def)

    fun setBoolean(key: String, value: Boolean) = prefs.edit().putBoolean(key, value).apply()

    fun setInt(key: String, value: Int) = prefs.edit().putInt(key, value).apply()

    fun setString(key: String, value: String?) = prefs.edit().putString(key, value).apply()
}
