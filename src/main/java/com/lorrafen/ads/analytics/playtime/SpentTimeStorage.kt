/*
 * Mutable start and spent time values plus a stream of spent-time updates.
 */
package com.lorrafen.ads.analytics.playtime

import io.reactivex.Observable

interface SpentTimeStorage {

    var startTime: Long

    var spentTime: Long

    fun observeSpentTime(): Observable<Long>

}
