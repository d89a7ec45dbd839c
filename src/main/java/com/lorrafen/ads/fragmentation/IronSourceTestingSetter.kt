/*
 * Maps the testing flag onto IronSource adapter debug output.
 */
package com.lorrafen.ads.fragmentation

import com.ironsource.mediationsdk.IronSource

internal object IronSourceTestingSetter : (Boolean) -> Unit {

    override fun invoke(enabled: Boolean) = IronSource.setAdaptersDebug(enabled)
}
