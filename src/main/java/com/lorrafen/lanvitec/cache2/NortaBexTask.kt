/*
 * Shared contract for cache tasks: init prepares the task, run returns its work as a Completable,
 * and dispose releases it.
 */
package com.lorrafen.lanvitec.cache2

import com.lorrafen.lanvitec.model.Campaign2
import io.reactivex.Completable

internal interface NortaBexTask {

    fun run(campaigns: List<Campaign2>): Completable

    fun dispose()

    fun init()
}
