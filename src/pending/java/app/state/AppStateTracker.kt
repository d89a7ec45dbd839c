package app.state

import activity.ActivityTracker
import android.app.Application
import android.content.Context
import lifecycle.LifecycleLog
import nl.r_2
import pm.d_2

/**
 * Application state tracker
 */
internal class AppStateTracker(
        context: Context,
        activityTracker: ActivityTracker
) : ForegroundTracker {

    private val application: Application = context.applicationContext as Application

    /**
     * Starts as BACKGROUND until an activity event moves it.
     */
    var state: Int = AppState.BACKGROUND
        private set(value) {
            // Repeated values are dropped, so subscribers only see real changes.
            if (field == value) return

            field = value
            LifecycleLog.debug("[Application] ${AppState.stateName(field)}")

            stateSubject.onNext(field)
        }

    /**
     * Declared before the init block because the subscription there may set state, and the setter
     * needs this subject.
     */
    private val stateSubject: d_2<Int> = d_2.T0()

    override fun asObservable(respectToForegroundStatus: Boolean): r_2<Int> {
        return if (respectToForegroundStatus) {
            stateSubject.u0(AppState.FOREGROUND)
                    .s0(if (isForeground) 0L else 1L)
        } else {
            stateSubject
        }
    }

    override val isForeground: Boolean
        get() = state == AppState.FOREGROUND

    init {
        activityTracker.asObservable()
                .G {
                    // Events that arrive while the activity tracker is suspended are ignored.
                    !activityTracker.isSuspended
                }
                .C { pair ->
                    when (pair.second) {
                        // Switches to FOREGROUND only when this event leaves exactly one active
                        // activity.
                        101 -> if (activityTracker.activeActivityCount() == 1) {
                            state = AppState.FOREGROUND
                        }
                        // Switches to BACKGROUND only when no active activities remain.
                        201 -> if (activityTracker.activeActivityCount() == 0) {
                            state = AppState.BACKGROUND
                        }
                    }
                }
                .v0()
    }
}
