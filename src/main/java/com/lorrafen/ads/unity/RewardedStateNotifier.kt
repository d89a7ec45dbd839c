/*
 * Sends each rewarded state name to Unity as an EARewardedStateChanged message with a state field.
 */
package com.lorrafen.ads.unity

import com.lorrafen.unity.UnityMessage

internal object RewardedStateNotifier : (String) -> Unit {

    override fun invoke(state: String) {
        UnityMessage("EARewardedStateChanged")
            .put("state", state)
            .send()
    }
}
