package com.sydanex.base

import android.app.Activity
import android.support.v7.widget.RecyclerView
import android.view.View
import com.sydanex.base.db.DbCore

/** DbCore keeps its database open across tests; each test starts from a fresh one. */
fun resetDb() {
    DbCore.close()
}

/** Lays out the screen's recyclerView and returns the item view at [position]. */
fun listItem(activity: Activity, position: Int): View {
    val list = activity.findViewById<RecyclerView>(R.id.recyclerView)
    list.measure(0, 0)
    list.layout(0, 0, 1080, 4000)
    return list.findViewHolderForAdapterPosition(position)!!.itemView
}
