package com.lorrafen.ads.bidding.inneractive

import com.lorrafen.ads.core2.AdNetworkCore
import com.lorrafen.ads.inneractive.config.InneractiveConfig

/**
 * Binds the generic network core to InneractiveConfig.
 */
internal interface IInneractiveProvider : AdNetworkCore<InneractiveConfig>
