/*
 * Tracks whether a refresh is running with an atomic flag. tryStartRefresh returns true only when
 * the flag was clear, so only one caller wins until notifyRefreshFinished clears the flag and
 * pushes Unit into refreshFinished. waitForRefreshFinish chooses by that flag between
 * refreshFinished and y_2.x(Unit).
 */
package consent.util

import java.util.concurrent.atomic.AtomicBoolean
import nl.y_2
import pm.d_2

internal class RefreshState {

    private val refreshing = AtomicBoolean(false)

    private val refreshFinished =
        d_2.T0<Unit>()

    fun waitForRefreshFinish(): y_2<Unit> =
        if (refreshing.get()) {
            refreshFinished.I()
        } else {
            y_2.x(Unit)
        }

    fun notifyRefreshFinished() {
        refreshing.set(false)
        refreshFinished.onNext(Unit)
    }

    fun tryStartRefresh(): Boolean =
        refreshing.compareAndSet(false, true)
}
