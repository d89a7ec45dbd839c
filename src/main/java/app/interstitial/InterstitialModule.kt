/*
 * Shared Logger2 singleton for interstitial code, built from two fixed strings.
 */
package app.interstitial

import logging.Logger2

internal object InterstitialModule : Logger2("EasyInter", "com.lorrafen.ads.interstitial")
