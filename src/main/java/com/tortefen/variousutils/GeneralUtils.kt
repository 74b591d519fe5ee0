package com.tortefen.variousutils

import android.content.Context

object GeneralUtils {
    /**
     * Width and height of the screen in pixels.
     */
    fun getScreenSize(context: Context): IntArray {
        val metrics = context.resources.displayMetrics
        return intArrayOf(metrics.widthPixels, metrics.heightPixels)
    }
}
