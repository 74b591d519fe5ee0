/*
 * Checks under Robolectric that LevelsActivity lists the levels of pack "1" and that a tap opens
 * GameActivity with the pack id and the tapped position. It also checks that stored progress shows
 * as dots or a star, and that PackagesActivity's subtitle counts solved levels. setUp clears the
 * billing answers and closes the riddle database before each test.
 */
package com.sydanex.base

import android.content.Intent
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.google.inapputils.Billing
import com.sydanex.base.activity.GameActivity
import com.sydanex.base.activity.LevelsActivity
import com.sydanex.base.activity.PackagesActivity
import com.sydanex.base.db.RiddlesDbHandler
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class LevelsActivityTest {
    @Before
    fun setUp() {
        Billing.reset()
        resetDb()
    }

    private fun startLevels(): LevelsActivity {
        val intent = Intent(RuntimeEnvironment.getApplication(), LevelsActivity::class.java).putExtra("selectedPackId", "1")
        return Robolectric.buildActivity(LevelsActivity::class.java, intent).setup().get()
    }

    @Test
    fun showsTheLevelsOfThePackAndOpensOne() {
        val activity = startLevels()
        // Pack "1" has two levels, and the number on each row is its position plus one, so
        // position 1 reads "2".
        assertEquals(2, activity.findViewById<RecyclerView>(R.id.recyclerView).adapter!!.itemCount)
        assertEquals("2", listItem(activity, 1).findViewById<TextView>(R.id.levelNumber).text.toString())
        listItem(activity, 1).performClick()
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(GameActivity::class.java.name, next.component!!.className)
        assertEquals("1", next.getStringExtra("selectedPackId"))
        // The -1 default makes a missing extra fail the check instead of passing as 0.
        assertEquals(1, next.getIntExtra("selectedPosition", -1))
    }

    @Test
    fun gridAndPackSubtitleShowStoredProgress() {
        val context = RuntimeEnvironment.getApplication()
        // Level 0 gets three solved riddles and level 1 gets eight; eight is the count that shows
        // the star and counts the level as solved.
        for (i in 0..2) RiddlesDbHandler.addRiddle(context, "1", "0", "$i")
        for (i in 0..7) RiddlesDbHandler.addRiddle(context, "1", "1", "$i")

        val levels = startLevels()
        val dots = listItem(levels, 0).findViewById<LinearLayout>(R.id.levelProgress)
        assertEquals(View.VISIBLE, dots.visibility)
        // With three riddles solved, dots 0 to 2 show and dot 3 stays invisible.
        assertEquals(View.VISIBLE, dots.getChildAt(2).visibility)
        assertEquals(View.INVISIBLE, dots.getChildAt(3).visibility)
        assertEquals(View.VISIBLE, listItem(levels, 1).findViewById<View>(R.id.levelStar).visibility)

        // a recycled holder that showed the star, bound to the partly solved level
        val list = levels.findViewById<RecyclerView>(R.id.recyclerView)
        val starHolder = list.findViewHolderForAdapterPosition(1)!!
        @Suppress("UNCHECKED_CAST")
        (list.adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>).bindViewHolder(starHolder, 0)
        // Binding must set the star and the dots each time; otherwise the reused holder would keep
        // the star on a partly solved level.
        assertEquals(View.INVISIBLE, starHolder.itemView.findViewById<View>(R.id.levelStar).visibility)
        assertEquals(View.VISIBLE, starHolder.itemView.findViewById<View>(R.id.levelProgress).visibility)

        val packs = Robolectric.buildActivity(PackagesActivity::class.java).setup().get()
        // Only level 1 has eight solved riddles, so one of the pack's two levels counts as solved.
        assertEquals("1 / 2 levels solved", listItem(packs, 0).findViewById<TextView>(R.id.packageSubTitle).text.toString())
    }
}
