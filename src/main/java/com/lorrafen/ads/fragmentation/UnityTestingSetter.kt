/*
 * Maps the testing flag straight to Unity Ads debug mode.
 */
package com.lorrafen.ads.fragmentation

import com.unity3d.ads.UnityAds

internal object UnityTestingSetter : (Boolean) -> Unit {

    override fun invoke(enabled: Boolean) = UnityAds.setDebugMode(enabled)
}
