/*
 * Base for open ads that tracks one ad's lifecycle as an integer state machine. Subclasses report
 * events through transition, which accepts or rejects each move under a lock. Accepted moves go
 * through setState, which updates the volatile field and emits on a BehaviorSubject that feeds the
 * view logging and the state-fix controller. destroy completes that subject. A four-hour timer
 * marks an unshown ad EXPIRED, and a successful show cancels the timer.
 */
package com.lorrafen.ads.controller.openad

import android.app.Activity
import androidx.annotation.Keep
import com.lorrafen.ads.AdNetwork
import com.lorrafen.ads.analytics.ImpressionId
import com.lorrafen.ads.control.AdStatus
import com.lorrafen.ads.controller.openad.logging.OpenAdViewLogger
import com.lorrafen.ads.controller.openad.settings.OpenAdSettings
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.BehaviorSubject
import java.util.concurrent.TimeUnit
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock

/**
 * Base OpenAd implementation:
 * * subclasses inform the class about changed state by transition() method.
 * * after the ad is closed call destroy() to prevent further playback.
 */
internal abstract class OpenAdImpl(
    final override val adNetwork: AdNetwork,
    private val impressionId: ImpressionId,
    private val logger: OpenAdViewLogger,
) : OpenAd {

    private val tag: String = "[AD: $adNetwork]"
    /**
     * It is reentrant because setState emits synchronously while the lock is held, so a subscriber
     * on the same thread may call back in and lock again.
     */
    private val lock = ReentrantLock()

    override val stateObservable: Observable<Int>
        get() = stateSubject

    @Volatile
    private var state: Int = OpenAdState.IDLE
    /**
     * It is built from state, which is declared first and is still IDLE, so the subject starts at
     * IDLE.
     */
    private val stateSubject: BehaviorSubject<Int> = BehaviorSubject.createDefault(state)

    @Keep
    private val stateFix: OpenAdStateController = object : OpenAdStateController(stateObservable = stateSubject) {

        // For each value passed in, it corrects the state only while the state is SHOW_REQUESTED
        // or showing. EXPIRED becomes PLAYBACK_ERROR and SHOW_REQUESTED becomes PLAYING when
        // isReady holds, and PLAYING becomes CLOSED when canShow holds. setState skips
        // transition's rules here.
        override fun onStateChanged(value: Int) = lock.withLock {
            val newState = when {
                value == OpenAdState.EXPIRED && isReady() -> {
                    OpenAdState.PLAYBACK_ERROR
                }

                value == OpenAdState.SHOW_REQUESTED && isReady() -> {
                    OpenAdState.PLAYING
                }

                value == OpenAdState.PLAYING && canShow() -> {
                    OpenAdState.CLOSED
                }

                else -> {
                    // Returning inside the inline withLock block leaves onStateChanged unchanged
                    // and still releases the lock.
                    return
                }
            }

            OpenAdSettings.logger.logWarning("$tag Fix event: ${AdStatus.getStateName(value)}")
            setState(newState)
        }
    }

    private var timeoutDisposable: Disposable? = null

    init {
        // The timer fires on RxJava's computation scheduler by default, so transition can run on
        // another thread. EXPIRED is accepted only from IDLE.
        timeoutDisposable = Completable.timer(4, TimeUnit.HOURS)
            .subscribe {
                transition(OpenAdState.EXPIRED)
            }
        // Maps later states to view-logging events; the replayed IDLE maps to no event.
        stateSubject.subscribe { dispatchCallback(it) }
    }

    override fun canShow(): Boolean =
        state == OpenAdState.SHOW_REQUESTED || state == OpenAdState.PLAYING
                || state == OpenAdState.CLICKED

    override fun show(activity: Activity): Boolean {
        // Succeeds only from IDLE, and only then is the expiry timer dropped.
        val isShowRequested = transition(OpenAdState.SHOW_REQUESTED)
        if (isShowRequested) {
            disposeTimeout()
        }
        return isShowRequested
    }

    override fun destroy() {
        lock.lock()
        if (state == OpenAdState.DESTROYED) {
            OpenAdSettings.logger.logWarning("$tag Already destroyed")
        } else {
            // DESTROYED is set directly because transition rejects it. Completing the subject
            // afterwards ends every subscriber's stream.
            setState(OpenAdState.DESTROYED)
            stateSubject.onComplete()
            disposeTimeout()
        }
        lock.unlock()
    }

    /**
     * Updates current ad state and performs valid transition.
     * This method should be called from subclasses.
     */
    protected fun transition(newState: Int): Boolean {
        val log = OpenAdSettings.logger
        log.logFine(
            "$tag Attempt State Transition: ${OpenAdState.toName(newState)}"
        )

        var isTransit = false
        lock.lock()
        // A repeat of the current state does nothing and returns false. The range checks rely on
        // the constant order: once final states are excluded, state < SHOW_REQUESTED means IDLE.
        // Example: PLAYING (3) to CLICKED (5) passes, but SHOW_REQUESTED (2) to CLICKED fails
        // because 2 < 3.
        if (state != newState) {
            when {
                newState == OpenAdState.DESTROYED -> {
                    log.logSevere("$tag Call destroy method directly")
                }

                // final states accept no further transitions
                state == OpenAdState.EXPIRED || state == OpenAdState.PLAYBACK_ERROR
                        || state == OpenAdState.CLOSED || state == OpenAdState.DESTROYED -> Unit

                newState == OpenAdState.EXPIRED && state != OpenAdState.IDLE -> Unit

                newState == OpenAdState.SHOW_REQUESTED && state != OpenAdState.IDLE -> Unit

                newState == OpenAdState.PLAYING && state != OpenAdState.SHOW_REQUESTED -> Unit

                newState == OpenAdState.PLAYBACK_ERROR
                        && state < OpenAdState.SHOW_REQUESTED -> Unit

                newState == OpenAdState.CLICKED && state < OpenAdState.PLAYING -> Unit

                newState == OpenAdState.CLOSED && state < OpenAdState.SHOW_REQUESTED -> Unit

                else -> {
                    isTransit = true
                }
            }

            if (isTransit) {
                setState(newState)
            }
        }
        lock.unlock()
        return isTransit
    }

    private fun dispatchCallback(value: Int) {
        when (value) {
            OpenAdState.PLAYING -> logger.logImpression()
            OpenAdState.PLAYBACK_ERROR -> logger.logViewFailed()
            OpenAdState.CLOSED -> logger.logClosed()
            OpenAdState.EXPIRED -> logger.logExpired()
        }
    }

    private fun disposeTimeout() {
        timeoutDisposable?.dispose()
        timeoutDisposable = null
    }

    private fun isReady(): Boolean {
        return state == OpenAdState.SHOW_REQUESTED
    }

    private fun setState(value: Int) {
        OpenAdSettings.logger.logConfig(
            "$tag State update: "
                    + "${OpenAdState.toName(state)} -> "
                    + OpenAdState.toName(value)
        )
        // The field is written before emitting, so subscribers that call canShow or isReady see
        // the new value.
        state = value
        stateSubject.onNext(value)
    }
}
