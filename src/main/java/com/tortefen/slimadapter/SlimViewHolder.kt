/*
 * Base row holder; SlimAdapter calls fill with each row's position and item to bind it.
 */
package com.tortefen.slimadapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.View

abstract class SlimViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    lateinit var context: Context

    abstract fun fill(position: Int, data: Any?)
}
