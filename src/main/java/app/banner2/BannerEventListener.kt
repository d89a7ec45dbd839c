package app.banner2

/**
 * Receives a banner's impression and click; AbstractBanner calls it on its SHOWING and CLICKED
 * states.
 */
interface BannerEventListener {
    fun onImpression()
    fun onClick()
}
