/*
 * Per-request interstitial auction input: the Activity plus the impression id.
 */
package com.lorrafen.ads.interstitial.dalvavel

import android.app.Activity
import com.lorrafen.ads.analytics.ImpressionId

data class InterstitialDalvaVelParams(
    val activity: Activity,
    val impressionId: ImpressionId
)
