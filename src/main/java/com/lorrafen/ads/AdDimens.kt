package com.lorrafen.ads

/**
 * Dimension ids of the ad safety views.
 */
internal object AdDimens {
    val closeButtonSize = R.dimen.closeButtonSize
    val closeButtonPadding = R.dimen.closeButtonPadding
    val easyAdClickRegions = R.dimen.easyAdClickRegions
}
