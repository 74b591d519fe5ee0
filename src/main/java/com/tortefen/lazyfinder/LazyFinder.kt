package com.tortefen.lazyfinder

import android.app.Activity
import android.content.Context
import android.view.View

/**
 * Assigns each View field of an activity or view holder from the view whose id name equals the
 * field's name. Fields with no such view are left as they are.
 */
object LazyFinder {

    fun findAll(activity: Activity) {
        findAll(activity, activity, activity.window.decorView)
    }

    fun findAll(context: Context, target: Any, root: View) {
        for (field in target.javaClass.declaredFields) {
            if (!View::class.java.isAssignableFrom(field.type)) continue
            val id = context.resources.getIdentifier(field.name, "id", context.packageName)
            if (id == 0) continue
            val view = root.findViewById<View>(id) ?: continue
            field.isAccessible = true
            field.set(target, view)
        }
    }
}
