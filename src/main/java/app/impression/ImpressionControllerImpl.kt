/*
 * Keeps one current impression id, starting with a random one. renewId swaps in a fresh random id
 * and logs the old and new values, and sendImpression increments attempts on whichever id is
 * current.
 */
package app.impression

import ads.events.ImpressionInfo
import ads.events.RandomImpressionInfo
import logging.Logger2

class ImpressionControllerImpl(
    private val log: Logger2
) : ImpressionController {

    private var impressionId: ImpressionInfo = RandomImpressionInfo()

    private fun setImpressionId(value: ImpressionInfo) {
        log.info("Update ImpressionId: $impressionId->$value")
        impressionId = value
    }

    override fun sendImpression() {
        id.incrementAttempts()
    }

    override fun renewId() {
        setImpressionId(RandomImpressionInfo())
    }

    override val id: ImpressionInfo
        get() = impressionId
}
