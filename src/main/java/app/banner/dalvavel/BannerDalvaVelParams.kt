/*
 * Per-auction input that the controller passes to each banner adapter.
 */
package app.banner.dalvavel

import ads.events.ImpressionInfo

internal data class BannerDalvaVelParams(
    val impressionId: ImpressionInfo,
    val placement: String
)
