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
     * Volatile so isReady and isShowing see the latest state without taking stateLock.
     */
    @Volatile
    private var state: Int = 0

    private val stateLock = ReentrantLock()
    /**
     * The subject replays the current state to new subscribers, starting with 0.
     */
    private val stateSubject = BehaviorSubject.createDefault(state)

    private val logPrefix: String = "[AD: ${impressionData.id}]"
    /**
     * Set in show before moving to 2. Every reported state except 1 is only reachable after 2.
     */
    private lateinit var placement: String

    @Keep
    @Suppress("unused")
    private val stateFix: InterstitialVisibilityTracker =
        object : InterstitialVisibilityTracker(stateObservable = stateSubject) {

            // While isReady, event 1 forces 4 and event 2 forces 3. While isShowing, event 3
            // forces 6. Other events change nothing.
            override fun onStateChanged(newState: Int) = stateLock.withLock {
                val fixedState = when {
                    newState == 1 && this@InterstitialImpl.isReady -> 4
                    newState == 2 && this@InterstitialImpl.isReady -> 3
                    newState == 3 && this@InterstitialImpl.isActive() -> 6
                    else -> return
                }

                InterstitialLogger.logWarning("$logPrefix Fix event: ${AdStatus.getStateName(newState)}")
                // Applied directly, bypassing the transition checks
                updateState(fixedState)
            }
        }

    init {
        // Each of states 1, 3, 4, 5 and 6 triggers one logger report. States 0, 2 and 7 report
        // nothing.
        stateSubject.subscribe { state ->
            when (state) {
                1 -> logger.onExpired()
                4 -> logger.onViewFailed(placement)
                3 -> logger.onImpression(placement)
                5 -> logger.onClick(placement)
                6 -> logger.onClosed(placement)
            }
        }
    }

    open val isReady: Boolean
        get() = state == 2

    override fun isActive(): Boolean = state == 2 || state == 3 || state == 5

    override fun observeState(): Observable<Int> = stateSubject

    @CallSuper
    override fun show(placement: String, activity: Activity): Boolean {
        stateLock.withLock {
            if (state == 0) this.placement = placement
            // Returns false unless the state is 0, so a second show or a show after expiry fails.
            return transitionTo(2)
        }
    }

    @CallSuper
    override fun destroy() {
        // The lock keeps a concurrent transition from landing between the check and the update.
        stateLock.lock()
        // 7: destroyed
        if (state == 7) {
            InterstitialLogger.logWarning("$logPrefix Already destroyed")
        } else {
            updateState(7)
            // Completing the subject ends observeState streams right after they receive 7.
            stateSubject.onComplete()
        }
        stateLock.unlock()
    }

    protected fun transitionTo(newState: Int): Boolean {
        InterstitialLogger.logFine("$logPrefix Attempt State Transition: ${nameOf(newState)}")

        stateLock.lock()
        val currentState = state
        // 1 and 2 only follow 0. 3 only follows 2. 4 and 6 follow 2 or later, and 5 follows 3 or
        // later. E.g. 2 -> 5 is rejected.
        val transitioned = when {
            currentState == newState -> false
            // 7 is only reachable through destroy.
            newState == 7 -> {
                InterstitialLogger.logSevere("$logPrefix Call destroy method directly")
                false
            }
            // States 1, 4, 6 and 7 are final
            currentState == 1 || currentState == 4 || currentState == 6 || currentState == 7 -> false
            newState == 1 && currentState != 0 -> false
            newState == 2 && currentState != 0 -> false
            newState == 3 && currentState != 2 -> false
            newState == 4 && currentState < 2 -> false
            newState == 5 && currentState < 3 -> false
            newState == 6 && currentState < 2 -> false
            else -> true.also {
                // Runs under the lock, so subscribers are notified while it is still held.
                updateState(newState)
            }
        }
        stateLock.unlock()
        return transitioned
    }

    private fun updateState(newState: Int) {
        InterstitialLogger.logConfig("$logPrefix State update: ${nameOf(state)} -> ${nameOf(newState)}")

        state = newState
        stateSubject.onNext(newState)
    }

}
