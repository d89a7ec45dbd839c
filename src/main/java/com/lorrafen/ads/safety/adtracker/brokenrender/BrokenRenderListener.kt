package com.lorrafen.ads.safety.adtracker.brokenrender

/**
 * Notified by the detector when a screenshot has a single color.
 */
interface BrokenRenderListener {

    /**
     * Called when a broken render is detected.
     */
    fun onBrokenRender()

}
