package com.sydanex.base

import android.widget.TextView
import com.sydanex.base.activity.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    @Test
    fun startsAsLauncherAndShowsHomeButtonsAndVersion() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        assertEquals("Play", activity.findViewById<TextView>(R.id.game).text.toString())
        assertEquals("Rules", activity.findViewById<TextView>(R.id.rules).text.toString())
        assertEquals("Version 1.01 (5)", activity.findViewById<TextView>(R.id.version).text.toString())
    }
}
