/*
 * Starts PackagesActivity with billing answers set through Billing. It checks the pack list, the
 * lock icons, what a tap starts and the error shown when billing setup fails. setUp clears paid
 * SKUs, recorded purchase flows and the setup response, then closes the database, so each test
 * begins unpaid with working billing setup.
 */
package com.sydanex.base

import android.support.v7.app.AlertDialog
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.google.inapputils.Billing
import com.sydanex.base.activity.LevelsActivity
import com.sydanex.base.activity.PackagesActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class PackagesActivityTest {
    private lateinit var activity: PackagesActivity

    @Before
    fun setUp() {
        Billing.reset()
        resetDb()
    }

    private fun start() {
        activity = Robolectric.buildActivity(PackagesActivity::class.java).setup().get()
    }

    private fun list() = activity.findViewById<RecyclerView>(R.id.recyclerView)

    private fun item(position: Int) = listItem(activity, position)

    private fun tap(position: Int) = item(position).performClick()

    private fun lock(position: Int) = item(position).findViewById<View>(R.id.packageLock).visibility

    @Test
    fun listsThePacksAndTheFreeOneOpensItsLevels() {
        start()
        // The tracker keeps every hit it is sent, and the last one holds the screen name under the
        // "&cd" key.
        assertEquals("Packages", GameApp.app.getGoogleAnalyticsTracker().hits.last()["&cd"])
        assertEquals(4, list().adapter!!.itemCount)
        assertEquals("Animals", item(0).findViewById<TextView>(R.id.packageTitle).text.toString())
        tap(0)
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(LevelsActivity::class.java.name, next.component!!.className)
        assertEquals("1", next.getStringExtra("selectedPackId"))
    }

    @Test
    fun unpaidPackStaysLockedAfterAPurchaseFlow() {
        start()
        // Nothing is bought for pack 2, so its lock shows, and the tap starts a purchase flow for
        // its SKU that ends unbought and starts no activity.
        assertEquals(View.VISIBLE, lock(2))
        tap(2)
        assertEquals(listOf("com.pack_food.esport"), Billing.purchaseFlows())
        assertEquals(View.VISIBLE, lock(2))
        assertNull(shadowOf(activity).nextStartedActivity)
    }

    @Test
    fun boughtPackOpens() {
        // Marking only this SKU as paid unlocks pack 2 and leaves pack 3 locked.
        Billing.setPaid("com.pack_food.esport")
        start()
        assertEquals(View.INVISIBLE, lock(2))
        assertEquals(View.VISIBLE, lock(3))
        tap(2)
        assertEquals("2", shadowOf(activity).nextStartedActivity.getStringExtra("selectedPackId"))
    }

    @Test
    fun billingUnavailableShowsTheErrorAndOnlyTheFirstPack() {
        // A non-zero setup response fails billing setup, which shows the error dialog and leaves
        // only the first pack in the list.
        Billing.failSetup(3)
        start()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals(activity.getString(R.string.in_app_error), dialog.findViewById<TextView>(android.R.id.message)!!.text.toString())
        assertEquals(1, list().adapter!!.itemCount)
    }
}
