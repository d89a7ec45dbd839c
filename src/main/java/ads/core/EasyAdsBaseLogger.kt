/*
 * Declares one shared Logger2 instance built from two fixed strings.
 */
package ads.core

import logging.Logger2

object EasyAdsBaseLogger : Logger2("EasyAdsBase", "com.lorrafen.ads")
