package logs

import com.lorrafen.ads.banner.log.BannerLogger
import logging.Logger2

/** The banner logger under the name that the ads module reads. */
object Logs {
    val default: Logger2 get() = BannerLogger
}
