/*
 * Collects the URLs a campaign page requests; prepare comes first and dispose releases resources.
 */
package com.lorrafen.lanvitec.cache.loader

import android.graphics.Point
import com.lorrafen.lanvitec.model.CacheableCampaign
import io.reactivex.Single

interface CacheLoader {

    fun prepare(resolution: Point)

    fun loadUrls(campaign: CacheableCampaign): Single<List<String>>

    fun dispose()
}
