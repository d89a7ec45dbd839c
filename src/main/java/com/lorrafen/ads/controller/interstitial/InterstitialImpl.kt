/*
 * Keeps an interstitial ad's lifecycle as an integer state, guarded by a reentrant lock and
 * published through a BehaviorSubject. show and subclasses move the state with transitionTo, which
 * accepts only allowed moves. destroy and the visibility tracker's corrections write the state
 * directly through updateState. Every published state reaches an init-time subscriber, which
 * reports expiry, failure, impression, click and close to the ImpressionListener using the
 * placement recorded by show.
 */
package com.lorrafen.ads.controller.interstitial

import android.app.Activity
import androidx.annotation.CallSuper
import androidx.annotation.Keep
import com.lorrafen.ads.analytics.AdImpressionInfo
import com.lorrafen.ads.control.AdStatus
import com.lorrafen.ads.controller.interstitial.InterstitialStates.Companion.nameOf
import com.lorrafen.ads.controller.interstitial.logging.InterstitialLogger
import com.lorrafen.ads.controller.interstitial.tracking.ImpressionListener
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock

/**
 * Base interstitial ad implementation.
 */
internal abstract class InterstitialImpl(
    final override val impressionData: AdImpressionInfo,
    private val logger: ImpressionListener,
) : Interstitial {

    /**
     * Marked volatile so isReady and isActive, which read without the lock, see the latest write.
     */
    @Volatile
    private var state: Int = InterstitialStates.IDLE

    private val stateLock = ReentrantLock()
    /**
     * This must stay above stateFix and init, because Kotlin runs initializers in declaration
     * order and both would otherwise get a null subject. New subscribers first receive the current
     * state.
     */
    private val stateSubject = BehaviorSubject.createDefault(state)

    private val logPrefix: String = "[AD: ${impressionData.id}]"
    private lateinit var placement: String

    @Keep
    @Suppress("unused")
    private val stateFix: InterstitialVisibilityTracker =
        object : InterstitialVisibilityTracker(stateObservable = stateSubject) {

            override fun onStateChanged(newState: Int) = stateLock.withLock {
                // Only raw values 1, 2 and 3 with a matching current state are mapped; for
                // example, 2 while SHOW_REQUESTED becomes PLAYING. Any other combination returns
                // without a change.
                val fixedState = when {
                    newState == 1 && this@InterstitialImpl.isReady -> InterstitialStates.PLAYBACK_ERROR
                    newState == 2 && this@InterstitialImpl.isReady -> InterstitialStates.PLAYING
                    newState == 3 && this@InterstitialImpl.isActive() -> InterstitialStates.CLOSED
                    else -> return
                }

                InterstitialLogger.logWarning("$logPrefix Fix event: ${AdStatus.getStateName(newState)}")
                // Applied directly, bypassing the transition checks
                updateState(fixedState)
            }
        }

    init {
        // States without a branch, such as IDLE, SHOW_REQUESTED and DESTROYED, report nothing.
        stateSubject.subscribe { state ->
            when (state) {
                InterstitialStates.EXPIRED -> logger.onExpired()
                InterstitialStates.PLAYBACK_ERROR -> logger.onViewFailed(placement)
                InterstitialStates.PLAYING -> logger.onImpression(placement)
                InterstitialStates.CLICKED -> logger.onClick(placement)
                InterstitialStates.CLOSED -> logger.onClosed(placement)
            }
        }
    }

    open val isReady: Boolean
        get() = state == InterstitialStates.SHOW_REQUESTED

    override fun isActive(): Boolean = state == InterstitialStates.SHOW_REQUESTED ||
        state == InterstitialStates.PLAYING || state == InterstitialStates.CLICKED

    override fun observeState(): Observable<Int> = stateSubject

    @CallSuper
    override fun show(placement: String, activity: Activity): Boolean {
        stateLock.withLock {
            // Placement is recorded only from IDLE, so a repeated show keeps the first placement
            // and gets false from transitionTo.
            if (state == InterstitialStates.IDLE) this.placement = placement
            return transitionTo(InterstitialStates.SHOW_REQUESTED)
        }
    }

    @CallSuper
    override fun destroy() {
        stateLock.lock()
        // 7: destroyed
        if (state == InterstitialStates.DESTROYED) {
            InterstitialLogger.logWarning("$logPrefix Already destroyed")
        } else {
            // This goes through updateState, so destroy works from any state, final ones included.
            // Completing the subject afterwards ends the stream after the DESTROYED emission.
            updateState(InterstitialStates.DESTROYED)
            stateSubject.onComplete()
        }
        stateLock.unlock()
    }

    protected fun transitionTo(newState: Int): Boolean {
        InterstitialLogger.logFine("$logPrefix Attempt State Transition: ${nameOf(newState)}")

        stateLock.lock()
        val currentState = state
        // Checks run top-down and the first match decides. For example, PLAYING from IDLE is
        // rejected because the current state isn't SHOW_REQUESTED, while PLAYING from
        // SHOW_REQUESTED reaches else and is applied. The < checks depend on the numeric order of
        // the state constants.
        val transitioned = when {
            currentState == newState -> false
            newState == InterstitialStates.DESTROYED -> {
                InterstitialLogger.logSevere("$logPrefix Call destroy method directly")
                false
            }
            // States 1, 4, 6 and 7 are final
            currentState == InterstitialStates.EXPIRED || currentState == InterstitialStates.PLAYBACK_ERROR ||
                currentState == InterstitialStates.CLOSED || currentState == InterstitialStates.DESTROYED -> false
            newState == InterstitialStates.EXPIRED && currentState != InterstitialStates.IDLE -> false
            newState == InterstitialStates.SHOW_REQUESTED && currentState != InterstitialStates.IDLE -> false
            newState == InterstitialStates.PLAYING && currentState != InterstitialStates.SHOW_REQUESTED -> false
            newState == InterstitialStates.PLAYBACK_ERROR && currentState < InterstitialStates.SHOW_REQUESTED -> false
            newState == InterstitialStates.CLICKED && currentState < InterstitialStates.PLAYING -> false
            newState == InterstitialStates.CLOSED && currentState < InterstitialStates.SHOW_REQUESTED -> false
            else -> true.also {
                updateState(newState)
            }
        }
        stateLock.unlock()
        return transitioned
    }

    private fun updateState(newState: Int) {
        // Logging happens before the assignment so the old state's name is still available.
        InterstitialLogger.logConfig("$logPrefix State update: ${nameOf(state)} -> ${nameOf(newState)}")

        // State is written before onNext so subscribers calling isReady or isActive see the new
        // value. Because the lock is reentrant, a subscriber on this thread can call transitionTo
        // again.
        state = newState
        stateSubject.onNext(newState)
    }

}
