/*
 * Binds the shared network core contract to AdMob's own configuration type.
 */
package com.lorrafen.ads.admob

import com.lorrafen.ads.core2.AdNetworkCore
import com.lorrafen.ads.admob.config.AdMobConfig

internal interface AdMobProvider : AdNetworkCore<AdMobConfig>
