/*
 * Folds per-session state changes into one foreground/background flag and republishes it. Each
 * session from SessionManager is flatMapped to its stateChanges, onStateChanged reduces every
 * state to 101 or 100, and the state setter publishes only real changes through stateSubject,
 * which init also logs.
 */
package com.lorrafen.ads.rx

import android.app.Application
import com.lorrafen.ads.logging.AdsLogger
import com.lorrafen.lifecycle.state.ApplicationState
import com.lorrafen.lifecycle.state.ApplicationStateSource
import com.lorrafen.lifecycle.session.SessionManager
import com.lorrafen.lifecycle.session.SessionView
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.subjects.PublishSubject

internal class ApplicationStateTracker(
    private val application: Application,
    sessionTracker: SessionManager
) : ApplicationStateSource {

    private val stateSubject = PublishSubject.create<Int>()

    /**
     * Current application state: 101 while in foreground, 100 otherwise.
     * @see ApplicationState
     */
    var state: Int = 100
        private set(value) {
            // Dropping equal values means that, for example, 101 followed by 103 emits only once.
            if (field == value) return

            field = value
            stateSubject.onNext(value)
        }

    init {
        // flatMap keeps earlier sessions' streams subscribed, so states from all sessions merge.
        sessionTracker.sessionChanges
            .flatMap(::observeForeground)
            .subscribe(::onStateChanged)

        asObservable()
            .subscribe(::logState)
    }

    private fun observeForeground(sessionView: SessionView): ObservableSource<Int> {
        return sessionView.stateChanges
    }

    private fun onStateChanged(state: Int) {
        // 101 and 103 both count as foreground
        when (state) {
            101,
            103 -> this.state = 101

            else -> this.state = 100
        }
    }

    private fun logState(state: Int) {
        AdsLogger.logFine("[AdApplicationTracker] ${ApplicationState.nameOf(state)}")
    }

    override fun isInForeground(): Boolean {
        return state == 101
    }

    override fun asObservable(transformLatest: Boolean): Observable<Int> {
        return if (transformLatest) {
            // skip is decided when asObservable is called, not on subscribe: in the foreground the
            // seeded 101 is delivered at once, otherwise it is dropped.
            stateSubject
                .startWith(101)
                .skip(if (isInForeground()) 0 else 1)
        } else {
            stateSubject
        }
    }
}
