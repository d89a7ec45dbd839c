package com.lorrafen.ads

/**
 * Dimension ids of the ad safety views and the native ad options view.
 */
internal object AdDimens {
    val closeButtonSize = R.dimen.closeButtonSize
    val closeButtonPadding = R.dimen.closeButtonPadding
    val easyAdClickRegions = R.dimen.easyAdClickRegions
    val adOptionsSize = R.dimen.adOptionsSize
    val adOptionsPadding = R.dimen.adOptionsPadding
}
