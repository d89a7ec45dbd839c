package com.lorrafen.ads.analytics.impression

import com.lorrafen.ads.analytics.ImpressionId

/**
 * Source of impressionId.
 */
internal interface ImpressionIdSource {

    /**
     * Current impression id.
     */
    val id: ImpressionId

    /**
     * Generate new impressionId and update it.
     */
    fun reset()

}
