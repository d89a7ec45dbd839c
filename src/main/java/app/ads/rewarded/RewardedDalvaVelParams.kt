/*
 * Carries the activity and impression info passed as request parameters to each rewarded bid.
 */
package app.ads.rewarded

import ads.events.ImpressionInfo
import android.app.Activity

internal data class RewardedDalvaVelParams(val activity: Activity, val impressionId: ImpressionInfo)
