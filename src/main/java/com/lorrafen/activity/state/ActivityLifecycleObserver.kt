package com.lorrafen.activity.state

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle

/**
 * Simple listener wrapper for activity lifecycle callbacks.
 */
@Suppress("unused")
abstract class ActivityLifecycleObserver : Application.ActivityLifecycleCallbacks {

    /**
     * Register callbacks listener on the application of [context].
     */
    fun register(context: Context) {
        (context.applicationContext as Application).registerActivityLifecycleCallbacks(this)
    }

    /**
     * Forwards to notifySaveInstanceState. The other callbacks stay abstract, so subclasses must
     * implement each of them.
     */
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
        notifySaveInstanceState(activity)
    }

    /**
     * Called on [onActivitySaveInstanceState] event; does nothing.
     */
    fun notifySaveInstanceState(activity: Activity) = Unit

}
