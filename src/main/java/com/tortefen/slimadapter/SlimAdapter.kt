/*
 * Shows a list of any items in a RecyclerView through one layout. onCreateViewHolder inflates the
 * layout and builds the configured holder class by reflection, and onBindViewHolder hands each
 * position's item to the holder's fill. A row click reports that row's current position and item
 * to the listener. addItems replaces the shared items list as a whole.
 */
package com.tortefen.slimadapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

/**
 * RecyclerView adapter that inflates one layout and binds each item through a SlimViewHolder
 * built by its (Context, View) constructor.
 */
class SlimAdapter(
        private val context: Context,
        private val layoutRes: Int,
        private val holderClass: Class<out SlimViewHolder>
) : RecyclerView.Adapter<SlimViewHolder>() {

    private val items = ArrayList<Any?>()
    private var recyclerView: RecyclerView? = null
    private var listener: SlimItemClickListener? = null

    fun setRecyclerView(recyclerView: RecyclerView) {
        this.recyclerView = recyclerView
    }

    fun setOnItemClickListener(listener: SlimItemClickListener) {
        this.listener = listener
    }

    /**
     * Shows exactly the given items; callers hand the same list again after changing it.
     */
    fun addItems(list: List<*>?) {
        items.clear()
        list?.let { items.addAll(it) }
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SlimViewHolder {
        val view = LayoutInflater.from(context).inflate(layoutRes, parent, false)
        // The holder class needs a public (Context, View) constructor, or getConstructor throws
        // NoSuchMethodException.
        val holder = holderClass.getConstructor(Context::class.java, View::class.java).newInstance(context, view)
        view.setOnClickListener {
            // The position is read at click time because the holder is reused for other rows;
            // NO_POSITION, such as during removal, is ignored.
            val position = holder.adapterPosition
            if (position != RecyclerView.NO_POSITION) {
                listener?.onItemClicked(position, items[position])
            }
        }
        return holder
    }

    override fun onBindViewHolder(holder: SlimViewHolder, position: Int) {
        holder.fill(position, items[position])
    }
}
