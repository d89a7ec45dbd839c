package app.adtracking2

import java.util.concurrent.TimeUnit

import io.reactivex.Scheduler
import io.reactivex.Single

/**
 * Applies timeout to [Single] if [condition] is true.
 */
fun <T> Single<T>.applyTimeout(
    condition: Boolean,
    delay: Long,
    timeUnit: TimeUnit,
    scheduler: Scheduler
): Single<T> {
    // When condition is false, the same Single comes back unchanged and delay is ignored.
    return if (condition) {
        this.timeout(delay, timeUnit, scheduler)
    } else {
        this
    }
}
