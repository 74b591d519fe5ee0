/*
 * Binds one pack card from a Package passed in as data. It sets the title and an image that is
 * either a three-color gradient or a fixed drawable. The subtitle and sale badge depend on whether
 * the pack is the all-packs bundle, and the lock with price shows only for packs that are neither
 * free nor owned. Solved-level counts come from the database by pack id.
 */
package com.sydanex.base.viewholders

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.tortefen.lazyfinder.LazyFinder
import com.tortefen.slimadapter.SlimViewHolder
import com.sydanex.base.R
import com.sydanex.base.db.RiddlesDbHandler
import com.sydanex.base.models.Package

class PackageViewHolder(
        context: Context,
        itemView: View
) : SlimViewHolder(itemView) {

    // bound by field name through LazyFinder
    private lateinit var packageTitle: TextView
    private lateinit var packageSubTitle: TextView
    private lateinit var packagePrice: TextView
    private lateinit var packageSale: RelativeLayout
    private lateinit var packageImage: ImageView
    private lateinit var packageLock: ImageView

    init {
        this.context = context
        LazyFinder.findAll(context, this, itemView)
    }

    override fun fill(position: Int, data: Any?) {
        // The cast throws if data is null or not a Package.
        val pack = data as Package
        packageTitle.text = pack.name
        if(pack.colors != null) {
            // Clearing the image lets the gradient background show. colors needs at least three
            // entries, each a string Color.parseColor accepts, or this throws.
            packageImage.setImageBitmap(null)
            val gradient = GradientDrawable(
                    GradientDrawable.Orientation.TL_BR,
                    intArrayOf(
                            Color.parseColor(pack.colors!![0]),
                            Color.parseColor(pack.colors!![1]),
                            Color.parseColor(pack.colors!![2])
                    )
            )
            packageImage.background = gradient
        } else {
            packageImage.setImageResource(R.drawable.all)
        }
        if (!pack.all) {
            val solvedLevels = RiddlesDbHandler.getSolvedLevelsForPackage(context, pack.id)
            // With 3 of 10 levels solved, both numbers are passed as strings into the packages_per
            // format.
            packageSubTitle.text = String.format(context.getString(R.string.packages_per), "" + solvedLevels, "" + pack.levels)
            packagePrice.text = pack.price
            packageSale.visibility = View.GONE
        } else {
            packageSubTitle.text = context.getString(R.string.packages_all)
            packagePrice.text = pack.price
            packageSale.visibility = View.VISIBLE
        }

        if (!pack.free && !pack.owned) {
            packageLock.visibility = View.VISIBLE
            packagePrice.visibility = View.VISIBLE
        } else {
            packageLock.visibility = View.INVISIBLE
            packagePrice.visibility = View.INVISIBLE
        }
    }
}
