package lifecycle

/**
 * The client switch of the banner, called through the ads API's EnableBanner and DisableBanner.
 */
interface BannerLifecycle {
    fun enableBanner()
    fun disableBanner()
}
