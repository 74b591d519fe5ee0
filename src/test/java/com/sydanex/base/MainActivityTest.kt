/*
 * Starts MainActivity and InfoActivity under Robolectric to check the home texts, the activities
 * the two home buttons start, the rules texts, and when the rate prompt appears. Started intents
 * are read from the shadow's nextStartedActivity. Dialogs come from ShadowDialog, which
 * startAndGetRateDialog resets first so only dialogs from its own starts count.
 */
package com.sydanex.base

import android.content.DialogInterface
import android.os.Looper
import android.support.v7.app.AlertDialog
import android.widget.TextView
import com.sydanex.base.activity.InfoActivity
import com.sydanex.base.activity.MainActivity
import com.sydanex.base.activity.PackagesActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    private fun start(): MainActivity = Robolectric.buildActivity(MainActivity::class.java).setup().get()

    /** Starts the home screen [times] times and returns the rate dialog if the last start showed one. */
    private fun startAndGetRateDialog(times: Int): AlertDialog? {
        ShadowDialog.reset()
        repeat(times) { start() }
        return ShadowDialog.getLatestDialog() as AlertDialog?
    }

    @Test
    fun startsAsLauncherAndShowsHomeButtonsAndVersion() {
        val activity = start()
        assertEquals("Play", activity.findViewById<TextView>(R.id.game).text.toString())
        assertEquals("Rules", activity.findViewById<TextView>(R.id.rules).text.toString())
        assertEquals("Version 1.01 (5)", activity.findViewById<TextView>(R.id.version).text.toString())
    }

    @Test
    fun homeButtonsOpenPackagesAndRules() {
        val activity = start()
        activity.findViewById<TextView>(R.id.game).performClick()
        // nextStartedActivity removes each intent it returns, so this second check sees only the
        // rules intent.
        assertEquals(PackagesActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        activity.findViewById<TextView>(R.id.rules).performClick()
        assertEquals(InfoActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    @Test
    fun rulesShowTheirTexts() {
        val activity = Robolectric.buildActivity(InfoActivity::class.java).setup().get()
        assertEquals(activity.getString(R.string.info_text_1), activity.findViewById<TextView>(R.id.info).text.toString())
        assertEquals(activity.getString(R.string.info_text_2), activity.findViewById<TextView>(R.id.info2).text.toString())
    }

    @Test
    fun ratePromptComesEveryThirdStartAndLaterKeepsIt() {
        // The first two starts show no prompt; the third shows one that can't be cancelled.
        assertNull(startAndGetRateDialog(2))
        val dialog = startAndGetRateDialog(1)!!
        assertFalse(shadowOf(dialog).isCancelable)
        // Neutral postpones the prompt: the next two starts show nothing, and the third after the
        // click prompts again.
        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick()
        assertNull(startAndGetRateDialog(2))
        // Negative ends the prompt, so none of the next three starts shows it, including the one
        // that would have been the next third start.
        startAndGetRateDialog(1)!!.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        assertNull(startAndGetRateDialog(3))
    }

    @Test
    fun rateYesOpensTheStoreAndEndsThePrompt() {
        repeat(2) { start() }
        val third = start()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Lets anything the click posted to the main looper run before the started intent is read.
        shadowOf(Looper.getMainLooper()).idle()
        // Positive opens the store page of the app's own package.
        assertEquals("market://details?id=com.sydanex.base", shadowOf(third).nextStartedActivity.data.toString())
        // Positive also ends the prompt, so even the next third start shows nothing.
        assertNull(startAndGetRateDialog(3))
    }
}
