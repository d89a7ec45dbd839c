package app.impression

import ads.events.ImpressionInfo

/**
 * Holds one current impression id: renewId replaces it and sendImpression counts attempts on it.
 */
interface ImpressionController {

    /**
     * Increase attempts counter of the current impression id.
     */
    fun sendImpression()

    /**
     * Generate new impression id.
     */
    fun renewId()

    /**
     * Current impression id.
     */
    val id: ImpressionInfo
}
