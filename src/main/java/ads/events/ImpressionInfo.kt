package ads.events

import ads.eventinfo.CommonInfo

/**
 * Defines common item that can be added as unique identifier for the ad impression.
 */
interface ImpressionInfo : CommonInfo {
    /**
     * Unique identifier for the ad impression.
     * @return String object that represents identifier.
     */
    val id: String

    /**
     * Increase inner attempts counter.
     */
    fun incrementAttempts()
}
