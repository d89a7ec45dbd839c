package com.lorrafen.stability.resources

import com.lorrafen.analytics.event.Event
import com.lorrafen.analytics.eventproviders.EventProvider

/**
 * Information about the RAM utilisation.
 *
 * @param availableBytes available memory.
 * @param totalBytes total memory.
 * @param threshold memory threshold at which the system considers memory to be low.
 * @param lowMemory whether the system considers itself to be in a low memory situation.
 */
data class RamInfo(
    val availableBytes: Long,
    val totalBytes: Long,
    val threshold: Long,
    val lowMemory: Boolean
) : EventProvider {

    /**
     * Sizes are sent in truncated decimal megabytes. For example, 3_900_000_000 gives
     * ram_total=3900. lowMemory is sent as 1 or 0.
     */
    override fun enrichEvent(eventBuilder: Event.PlainEventBuilder) {
        eventBuilder.putLong("ram_available", ByteUnit.BYTES.convert(availableBytes))
        eventBuilder.putLong("ram_total", ByteUnit.BYTES.convert(totalBytes))
        eventBuilder.putLong("ram_threshold", ByteUnit.BYTES.convert(threshold))
        eventBuilder.putInt("ram_is_low", if (lowMemory) 1 else 0)
    }

    override fun toString(): String {
        return "RAM:\n" +
                "available=${ByteUnit.BYTES.convert(availableBytes)}MB,\n" +
                "total=${ByteUnit.BYTES.convert(totalBytes)}MB,\n" +
                "threshold=${ByteUnit.BYTES.convert(threshold)}MB,\n" +
                "isLowMemory=$lowMemory"
    }
}
