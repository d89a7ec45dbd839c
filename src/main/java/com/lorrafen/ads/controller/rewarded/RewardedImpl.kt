/*
 * Runs one rewarded ad through the RewardedState machine. show() and subclasses request moves
 * through transitionTo, which checks each move against the current state under a reentrant lock.
 * setState then stores the value and pushes it to a BehaviorSubject. Two subscribers react to each
 * push: the companion's onStateChanged sends analytics for the stored placement, and the stateFix
 * observer can force a state from outside status codes. destroy() is the only way into DESTROYED,
 * and it also completes the stream.
 */
package com.lorrafen.ads.controller.rewarded

import android.app.Activity
import android.os.SystemClock
import androidx.annotation.Keep
import com.lorrafen.ads.AdNetwork
import com.lorrafen.ads.analytics.AdImpressionInfo
import com.lorrafen.ads.control.AdStatus
import com.lorrafen.ads.controller.rewarded.analytics.RewardedShowEvents
import com.lorrafen.ads.controller.rewarded.log.RewardedLogTag
import com.lorrafen.lifecycle.session.SessionManager
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock

internal abstract class RewardedImpl(
    impressionData: AdImpressionInfo,
    private val logger: RewardedShowEvents,
    private val sessionTracker: SessionManager
) : RewardedAd2 {

    final override val impressionData: AdImpressionInfo = impressionData
    /**
     * Prefix on every log line of this instance, naming the ad's network.
     */
    private val tag = "[AD: ${impressionData.network}]"

    /**
     * Written only by setState while the lock is held. It is volatile so that getters such as
     * isActive, which read it without the lock, see the latest value.
     */
    @Volatile
    private var state = RewardedState.IDLE
    /**
     * Time of the last move into PLAYING, in elapsedRealtime milliseconds. CLICKED does not reset
     * it, so the stuck check measures from the start of playback.
     */
    private var stateChangedAt: Long = 0
    /**
     * Set true on the first COMPLETED and never cleared, so a completed ad is never treated as
     * stuck.
     */
    private var isCompleted: Boolean = false

    /**
     * Must be set before any analytics event other than expiry, because onStateChanged reads it
     * and a lateinit read before assignment throws.
     */
    private lateinit var placement: String
    private val lock = ReentrantLock()

    /**
     * Declared before stateFix so that it is already initialized when stateFix's constructor
     * subscribes to it. It replays the current state to each new subscriber, starting with IDLE.
     */
    private val stateSubject = BehaviorSubject.createDefault(state)

    /**
     * True from a requested show until the ad ends: SHOW_REQUESTED, PLAYING, CLICKED or COMPLETED.
     * IDLE and the terminal states give false.
     */
    override val isActive: Boolean
        get() = state == RewardedState.SHOW_REQUESTED
                ||
                state == RewardedState.PLAYING
                ||
                state == RewardedState.CLICKED
                ||
                state == RewardedState.COMPLETED

    open val isShowRequested: Boolean
        get() = state == RewardedState.SHOW_REQUESTED

    /**
     * A PLAYING or CLICKED ad with no COMPLETED for at least 12 s of an active session counts as
     * stuck. For example, PLAYING at 1000 ms and close at 13000 ms gives 12000 >= 12000. AdMob,
     * AdMob dalvavel and Facebook ads are never stuck.
     */
    private val isStuck: Boolean
        get() = !isCompleted &&
                (state == RewardedState.PLAYING ||
                        state == RewardedState.CLICKED) &&
                sessionTracker.isActive &&
                impressionData.network != AdNetwork.ADMOB &&
                impressionData.network != AdNetwork.ADMOB_DALVAVEL &&
                impressionData.network != AdNetwork.FACEBOOK &&
                (SystemClock.elapsedRealtime() - stateChangedAt) >= STUCK_AD_THRESHOLD

    /**
     * Returns true only when this call moved the ad from IDLE to SHOW_REQUESTED. A second call, or
     * a call on an expired or closed ad, returns false.
     */
    override fun show(placement: String, activity: Activity): Boolean {
        lock.withLock {
            // Set only from IDLE, so a rejected show keeps the first placement. Later analytics
            // read it, and they run only after SHOW_REQUESTED, which is reached only from IDLE.
            if (state == RewardedState.IDLE) this.placement = placement
            return transitionTo(RewardedState.SHOW_REQUESTED)
        }
    }

    override val stateObservable: Observable<Int>
        get() = stateSubject

    @Keep
    private val stateFix: RewardedStateObserver = object : RewardedStateObserver(stateObservable = stateSubject) {
        // Uses setState directly under the lock, bypassing the transition rules. Event 1 or 2
        // applies only while a show is requested, and event 3 only while active.
        override fun onStateChanged(event: Int): Unit = lock.withLock {
            // event values are AdStatus codes
            val fixEvent = when {
                event == 1 && isShowRequested -> RewardedState.PLAYBACK_ERROR
                event == 2 && isShowRequested -> RewardedState.PLAYING
                event == 3 && isActive -> RewardedState.CLOSED

                else -> null
            }

            // setState emits the forced value, so analytics and the observer react as they would
            // to a normal transition. The stuck handling in transitionTo is skipped.
            fixEvent?.let { validEvent: Int ->
                RewardedLogTag.warning("${tag} Fix event: ${AdStatus.getStateName(event)}")
                setState(validEvent)
            }
        }
    }

    /**
     * Runs after every property above is initialized. The first call therefore receives the
     * replayed IDLE, which sends no analytics.
     */
    init {
        stateSubject.subscribe { onStateChanged(this, it) }
    }

    /**
     * Repeated calls only log a warning. DESTROYED is emitted before onComplete, so subscribers
     * see it and the observer disables its fix. After completion the subject drops any further
     * values.
     */
    override fun destroy() {
        lock.lock()
        if (state == RewardedState.DESTROYED) {
            RewardedLogTag.warning("${tag} Already destroyed")
        } else {
            setState(RewardedState.DESTROYED)
            stateSubject.onComplete()
        }
        lock.unlock()
    }

    /**
     * Returns true only when newState was applied. The branches are tested in order, and each "do
     * nothing" branch rejects the move. The < tests rely on the numeric order of RewardedState:
     * because EXPIRED is caught earlier, "below SHOW_REQUESTED" can only mean IDLE here, and
     * "below PLAYING" adds SHOW_REQUESTED. For example, PLAYING to CLICKED passes, CLICKED to
     * PLAYING is rejected, and SHOW_REQUESTED to CLOSED passes.
     */
    protected fun transitionTo(newState: Int): Boolean {
        RewardedLogTag.fine("${tag} Attempt State Transition: ${RewardedState.format(newState)}")

        var hasChanged = false

        lock.lock()
        when {
            // Repeating the current state emits nothing and returns false.
            state == newState -> {
                // do nothing
            }

            newState == RewardedState.DESTROYED -> {
                RewardedLogTag.error("${tag} Call destroy method directly")
            }

            // These four states are terminal: once one is reached, no later transition applies.
            state == RewardedState.EXPIRED ||
                    state == RewardedState.PLAYBACK_ERROR ||
                    state == RewardedState.CLOSED ||
                    state == RewardedState.DESTROYED -> {
                // do nothing
            }

            // Expiry applies only to an ad that was never shown.
            newState == RewardedState.EXPIRED && state != RewardedState.IDLE -> {
                // do nothing
            }

            newState == RewardedState.SHOW_REQUESTED && state != RewardedState.IDLE -> {
                // do nothing
            }

            newState == RewardedState.PLAYING && state != RewardedState.SHOW_REQUESTED -> {
                // do nothing
            }

            newState == RewardedState.PLAYBACK_ERROR && state < RewardedState.SHOW_REQUESTED -> {
                // do nothing
            }

            newState == RewardedState.CLICKED && state < RewardedState.PLAYING -> {
                // do nothing
            }

            newState == RewardedState.COMPLETED && state < RewardedState.PLAYING -> {
                // do nothing
            }

            newState == RewardedState.CLOSED && state < RewardedState.SHOW_REQUESTED -> {
                // do nothing
            }

            else -> {
                // A stuck close emits COMPLETED and then CLOSED, so analytics record onFinished
                // before onClosed. The log line that follows prints COMPLETED, the state just set.
                if (newState == RewardedState.CLOSED && isStuck) {
                    setState(RewardedState.COMPLETED) // mark a stuck ad as completed before closing it
                    RewardedLogTag.warning("${tag} Fix event: ${RewardedState.format(state)}")
                }

                setState(newState)
                hasChanged = true
            }
        }
        lock.unlock()

        return hasChanged
    }

    /**
     * Every caller holds the lock. The fields are updated before the emission, so subscribers that
     * read isActive or isStuck see the new state.
     */
    private fun setState(value: Int) {
        RewardedLogTag.config("${tag} State update: ${RewardedState.format(state)} -> ${RewardedState.format(value)}")

        this.state = value

        when (value) {
            RewardedState.PLAYING -> stateChangedAt = SystemClock.elapsedRealtime()
            RewardedState.COMPLETED -> isCompleted = true
        }

        stateSubject.onNext(value)
    }

    companion object {
        /**
         * Twelve seconds, in elapsedRealtime milliseconds.
         */
        private const val STUCK_AD_THRESHOLD = 12_000L

        /**
         * Maps each emitted state to one analytics call. IDLE, SHOW_REQUESTED and DESTROYED send
         * nothing. Only EXPIRED skips placement, since it can occur before any show.
         */
        private fun onStateChanged(owner: RewardedImpl, value: Int?) {
            when (value) {
                RewardedState.EXPIRED -> owner.logger.onExpired()
                RewardedState.PLAYBACK_ERROR -> owner.logger.onViewFailed(placement = owner.placement)
                RewardedState.PLAYING -> owner.logger.onImpression(placement = owner.placement)
                RewardedState.CLICKED -> owner.logger.onClick(placement = owner.placement)
                RewardedState.COMPLETED -> owner.logger.onFinished(placement = owner.placement)
                RewardedState.CLOSED -> owner.logger.onClosed(placement = owner.placement)
            }
        }
    }
}
