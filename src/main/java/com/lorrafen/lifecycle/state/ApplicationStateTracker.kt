/*
 * Derives a foreground or background state for the whole application from activity events. At
 * construction it subscribes to the activity tracker and drops events while configurations are
 * changing. On STARTED or STOPPED it reads the tracker's startedCount to decide whether to switch
 * state. setState ignores repeated states, then logs and emits on a PublishSubject, and
 * asObservable can put the current state in front of that stream.
 */
package com.lorrafen.lifecycle.state

import android.app.Activity
import android.app.Application
import android.content.Context

import com.lorrafen.activity.state.ActivityProvider
import com.lorrafen.activity.state.ActivityState
import com.lorrafen.lifecycle.LifecycleModule

import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

internal class ApplicationStateTracker(
    context: Context,
    activityTracker: ActivityProvider
) : ApplicationStateSource {

    /**
     * The cast throws a ClassCastException if the application context is not an Application.
     */
    private val application: Application = context.applicationContext as Application
    /**
     * The state stays BACKGROUND until the first STARTED event that arrives with startedCount
     * equal to 1.
     */
    private var currentState: Int = ApplicationState.BACKGROUND
    private val stateSubject: PublishSubject<Int> = PublishSubject.create()
    val state: Int
        @ApplicationState
        get() = currentState

    init {
        activityTracker.states
            .filter {
                becomeActiveRule(activityTracker, it)
            }
            .doOnNext {
                onActivityEvent(
                    activityTracker,
                    it
                )
            }
            .subscribe()
    }

    private fun becomeActiveRule(
        activityTracker: ActivityProvider,
        it: Pair<Int, Activity>
    ): Boolean {
        // The event is never inspected. The rule returns false for every event while
        // isChangingConfigurations is true.
        return !activityTracker.isChangingConfigurations
    }

    private fun onActivityEvent(
        activityTracker: ActivityProvider,
        it: Pair<Int, Activity>
    ) {
        // Foreground once one activity is started, background once none is.
        when (it.first) {
            ActivityState.STARTED -> {
                // STARTED switches to foreground only when startedCount is exactly 1, and
                // STOPPED switches to background only at 0. Other counts leave the state
                // unchanged.
                if (activityTracker.startedCount == 1) {
                    // With two activities, the first STARTED brings the count to 1 and switches to
                    // foreground; the second brings it to 2 and leaves the state as it is.
                    setState(ApplicationState.FOREGROUND)
                }
            }

            ActivityState.STOPPED -> {
                if (activityTracker.startedCount == 0) {
                    setState(ApplicationState.BACKGROUND)
                }
            }
        }
    }

    private fun setState(@ApplicationState state: Int) {
        // This early return means subscribers never see the same state twice in a row.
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

    override fun asObservable(startWithCurrent: Boolean): Observable<Int> {
        return if (startWithCurrent) {
            // The current state is read when asObservable is called, not when a subscriber
            // subscribes, so a later subscription can get an outdated first value.
            stateSubject.startWith(state)
        } else {
            stateSubject
        }
    }
}
