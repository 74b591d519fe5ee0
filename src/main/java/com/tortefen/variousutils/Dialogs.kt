/*
 * Collects the message text, cancelability, up to three button labels and one listener through
 * chained setters that return the same builder. showDialog then builds and shows an AlertDialog
 * from these values. Each labelled button calls its matching listener method. With no label set,
 * one OK button that only closes the dialog is added.
 */
package com.tortefen.variousutils

import android.app.Activity
import android.support.v7.app.AlertDialog

/**
 * Builder for a message dialog with up to three buttons.
 */
class Dialogs private constructor() {
    private var text: String = ""
    private var cancelable = true
    private var positive: String? = null
    private var negative: String? = null
    private var neutral: String? = null
    private var listener: ButtonListener? = null

    interface ButtonListener {
        fun onPositive()
        fun onNegative()
        fun onNeutral()
    }

    companion object {
        fun create() = Dialogs()
    }

    fun setText(text: String) = apply { this.text = text }

    fun setCancelAble(cancelable: Boolean) = apply { this.cancelable = cancelable }

    fun setButtonTextPositive(text: String) = apply { positive = text }

    fun setButtonTextNegative(text: String) = apply { negative = text }

    fun setButtonTextNeutral(text: String) = apply { neutral = text }

    fun setButtonListener(listener: ButtonListener) = apply { this.listener = listener }

    fun showDialog(activity: Activity): AlertDialog {
        val builder = AlertDialog.Builder(activity).setMessage(text).setCancelable(cancelable)
        // Without this, a dialog with no labels would have no button at all, and a non-cancelable
        // one could not be closed.
        if (positive == null && negative == null && neutral == null) {
            builder.setPositiveButton(android.R.string.ok, null)
        }
        positive?.let { builder.setPositiveButton(it) { _, _ -> listener?.onPositive() } }
        negative?.let { builder.setNegativeButton(it) { _, _ -> listener?.onNegative() } }
        neutral?.let { builder.setNeutralButton(it) { _, _ -> listener?.onNeutral() } }
        return builder.show()
    }
}
