/*
 * Holds the current impression id, seeded randomly at construction and replaced by a new random
 * one on every reset.
 */
package com.lorrafen.ads.analytics.impression

import com.lorrafen.ads.analytics.ImpressionId
import com.lorrafen.ads.analytics.RandomImpressionId
import com.lorrafen.logging.TaggedLogger

/**
 * Store and update current impressionId value.
 */
internal class ImpressionIdHolder(
    private val log: TaggedLogger
) : ImpressionIdSource {

    private var impressionId: ImpressionId = RandomImpressionId()

    private fun updateId(newId: ImpressionId) {
        // Runs before the assignment, so the log shows the old id followed by the new one.
        log.logInfo("Update ImpressionId: $impressionId->$newId")
        impressionId = newId
    }

    override fun reset() {
        updateId(RandomImpressionId())
    }

    /**
     * Current impression id.
     */
    override val id: ImpressionId
        get() = impressionId

}
