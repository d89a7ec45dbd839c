/*
 * Switches MobileFuse test mode on or off from the testing flag.
 */
package com.lorrafen.ads.fragmentation

import com.mobilefuse.sdk.MobileFuseSettings

internal object MobileFuseTestingSetter : (Boolean) -> Unit {

    override fun invoke(enabled: Boolean) = MobileFuseSettings.setTestMode(enabled)
}
