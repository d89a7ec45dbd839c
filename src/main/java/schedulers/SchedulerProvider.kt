package schedulers

import io.reactivex.Scheduler
import io.reactivex.schedulers.Schedulers

/**
 * The scheduler that consent reaches the ad networks on: one thread, so updates arrive in order.
 */
internal object SchedulerProvider {
    fun scheduler(): Scheduler = Schedulers.single()
}
