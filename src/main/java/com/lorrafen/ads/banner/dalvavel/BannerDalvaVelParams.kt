/*
 * Per-request banner auction input: the impression id plus a placement string.
 */
package com.lorrafen.ads.banner.dalvavel

import com.lorrafen.ads.analytics.ImpressionId

data class BannerDalvaVelParams(
    val impressionId: ImpressionId,
    val placement: String
)
