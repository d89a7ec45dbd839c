/*
 * Translates the InterstitialStates events passed to onEvent into InterstitialCallbackStates and
 * keeps the latest one in a BehaviorSubject. Because of that, observeStates hands each new
 * subscriber the current value, which starts as IDLE. The init block subscribes a logger, so every
 * state pushed, including the initial IDLE, is written to InterstitialLogger.
 */
package com.lorrafen.ads.controller.interstitial

import com.lorrafen.ads.controller.interstitial.logging.InterstitialLogger
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject

/**
 * [Observable] state holder for [InterstitialCallbackStates]
 */
class InterstitialCallbackRelay {

    private val states = BehaviorSubject.createDefault(InterstitialCallbackStates.IDLE)

    init {
        observeStates()
            .subscribe(::logState)
    }

    fun observeStates(): Observable<Int> = states

    fun onEvent(event: Int) {
        val state = when (event) {
            InterstitialStates.IDLE -> {
                // A repeated IDLE while already CACHED emits nothing, so CACHED is reported once;
                // after CLOSED, a new IDLE yields CACHED again.
                if (states.getValue() != InterstitialCallbackStates.CACHED) {
                    InterstitialCallbackStates.CACHED
                } else {
                    return
                }
            }

            InterstitialStates.PLAYING -> InterstitialCallbackStates.SHOWN
            InterstitialStates.CLICKED -> InterstitialCallbackStates.CLICKED
            InterstitialStates.PLAYBACK_ERROR,
            InterstitialStates.CLOSED -> InterstitialCallbackStates.CLOSED
            InterstitialStates.DESTROYED -> InterstitialCallbackStates.IDLE

            else -> {
                // Events with no callback mapping, such as EXPIRED or SHOW_REQUESTED, are dropped
                // without emitting.
                return
            }
        }

        states.onNext(state)
    }

    private fun logState(state: Int) {
        val log = InterstitialLogger
        log.logInfo("[Callback] ${InterstitialCallbackStates.nameOf(state)}")
    }
}
