/*
 * Holds the activity and impression id passed to rewarded post-bid auctions.
 */
package com.lorrafen.ads.rewarded.dalvavel

import android.app.Activity
import com.lorrafen.ads.analytics.ImpressionId

data class RewardedDalvaVelParams(
    val activity: Activity,
    val impressionId: ImpressionId
)
