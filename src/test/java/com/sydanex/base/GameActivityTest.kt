/*
 * Drives GameActivity under Robolectric by clicking letter tiles, found by tag, and then the
 * search button. The tests check the riddle rows, the tiles, the solved-level image and what
 * RiddlesDbHandler stored. setUp closes DbCore's database so each test opens it anew.
 */
package com.sydanex.base

import android.content.Intent
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.sydanex.base.activity.GameActivity
import com.sydanex.base.db.DbCore
import com.sydanex.base.db.RiddlesDbHandler
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Level 1 of the Animals pack: riddle 0 is "dog" and riddle 1 "cat", each a single tile. */
@RunWith(RobolectricTestRunner::class)
class GameActivityTest {
    private val context get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() = resetDb()

    private fun start(): GameActivity {
        // selectedPackId goes as a String extra and selectedPosition as an Int; position 0 is the
        // first level in the levels list.
        val intent = Intent(context, GameActivity::class.java).putExtra("selectedPackId", "1").putExtra("selectedPosition", 0)
        return Robolectric.buildActivity(GameActivity::class.java, intent).setup().get()
    }

    private fun GameActivity.tile(tag: String) = window.decorView.findViewWithTag<View>(tag)

    private fun GameActivity.guess(vararg tags: String) {
        tags.forEach { tile(it).performClick() }
        findViewById<View>(R.id.searchButton).performClick()
    }

    /**
     * Each checked row is a child of R.id.content; after a solve, child 0 of the row shows and
     * child 2 hides.
     */
    private fun GameActivity.riddleRow(i: Int) = findViewById<LinearLayout>(R.id.content).getChildAt(i) as RelativeLayout

    /**
     * The last child of R.id.content is the image that shows once the level is solved.
     */
    private fun GameActivity.solvedImage(): View = findViewById<LinearLayout>(R.id.content).let { it.getChildAt(it.childCount - 1) }

    @Test
    fun tilesOfASolutionStrikeAndStoreTheRiddle() {
        val game = start()
        // "dog" is a single tile, so this one search click solves riddle 0.
        game.guess("DOG_0")
        assertEquals(View.VISIBLE, game.riddleRow(0).getChildAt(0).visibility)
        assertEquals(View.INVISIBLE, game.riddleRow(0).getChildAt(2).visibility)
        assertEquals(View.INVISIBLE, game.tile("DOG_0").visibility)
        assertTrue(RiddlesDbHandler.hasRiddle(context, "1", "0", "0"))
        assertEquals(View.GONE, game.solvedImage().visibility)
    }

    @Test
    fun wrongGuessBringsTheTilesBack() {
        val game = start()
        // Tiles from two different riddles form no solution, so both tiles return, the search text
        // empties and nothing is stored.
        game.guess("DOG_0", "CAT_1")
        assertEquals(View.VISIBLE, game.tile("DOG_0").visibility)
        assertEquals(View.VISIBLE, game.tile("CAT_1").visibility)
        assertEquals("", game.findViewById<TextView>(R.id.searchText).text.toString())
        assertFalse(RiddlesDbHandler.hasRiddle(context, "1", "0", "0"))
    }

    @Test
    fun eighthSolvedRiddleShowsTheStar() {
        // Riddles 1 to 7 stored here and riddle 0 solved below make eight, the count at which the
        // image is expected to show.
        for (i in 1..7) RiddlesDbHandler.addRiddle(context, "1", "0", "$i")
        val game = start()
        game.guess("DOG_0")
        assertEquals(View.VISIBLE, game.solvedImage().visibility)
    }

    @Test
    fun reopenedLevelRestoresSolvedRiddlesAndUsedTilesAfterTheDatabaseCloses() {
        start().guess("CAT_1")
        // Closing DbCore makes the second start read the solved riddle back from storage rather
        // than from the open connection of the first start.
        DbCore.close()
        val game = start()
        assertEquals(View.VISIBLE, game.riddleRow(1).getChildAt(0).visibility)
        assertEquals(View.INVISIBLE, game.tile("CAT_1").visibility)
        assertEquals(View.VISIBLE, game.tile("DOG_0").visibility)
    }
}
