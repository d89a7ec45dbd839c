/*
 * Counts seconds of active session time and reports ad-spend milestones. Session event codes
 * become an active flag that starts or stops incrementing settings.playedSeconds; separately, each
 * value from settings.playedSecondsStream is checked against 30, 60 and 120 minute multiples and
 * reported to the AdSpendListener.
 */
package app.adtracking

import java.util.concurrent.TimeUnit

import nl.r_2
import nl.u_2

import om.a_2

import ql.b_2

import session.Session
import session.SessionTracker

class SessionTimeTracker(
    sessionTracker: SessionTracker,
    private val settings: SessionTimeSettings,
    private val logger: AdSpendListener
) {

    /**
     * Handle saved by startTicking; stopTicking disposes it and sets it back to null, so a second
     * stop does nothing.
     */
    private var timerDisposable: b_2? = null

    init {
        sessionTracker.session()
            .J { it.toActiveStateStream() }
            .b0 { it.isActiveState() }
            .w()
            .w0 {
                onActiveChanged(it)
            }

        settings.playedSecondsStream.
            i0(a_2.a())
            .s0(1)
            .w0 {
                onPlayedSecond(it)
            }
    }

    private fun Session.toActiveStateStream(): u_2<Int> = events()

    // Session states 101 and 103 count as active
    private fun Int.isActiveState(): Boolean {
        return when (this) {
            101, 103 -> true
            else -> false
        }
    }

    private fun onActiveChanged(active: Boolean) {
        if (active) {
            startTicking()
        } else {
            stopTicking()
        }
    }

    private fun onPlayedSecond(seconds: Long) {

        // 1800, 3600 and 7200 seconds are 30, 60 and 120 minutes: at 7200 all three branches fire,
        // at 3600 the first two, at 1800 only this one, and 0 passes all three.
        if(seconds % 1800 == 0L) {
            logger.logAdSpent30Minutes()
        }

        if(seconds % 3600 == 0L) {
            logger.logAdSpent60Minutes()
        }

        if(seconds % 7200 == 0L) {
            logger.logAdSpent120Minutes()
        }

    }

    private fun startTicking() {
        timerDisposable = r_2.Z(1, TimeUnit.SECONDS)
            .B0(a_2.a())
            .w0 {
                incrementPlayedSeconds(it)
            }
    }

    private fun incrementPlayedSeconds(seconds: Long) {
        // The argument is ignored; each call adds exactly one second to the stored total.
        settings.playedSeconds++
    }

    private fun stopTicking() {
        timerDisposable?.dispose()
        timerDisposable = null
    }
}
