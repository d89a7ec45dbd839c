/*
 * Turns the state changes of each session the tracker emits into a two-valued signal, 101 for
 * foreground and 100 otherwise. Session streams are merged, folded to those two values by
 * onSessionStateChanged, and stripped of repeats by setState before reaching the shared subject
 * that asObservable exposes. init also subscribes a logger to it.
 */
package app.adtracking2

import android.app.Application
import ads.core.EasyAdsLogger
import app.state.AppState
import app.state.ForegroundTracker
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.subjects.PublishSubject
import xa.Session
import xa.SessionTracker

internal class AdApplicationTracker(
    private val application: Application,
    sessionTracker: SessionTracker
) : ForegroundTracker {

    private val foregroundSubject: PublishSubject<Int> = PublishSubject.create()
    /**
     * Starts at 100, so nothing is emitted until a session reports 101 or 103.
     */
    private var currentState: Int = 100

    init {
        sessionTracker.sessionChanges
            .flatMap(::mapSessionState)
            .subscribe(::onSessionStateChanged)
        asObservable().subscribe(::logStateChange)
    }

    private fun mapSessionState(session: Session): ObservableSource<Int> =
        session.stateChanges

    private fun onSessionStateChanged(integer: Int?) {
        // Session states 101 and 103 count as foreground (101)
        val state = if (integer == 101 || integer == 103) {
            101
        } else {
            100
        }
        setState(state)
    }

    private fun logStateChange(integer: Int) {
        EasyAdsLogger.info("[AdApplicationTracker] ${AppState.stateName(integer)}")
    }

    /**
     * Emits only on change: from 100, inputs 103, 101, 100 emit 101 then 100.
     */
    private fun setState(value: Int) {
        if (currentState == value) {
            return
        }
        currentState = value
        foregroundSubject.onNext(value)
    }

    /**
     * With the flag set, a foreground subscriber gets 101 at once, while a background one gets
     * only later changes because skip(1) drops the seed.
     */
    override fun asObservable(respectToForegroundStatus: Boolean): Observable<Int> {
        return if (respectToForegroundStatus) {
            foregroundSubject
                .startWith(101)
                .skip(if (isForeground) 0L else 1L)
        } else {
            foregroundSubject
        }
    }

    override val isForeground: Boolean
        get() = state == 101

    val state: Int
        get() = currentState
}
