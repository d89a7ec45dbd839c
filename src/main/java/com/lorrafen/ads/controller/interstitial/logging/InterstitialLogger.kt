/*
 * Single shared tagged logger for interstitial code, with a fixed tag and namespace.
 */
package com.lorrafen.ads.controller.interstitial.logging

import com.lorrafen.logging.TaggedLogger

internal object InterstitialLogger : TaggedLogger(
    tag = "EasyInter",
    loggerNamespace = "com.lorrafen.ads.interstitial"
)
