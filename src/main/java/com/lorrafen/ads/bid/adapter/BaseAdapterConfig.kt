/*
 * Fills the network and name fields from constructor values and adds device checks. Tablet status
 * is read once at construction, while landscape orientation is read again on every access.
 */
package com.lorrafen.ads.bid.adapter

import android.content.Context
import com.lorrafen.ads.AdNetwork
import com.lorrafen.extensions.isLandscape
import com.lorrafen.extensions.isTablet

/**
 * Basic implementation for easy adapter configuration.
 */
internal abstract class BaseAdapterConfig(
    private val context: Context,
    override val adNetwork: AdNetwork,
    override val adGroupName: String,
    override val adUnitName: String
) : AdapterConfig {

    private val deviceSupported: Boolean = context.isTablet

    open val isAvailable: Boolean get() = context.isLandscape()

    open val isDeviceSupported: Boolean get() = deviceSupported

}
