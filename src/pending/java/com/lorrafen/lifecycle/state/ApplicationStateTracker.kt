package com.lorrafen.lifecycle.state

import android.app.Activity
import android.app.Application
import android.content.Context

import com.lorrafen.activity.state.ActivityProvider
import com.lorrafen.lifecycle.LifecycleModule

import g.a.p0.d_2
import g.a.r

internal class ApplicationStateTracker(
    context: Context,
    activityTracker: ActivityProvider
) : ApplicationStateSource {

    /**
     * The cast throws ClassCastException if the application context is not an Application.
     */
    private val application: Application = context.applicationContext as Application
    /**
     * Starts as BACKGROUND, so isInForeground() is false until the first qualifying event arrives.
     */
    private var currentState: Int = ApplicationState.BACKGROUND
    private val stateSubject: d_2<Int> = d_2.Y0()
    val state: Int
        @ApplicationState
        get() = currentState

    init {
        activityTracker.observeStates()
            .J {
                becomeActiveRule(activityTracker, it)
            }
            .F {
                onActivityEvent(
                    activityTracker,
                    it
                )
            }
            .A0()
    }

    private fun becomeActiveRule(
        activityTracker: ActivityProvider,
        it: Pair<Int, Activity>
    ): Boolean {
        // The event is never inspected. The rule returns false for every event while
        // isChangingConfigurations() is true.
        return !activityTracker.isChangingConfigurations()
    }

    private fun onActivityEvent(
        activityTracker: ActivityProvider,
        it: Pair<Int, Activity>
    ) {
        // Foreground once one activity is started, background once none is.
        when (it.first) {
            101 -> {
                // Event 101 switches to foreground only when getStartedCount() is exactly 1, and
                // event 201 switches to background only at 0. Other counts leave the state
                // unchanged.
                if (activityTracker.getStartedCount() == 1) {
                    setState(ApplicationState.FOREGROUND)
                }
            }

            201 -> {
                if (activityTracker.getStartedCount() == 0) {
                    setState(ApplicationState.BACKGROUND)
                }
            }
        }
    }

    private fun setState(@ApplicationState state: Int) {
        // Setting the current state again logs nothing and emits nothing, so subscribers only ever
        // see changes.
        if (currentState == state) {
            return
        }

        currentState = state
        LifecycleModule.instance.logInfo("[Application] ${ApplicationState.nameOf(state)}")
        stateSubject.onNext(this.state)
    }

    override fun isInForeground(): Boolean {
        return state == ApplicationState.FOREGROUND
    }

    override fun asObservable(startWithCurrent: Boolean): r<Int> {
        return if (startWithCurrent) {
            stateSubject.z0(ApplicationState.FOREGROUND)
                .x0(
                    if (isInForeground()) {
                        0
                    } else {
                        1
                    }
                )
        } else {
            stateSubject
        }
    }
}
