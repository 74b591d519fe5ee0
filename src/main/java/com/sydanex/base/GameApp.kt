/*
 * Application subclass that publishes itself through a static field on creation and sends screen
 * views and events through the APP tracker that AnalyticsTrackers creates once and then reuses.
 */
package com.sydanex.base

import android.app.Application

import com.google.android.gms.analytics.GoogleAnalytics
import com.google.android.gms.analytics.HitBuilders
import com.google.android.gms.analytics.Tracker

class GameApp : Application() {
    companion object {
        lateinit var app: GameApp
    }

    override fun onCreate() {
        super.onCreate()
        app = this
    }

    @Synchronized
    fun getGoogleAnalyticsTracker(): Tracker {
        return AnalyticsTrackers[this, AnalyticsTrackers.Target.APP]
    }

    fun trackScreenView(screenName: String) {
        getGoogleAnalyticsTracker().apply {
            setScreenName(screenName)
            send(HitBuilders.ScreenViewBuilder().build())
        }

        // Dispatches queued hits immediately after each screen view, while trackEvent leaves its
        // hits to the library's normal dispatch.
        GoogleAnalytics.getInstance(this).dispatchLocalHits()
    }

    fun trackEvent(category: String, action: String, label: String) {
        getGoogleAnalyticsTracker().send(
                HitBuilders.EventBuilder().setCategory(category).setAction(action).setLabel(label).build())
    }
}
