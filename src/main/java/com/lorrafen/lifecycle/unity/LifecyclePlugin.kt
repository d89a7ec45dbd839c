/*
 * Forwards the app's visibility and session state changes to Unity as named messages, and lets
 * Unity read the current session id. Nothing is forwarded until LifecycleInit subscribes to both
 * streams. Each stream is observed on the scheduler from UnitySchedulers.single(), and an error is
 * logged rather than rethrown.
 */
package com.lorrafen.lifecycle.unity

import com.lorrafen.unity.UnityCallable
import com.lorrafen.unity.UnityMessage
import com.lorrafen.unity.UnitySchedulers
import core.BatteryAnalyticsHub
import com.lorrafen.lifecycle.LifecycleModule
import com.lorrafen.lifecycle.session.SessionView
import com.lorrafen.lifecycle.session.STATE_MAY_STOP
import com.lorrafen.lifecycle.session.STATE_MERGED
import com.lorrafen.lifecycle.session.STATE_RESUMED
import com.lorrafen.lifecycle.session.STATE_STOPPED
import com.lorrafen.lifecycle.state.ApplicationState
import io.reactivex.rxkotlin.subscribeBy

/**
 * Android side plugin for the lifecycle Unity module.
 */
@UnityCallable
object LifecyclePlugin {
    /**
     * Fetched once, when the object is first used; every method reads its trackers through this
     * instance.
     */
    private val lifecycle = BatteryAnalyticsHub.instance()
    
    /**
     * Provide current session ID
     */
    @UnityCallable
    @JvmStatic
    fun GetCurrentSessionId(): Int = lifecycle.sessionTracker.session.id

    /**
     * Starts two subscriptions whose disposables are not kept, so they run until their streams end
     * or fail.
     */
    @UnityCallable
    @JvmStatic
    fun LifecycleInit() {
        // The argument true is passed straight through to asObservable. Each Int state is sent as
        // the state field of ELApplicationStateChanged. After an error is logged, this stream ends
        // and sends no more messages.
        lifecycle.visibilityTracker
            .asObservable(true)
            .observeOn(UnitySchedulers.single())
            .map { state -> state.toStateName() }
            .subscribeBy(
                { throwable ->
                    LifecycleModule.instance.error("Error received in stream ELApplicationStateChanged", throwable)
                },
                onNext = { stateName ->
                    UnityMessage("ELApplicationStateChanged")
                        .put("state", stateName)
                        .send()
                }
            )

        // Every session from sessionChanges is expanded into its own stateChanges, and flatMap
        // merges them, so changes from an older session can still arrive after a newer session
        // starts.
        lifecycle.sessionTracker
            .sessionChanges
            .flatMap(SessionView::stateChanges)
            .observeOn(UnitySchedulers.single())
            .map {
                // The emitted value is discarded and the tracker's current session is read at
                // delivery time. For example, a late change from an old session is still sent with
                // the newest session's id and state.
                lifecycle.sessionTracker.session
            }
            .subscribeBy(
                { throwable ->
                    LifecycleModule.instance.error("Error received in stream ELSessionStateChanged", throwable)
                },
                onNext = { session ->
                    val state = when (session.state) {
                        // The session states map to lowercase names; any other code is sent as UNKNOWN.
                        STATE_RESUMED -> "started"
                        STATE_MAY_STOP -> "may_stop"
                        STATE_MERGED -> "merged"
                        STATE_STOPPED -> "stopped"
                        else -> "UNKNOWN"
                    }

                    UnityMessage("ELSessionStateChanged")
                        .put("id", session.id)
                        .put("state", state)
                        .send()
                }
            )
    }

    /**
     * Used only by the visibility stream in LifecycleInit.
     */
    private fun Int.toStateName(): String {
        // Only BACKGROUND means background; every other value, including unknown ones, is
        // reported as foreground.
        return if (this == ApplicationState.BACKGROUND) "background" else "foreground"
    }
}
