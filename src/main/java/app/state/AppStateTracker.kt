/*
 * Works out one app-wide foreground or background state from activity start and stop events and
 * publishes each change. The init block subscribes to the activity tracker's events and writes
 * state. The private setter on state drops repeated values, logs the new one and pushes it to
 * stateSubject. asObservable then exposes stateSubject to callers.
 */
package app.state

import activity.ActivityTracker
import android.app.Application
import android.content.Context
import com.lorrafen.activity.state.ActivityState
import lifecycle.LifecycleLog
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

/**
 * Application state tracker
 */
internal class AppStateTracker(
        context: Context,
        activityTracker: ActivityTracker
) : ForegroundTracker {

    private val application: Application = context.applicationContext as Application

    var state: Int = AppState.BACKGROUND
        private set(value) {
            // Repeated values return here, so subscribers only see real transitions.
            if (field == value) return

            field = value
            LifecycleLog.debug("[Application] ${AppState.stateName(field)}")

            stateSubject.onNext(field)
        }

    /**
     * Declared above the init block, so it is already initialised when activity events start
     * setting state.
     */
    private val stateSubject: PublishSubject<Int> = PublishSubject.create()

    override fun asObservable(respectToForegroundStatus: Boolean): Observable<Int> {
        return if (respectToForegroundStatus) {
            // If the app is already foreground, FOREGROUND is emitted first and kept; if it is in
            // background, that first value is skipped, so only later changes arrive. isForeground
            // is read when asObservable is called, not when a subscriber attaches.
            stateSubject.startWith(AppState.FOREGROUND)
                    .skip(if (isForeground) 0L else 1L)
        } else {
            stateSubject
        }
    }

    override val isForeground: Boolean
        get() = state == AppState.FOREGROUND

    init {
        activityTracker.states
                .filter {
                    !activityTracker.isChangingConfigurations
                }
                .doOnNext { pair ->
                    when (pair.first) {
                        // Only the first started activity switches to foreground, and only the
                        // last stop switches back. For example, start A gives count 1 and
                        // FOREGROUND; start B gives 2; stop A gives 1; stop B gives 0 and
                        // BACKGROUND.
                        ActivityState.STARTED -> if (activityTracker.startedCount == 1) {
                            state = AppState.FOREGROUND
                        }
                        ActivityState.STOPPED -> if (activityTracker.startedCount == 0) {
                            state = AppState.BACKGROUND
                        }
                    }
                }
                .subscribe()
    }
}
