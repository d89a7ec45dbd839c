/*
 * Default scheduler provider backed by RxJava's shared schedulers; defaultScheduler returns the
 * same computation scheduler as computation().
 */
package com.lorrafen.analytics.ets.utils

import io.reactivex.Scheduler
import io.reactivex.schedulers.Schedulers

internal object RxSchedulers : SchedulerProvider {
    override fun computation(): Scheduler = Schedulers.computation()
    override fun io(): Scheduler = Schedulers.io()
    override fun defaultScheduler(): Scheduler = Schedulers.computation()
}
