/*
 * Turns ad state changes into a smaller set of callback values held in a BehaviorSubject that
 * starts at IDLE, so each new subscriber at once gets the latest value. The subscription made at
 * construction logs every emitted value, starting with that first IDLE.
 */
package com.lorrafen.ads.controller.openad

import com.lorrafen.ads.controller.openad.settings.OpenAdSettings
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject

internal class OpenAdCallbackRelay {

    private val state: BehaviorSubject<Int> = BehaviorSubject.createDefault(OpenAdCallback.IDLE)

    val stateObservable: Observable<Int>
        get() = state

    init {
        stateObservable.subscribe {
            logCallback(it)
        }
    }

    private fun logCallback(@OpenAdCallback id: Int) {
        OpenAdSettings.logger.logInfo("[Callback] ${OpenAdCallback.toName(id)}")
    }

    /**
     * EXPIRED and SHOW_REQUESTED have no branch here, so they leave the callback value unchanged.
     */
    fun publish(@OpenAdState stateId: Int) {
        when (stateId) {
            OpenAdState.IDLE -> {
                // Only an IDLE arriving after some other callback becomes CACHED; a repeated IDLE
                // emits nothing.
                if (state.value != OpenAdCallback.CACHED) {
                    state.onNext(OpenAdCallback.CACHED)
                }
            }

            OpenAdState.PLAYING -> {
                state.onNext(OpenAdCallback.SHOWN)
            }

            OpenAdState.CLICKED -> {
                state.onNext(OpenAdCallback.CLICKED)
            }

            OpenAdState.PLAYBACK_ERROR,
            OpenAdState.CLOSED -> {
                state.onNext(OpenAdCallback.CLOSED)
            }

            OpenAdState.DESTROYED -> {
                state.onNext(OpenAdCallback.IDLE)
            }
        }
    }
}
