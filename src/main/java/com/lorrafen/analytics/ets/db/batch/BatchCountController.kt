package com.lorrafen.analytics.ets.db.batch

import io.reactivex.Observable

/**
 * Interface for count control
 */

internal interface BatchCountController {

    /**
     * Updates current count
     *
     * @param diff difference of count
     */
    fun addCount(diff: Int)

    /**
     * Sync current real value of count
     */
    fun sync()

    /**
     * Reset current count
     */
    fun reset()

    /**
     * Observe ets events count changes
     *
     * @return Observable ets events count
     */
    fun observeCount(): Observable<Long>
}
