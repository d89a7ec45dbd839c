/*
 * Display-side contract: an availability check, a show call taking an activity and a rewarded
 * flag, and integer event streams.
 */
package lanvitec

import android.app.Activity
import nl.r_2

interface LanviTecDisplay {

    val isAvailable: Boolean

    fun show(activity: Activity, isRewarded: Boolean): Boolean

    val nonRewardedEvents: r_2<Int>

    val rewardedEvents: r_2<Int>
}
