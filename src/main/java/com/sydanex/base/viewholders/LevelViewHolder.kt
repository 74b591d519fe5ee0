/*
 * Binds one level cell of a five-column grid. The constructor sizes the level image to a square
 * column once. fill writes the 1-based level number and reads the solved riddle count for the
 * selected pack from preferences and the database. That count picks one of three states: nothing
 * shown, a row of progress dots, or a star at eight.
 */
package com.sydanex.base.viewholders

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.tortefen.lazyfinder.LazyFinder
import com.tortefen.slimadapter.SlimViewHolder
import com.tortefen.variousutils.GeneralUtils
import com.tortefen.variousutils.Prefs
import com.sydanex.base.R
import com.sydanex.base.db.RiddlesDbHandler

class LevelViewHolder(
        context: Context,
        itemView: View
) : SlimViewHolder(itemView) {
    
    // bound by field name through LazyFinder
    private lateinit var levelNumber: TextView
    private lateinit var levelImage: ImageView
    private lateinit var levelProgress: LinearLayout
    private lateinit var levelStar: ImageView
    
    init {
        this.context = context
        // LazyFinder has to run before levelImage is read below, because the lateinit fields stay
        // unset until it fills them.
        LazyFinder.findAll(context, this, itemView)
        // calculate the column width from screen width and paddings
        val columnWidth = (GeneralUtils.getScreenSize(context)[0] - context.resources
                .getDimensionPixelSize(R.dimen.level_item_padding) * 6) / 5
        // With a 1080 px screen and 12 px padding, (1080 - 72) / 5 gives 201 px. Setting both
        // width and height to that keeps the image square.
        val layoutParams = levelImage.layoutParams as RelativeLayout.LayoutParams
        layoutParams.width = columnWidth
        layoutParams.height = columnWidth
        levelImage.layoutParams = layoutParams
    }
    
    override fun fill(position: Int, data: Any?) {
        levelNumber.text = "" + (position + 1)
    
        val packId = Prefs.get(context).getString(
                "selectedPackId", null
        )
        // The level key is adapterPosition as text, so the first row queries "0" while its label
        // reads 1.
        val solvedRiddles = RiddlesDbHandler.getSolvedRiddlesForLevel(context, packId, "" + adapterPosition)
        if (solvedRiddles > 0) {
            // Eight solved riddles swap the dots for the star.
            if (solvedRiddles == 8) {
                levelProgress.visibility = View.INVISIBLE
                levelStar.visibility = View.VISIBLE
            } else {
                levelProgress.visibility = View.VISIBLE
                levelStar.visibility = View.INVISIBLE
                // Shows the first solvedRiddles dots and hides the rest, so a recycled row shows no
                // dots of an earlier binding.
                for (j in 0 until levelProgress.childCount) {
                    levelProgress.getChildAt(j).visibility = if (j < solvedRiddles) View.VISIBLE else View.INVISIBLE
                }
            }
        } else {
            levelProgress.visibility = View.INVISIBLE
            levelStar.visibility = View.INVISIBLE
        }
    }
    
    
}
