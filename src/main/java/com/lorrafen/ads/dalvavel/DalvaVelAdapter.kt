/*
 * Contract for asking a source to bid at a price, answered later by a single DalvaVelResult.
 */
package com.lorrafen.ads.dalvavel

import io.reactivex.Single

interface DalvaVelAdapter<in ParamsT, AdT> {

    val priority: Int

    val isEnabled: Boolean

    fun requestBid(
        price: Double,
        params: ParamsT
    ): Single<DalvaVelResult<AdT>>
}
