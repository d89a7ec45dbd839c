/*
 * Merges two rewarded-state inputs into interstitial states held in a BehaviorSubject that starts
 * at 0 and logs each emission by name. One input arrives through onActivityChanged and the other
 * through onDisplayChanged. Each call stores its value but forwards it to updateState only while
 * the other input is 0 or 8, so the side that is in use drives the output.
 */
package adstate

import ads.logging.AdLogging
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject

// Takes states named by RewardedStates and emits states named by InterstitialStates.
public class AdStateTracker {
    private val state = BehaviorSubject.createDefault(0)
    /**
     * Both inputs start at 8, so the first call from either side is forwarded.
     */
    private var activityState: Int = 8
    private var displayState: Int = 8

    init {
        // A BehaviorSubject replays its current value, so the default 0 is logged at once, then
        // each new state.
        state.subscribe { logState(it) }
    }

    private fun logState(state: Int) {
        AdLogging.logger.log("[Callback] ${InterstitialStates.StateNames.stateName(state)}")
    }

    fun getState(): Observable<Int> {
        return state
    }

    fun onActivityChanged(state: Int) {
        activityState = state
        if (displayState == 0 || displayState == 8) {
            updateState(state)
        }
    }

    fun onDisplayChanged(state: Int) {
        displayState = state
        if (activityState == 0 || activityState == 8) {
            updateState(state)
        }
    }

    private fun updateState(newState: Int) {
        when (newState) {
            // IDLE -> CACHED
            0 -> {
                // Repeated idle inputs do not re-emit; with the output already 1, another 0 emits
                // nothing.
                if (state.value != 1) {
                    state.onNext(1)
                }
            }

            // PLAYING -> SHOWN
            3 -> state.onNext(2)
            // PLAYBACK_ERROR, CLOSED -> CLOSED
            4,
            7 -> state.onNext(5)
            // CLICKED -> CLICKED
            5 -> state.onNext(3)
            // COMPLETED -> COMPLETED
            6 -> state.onNext(4)

            // DESTROYED -> IDLE or CACHED
            8 -> {
                // Example: activity 8 and display 8 give 0; activity 8 and display 0 give 1,
                // because one side is still 0. Inputs 1 and 2 match no branch and emit nothing.
                if (activityState != 0 && displayState != 0) {
                    state.onNext(0)
                } else {
                    state.onNext(1)
                }
            }
        }
    }
}
