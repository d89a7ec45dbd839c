/*
 * Smaato's network core, typed to the Smaato configuration.
 */
package com.lorrafen.ads.smaato

import com.lorrafen.ads.core2.AdNetworkCore
import com.lorrafen.ads.smaato.config.SmaatoConfig

interface SmaatoWrapper : AdNetworkCore<SmaatoConfig>
