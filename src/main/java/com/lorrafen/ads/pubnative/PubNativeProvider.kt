/*
 * Binds the generic ad network core contract to PubNativeConfig.
 */
package com.lorrafen.ads.pubnative

import com.lorrafen.ads.core2.AdNetworkCore
import com.lorrafen.ads.pubnative.config.PubNativeConfig

internal interface PubNativeProvider : AdNetworkCore<PubNativeConfig>
