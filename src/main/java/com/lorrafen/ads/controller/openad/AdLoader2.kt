/*
 * Loads an open ad for an impression id and a tag, emitting one LoadResult.
 */
package com.lorrafen.ads.controller.openad

import com.lorrafen.ads.analytics.ImpressionId
import io.reactivex.Single

internal interface AdLoader2 {

    fun load(impressionId: ImpressionId, tag: String): Single<LoadResult>
}
