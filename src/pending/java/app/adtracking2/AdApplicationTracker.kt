package app.adtracking2

import android.app.Application
import ads.core.AdsLogger
import app.state.AppState
import app.state.ForegroundTracker
import nl.Observable
import nl.ObservableSource
import pm.d_2
import xa.Session
import xa.SessionTracker

internal class AdApplicationTracker(
    private val application: Application,
    sessionTracker: SessionTracker
) : ForegroundTracker {

    private val foregroundSubject: d_2<Int> = d_2.T0()
    /**
     * Starts at 100, so isForeground is false until the first session state arrives.
     */
    private var currentState: Int = 100

    init {
        sessionTracker.observeSessions()
            .J(::mapSessionState)
            .w0(::onSessionStateChanged)
        asObservable().w0(::logStateChange)
    }

    private fun mapSessionState(session: Session): ObservableSource<Int> =
        session.observeState()

    /**
     * Session states 101 and 103 become 101; any other value, null included, becomes 100.
     */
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
        AdsLogger.info("[AdApplicationTracker] ${AppState.states.stateName(integer)}")
    }

    private fun setState(value: Int) {
        // Repeated values are dropped, so 101 followed by 103 emits only once and subscribers see
        // only changes.
        if (currentState == value) {
            return
        }
        currentState = value
        foregroundSubject.onNext(value)
    }

    override fun asObservable(respectToForegroundStatus: Boolean): Observable<Int> {
        return if (respectToForegroundStatus) {
            foregroundSubject
                .u0(101)
                .s0(if (isForeground) 0L else 1L)
        } else {
            foregroundSubject
        }
    }

    override val isForeground: Boolean
        get() = state == 101

    val state: Int
        get() = currentState
}
