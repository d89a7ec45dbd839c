package com.lorrafen.ads.banner.impression

/**
 * Listens events only for particular banner
 */
interface BannerInteractionListener {

    /**
     * Callback for showed impression
     */
    fun onImpression()

    /**
     * Callback for user click during impression
     */
    fun onClick()
}
