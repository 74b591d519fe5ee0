/*
 * Puts String and Int extras on one Intent aimed at the given activity class, and go starts it
 * from the context given to set. Each data call changes and returns the same builder, so a
 * repeated key keeps its last value.
 */
package com.tortefen.variousutils

import android.content.Context
import android.content.Intent

/**
 * Builder that starts an activity with String and Int extras.
 */
class Intents private constructor(private val context: Context, activityClass: Class<*>) {
    private val intent = Intent(context, activityClass)

    companion object {
        fun set(context: Context, activityClass: Class<*>) = Intents(context, activityClass)
    }

    fun data(key: String, value: String?): Intents {
        intent.putExtra(key, value)
        return this
    }

    fun data(key: String, value: Int): Intents {
        intent.putExtra(key, value)
        return this
    }

    fun go() = context.startActivity(intent)
}
