package adstate2

import app.interstitial.InterstitialModule
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject

class AdStateHolder {

    // Starts in the IDLE state
    private val stateSubject = BehaviorSubject.createDefault<Int>(0)

    init {
        // Each state pushed to the subject is logged through logState.
        stateSubject.subscribe(::logState)
    }

    private fun logState(state: Int) {
        InterstitialModule.instance.info("[Callback] ${AdStates.labelOf(state)}")
    }

    /**
     * State of the ad, see [AdStates].
     */
    fun getStateSubject(): Observable<Int> = stateSubject

    /**
     * Maps an ad event to the next state.
     */
    fun dispatchCommand(command: Int) {
        // Command numbers differ from state numbers: 3 gives SHOWN (2), 5 gives CLICKED (3), 6
        // gives CLOSED (4); unknown commands are ignored.
        when (command) {
            // Cached: move to CACHED unless already there
            0 -> {
                val currentState = stateSubject.value

                // Repeated cache events don't re-emit CACHED, so observers see it once per
                // transition.
                if (currentState == null || currentState != 1) {
                    stateSubject.onNext(1)
                }
            }
            // Shown
            3 -> {
                stateSubject.onNext(2)
            }
            // Closed or failed
            4, 6 -> {
                stateSubject.onNext(4)
            }
            // Clicked
            5 -> {
                stateSubject.onNext(3)
            }
            // Reset to IDLE
            7 -> {
                stateSubject.onNext(0)
            }
        }
    }
}
