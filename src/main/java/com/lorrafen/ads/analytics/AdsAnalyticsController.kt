/*
 * An analytics controller whose state can be replaced by an AnalyticsConfig.
 */
package com.lorrafen.ads.analytics

import com.lorrafen.ads.analytics.config.AnalyticsConfig

internal interface AdsAnalyticsController : AnalyticsController {

    fun setState(value: AnalyticsConfig)

}
