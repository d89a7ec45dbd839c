package com.lorrafen.ads.unity2

import com.lorrafen.ads.core2.AdNetworkCore
import com.lorrafen.ads.unity.config.UnityConfig

/**
 * Unity native SDK wrapper
 */
internal interface UnityWrapper : AdNetworkCore<UnityConfig>
