/*
 * Receives the adapter position and the item of a clicked row.
 */
package com.tortefen.slimadapter

interface SlimItemClickListener {
    fun onItemClicked(position: Int, item: Any?)
}
