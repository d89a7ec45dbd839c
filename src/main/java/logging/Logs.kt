package logging

import ads.core.EasyAdsLogger
import com.lorrafen.ads.banner.log.BannerLogger

/** The ads and banner loggers under the names that the banner files read. */
object Logs {
    val adLogger: Logger2 get() = EasyAdsLogger
    val logger: Logger2 get() = BannerLogger
    fun log(message: String) = BannerLogger.log(message)
}
