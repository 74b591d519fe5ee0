package com.sydanex.base

import android.content.Context

import com.google.android.gms.analytics.GoogleAnalytics
import com.google.android.gms.analytics.Tracker

/**
 * Collection of various Tracker instances.
 */
object AnalyticsTrackers {
    enum class Target {
        /**
         * Tracker used only in this application.
         */
        APP
    }

    /**
     * Holds at most one Tracker per Target; this map is not synchronized itself.
     */
    private val mTrackers = HashMap<Target, Tracker>()

    /**
     * Gets the tracker for a target. If the tracker is not created yet it will
     * be created.
     * @param context Context from which to get the tracker.
     * @param target Target which is requested from the factory.
     * @return The requested Tracker instance.
     */
    operator fun get(context: Context, target: Target): Tracker {
        // Creation is lazy and cached, so repeated calls return the same Tracker.
        if (!mTrackers.containsKey(target)) {
            when(target) {
                Target.APP -> {
                    val appTracker = GoogleAnalytics.getInstance(context).newTracker(R.xml.app_tracker)
                    mTrackers.put(target, appTracker)
                }
            }
        }
        // Every enum value is stored by the exhaustive when above, so this lookup cannot be null.
        return mTrackers[target]!!
    }

}
