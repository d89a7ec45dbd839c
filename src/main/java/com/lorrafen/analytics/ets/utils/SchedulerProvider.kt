/*
 * Supplies computation, IO and default schedulers through an interface instead of static calls.
 */
package com.lorrafen.analytics.ets.utils

import io.reactivex.Scheduler

internal interface SchedulerProvider {
    fun computation(): Scheduler
    fun io(): Scheduler
    fun defaultScheduler(): Scheduler
}
