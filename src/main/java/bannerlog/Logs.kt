package bannerlog

import com.lorrafen.ads.banner.log.BannerLogger
import logging.Logger2

/** The banner logger under the name that the banner load cycle reads. */
object Logs {
    val log: Logger2 get() = BannerLogger
}
