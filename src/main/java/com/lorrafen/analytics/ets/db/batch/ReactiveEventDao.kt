package com.lorrafen.analytics.ets.db.batch

import io.reactivex.Observable

/**
 * Extended EventDao with reactive api
 */

internal interface ReactiveEventDao : EventDao {

    /**
     * Observe count of non-immediate events in db
     */
    fun observeCount(): Observable<Long>

}
