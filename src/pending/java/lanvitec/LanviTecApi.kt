/*
 * Public contract for checking availability, observing integer event streams for each campaign
 * kind, and showing a campaign.
 */
package lanvitec

import android.app.Activity
import nl.r_2

/**
 * Cross Promotion Campaign API
 */

interface LanviTecApi {

    val isAvailable: Boolean

    val nonRewardedEvents: r_2<Int>

    val rewardedEvents: r_2<Int>

    fun showCampaign(activity: Activity): Boolean

    fun showRewarded(activity: Activity): Boolean
}
