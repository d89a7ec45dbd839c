/*
 * Merges two state sources, the ad's and the display's, into one stream of RewardedCallback codes.
 * Both sources start as DESTROYED, and the stream starts at RewardedCallback.IDLE. A new value
 * from one side is published only while the other side is IDLE or DESTROYED, so a side that is
 * busy owns the output and the other side's values are only stored. The subscription made at
 * construction logs every emitted code, including the replayed default.
 */
package com.lorrafen.ads.controller.rewarded

import com.lorrafen.ads.controller.rewarded.log.RewardedLogTag
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject

/**
 * Rewarded state router class, which merges ad state and display state
 * Provide current rewarded state.
 */
internal class RewardedStateRouter {

    // emitted values are RewardedCallback codes
    private val callbackSubject = BehaviorSubject.createDefault(
        RewardedCallback.IDLE
    )

    val state: Observable<Int>
        get() = callbackSubject

    private var adState: Int = RewardedState.DESTROYED
    private var displayState: Int = RewardedState.DESTROYED

    init {
        state.subscribe { logCallback(it) }
    }

    fun setAdState(adState: Int) {
        this.adState = adState
        if (displayState == RewardedState.IDLE || displayState == RewardedState.DESTROYED)
            dispatchState(adState)
    }

    fun setDisplayState(displayState: Int) {
        this.displayState = displayState
        if (adState == RewardedState.IDLE || adState == RewardedState.DESTROYED)
            dispatchState(displayState)
    }

    /**
     * EXPIRED and SHOW_REQUESTED emit nothing. DESTROYED emits RewardedCallback.IDLE when neither
     * side is IDLE, and 1 otherwise; for example, adState DESTROYED with displayState IDLE emits
     * 1.
     */
    private fun dispatchState(event: Int) {
        when (event) {
            RewardedState.IDLE -> makeChainReaction()
            RewardedState.PLAYING -> callbackSubject.onNext(2)
            RewardedState.PLAYBACK_ERROR, RewardedState.CLOSED -> callbackSubject.onNext(5)
            RewardedState.CLICKED -> callbackSubject.onNext(3)
            RewardedState.COMPLETED -> callbackSubject.onNext(4)
            RewardedState.DESTROYED -> {
                if (adState != RewardedState.IDLE && displayState != RewardedState.IDLE) {
                    callbackSubject.onNext(RewardedCallback.IDLE)
                } else {
                    callbackSubject.onNext(1)
                }
            }
        }
    }

    /**
     * Skips the emission when the stream already holds 1, so repeated IDLE updates do not publish
     * it twice.
     */
    private fun makeChainReaction() {
        when (callbackSubject.value) {
            1 -> {
                // do nothing
            }
            else -> callbackSubject.onNext(1)
        }
    }

    companion object {
        private fun logCallback(value: Int) {
            RewardedLogTag.info("[Callback] ${RewardedCallback.format(value)}")
        }
    }
}
