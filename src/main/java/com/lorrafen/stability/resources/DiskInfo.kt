/*
 * Holds raw byte counts for /data and reports them to analytics events and strings in whole
 * megabytes.
 */
package com.lorrafen.stability.resources

import com.lorrafen.analytics.event.Event
import com.lorrafen.analytics.eventproviders.EventProvider

/**
 * Information about the /data partition disk usage.
 *
 * @param availableBytes available space.
 * @param totalBytes total space.
 */
data class DiskInfo(
    val availableBytes: Long,
    val totalBytes: Long
) : EventProvider {

    override fun enrichEvent(eventBuilder: Event.PlainEventBuilder) {
        // BYTES.convert divides by 1_000_000 with truncation, so 32_500_400_000 bytes becomes
        // 32500 and anything below one million becomes 0.
        eventBuilder.putLong("disk_available", ByteUnit.BYTES.convert(availableBytes))
        eventBuilder.putLong("disk_total", ByteUnit.BYTES.convert(totalBytes))
    }

    override fun toString(): String {
        return "Disk (/data):\n" +
                "available=${ByteUnit.BYTES.convert(availableBytes)}MB,\n" +
                "total=${ByteUnit.BYTES.convert(totalBytes)}MB"
    }
}
