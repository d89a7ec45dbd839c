/*
 * Shared tagged logger for banner code, using tag "EasyBanner" under the banner package.
 */
package com.lorrafen.ads.banner.log

import com.lorrafen.logging.TaggedLogger

object BannerLogger : TaggedLogger("EasyBanner", "com.lorrafen.ads.banner")
