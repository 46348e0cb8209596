/*
 * Shows the open ad when the app returns to the foreground. At construction it registers itself
 * for the application's activity callbacks and for process lifecycle events, so constructing it is
 * all the setup it needs. The activity callbacks keep a reference to the latest started or resumed
 * activity. The process ON_START event shows the ad over that activity. isSplashShowing lives in
 * the companion, so every instance reads the same flag.
 */
package com.meltario.neightyfive.utils.ads

import android.app.Activity
import android.app.Application
import android.os.Bundle
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import app.ads.InterstitialManager

/**
 * Shows the open ad each time the app comes back to the foreground, never over the splash.
 */
class AppOpenManager(application: Application) : Application.ActivityLifecycleCallbacks, LifecycleEventObserver {

    companion object {
        /**
         * While true, onStateChanged shows nothing. Clear it when the splash ends, or no open ad
         * appears.
         */
        var isSplashShowing = false
    }

    /**
     * Null until an activity starts, and again once that same activity is destroyed.
     */
    private var currentActivity: Activity? = null

    init {
        application.registerActivityLifecycleCallbacks(this)
        ProcessLifecycleOwner.get().lifecycle.addObserver(this)
    }

    /**
     * ProcessLifecycleOwner sends ON_START when the first activity starts after all were stopped.
     * With no tracked activity nothing is shown, and the empty callback means nothing follows the
     * ad.
     */
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        if (event == Lifecycle.Event.ON_START && !isSplashShowing) {
            currentActivity?.let { InterstitialManager.showOpenAd(it) { } }
        }
    }

    override fun onActivityStarted(activity: Activity) {
        currentActivity = activity
    }

    override fun onActivityResumed(activity: Activity) {
        currentActivity = activity
    }

    override fun onActivityDestroyed(activity: Activity) {
        // Comparing by identity keeps a newer activity's reference when an older one is destroyed
        // after the newer one started.
        if (currentActivity === activity) currentActivity = null
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
    override fun onActivityPaused(activity: Activity) {}
    override fun onActivityStopped(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
}
