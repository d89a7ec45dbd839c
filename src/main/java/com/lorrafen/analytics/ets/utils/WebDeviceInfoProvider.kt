/*
 * Implements the device info provider over a DeviceInfo built from the Android context, turning
 * its fields into strings for enrichers. The timezone is read from the JVM default on each call
 * and formatted by the companion helper as a UTC offset.
 */
package com.lorrafen.analytics.ets.utils

import android.content.Context
import com.lorrafen.web.utils.DeviceInfo
import java.util.TimeZone
import kotlin.math.abs

internal class WebDeviceInfoProvider(context: Context) : DeviceInfoProvider {

    companion object {
        /** Formats the raw offset of [timeZone] as "UTC+HH:MM". */
        fun formatUtcOffset(timeZone: TimeZone): String {
            // rawOffset leaves out daylight saving, so a zone that is on summer time still reports
            // its standard offset.
            val offset = timeZone.rawOffset
            val absOffset = abs(offset)

            val sign = if (offset < 0) "-" else "+" // Add offset sign.
            val totalSeconds = absOffset / 1000
            val hours = totalSeconds / 3600
            // Example: -19800000 ms gives 19800 s, which is 5 hours and 30 minutes, printed as
            // UTC-05:30.
            val minutes = totalSeconds % 3600 / 60
            return "UTC$sign${hours.toString().padStart(2, '0')}:${
                minutes.toString().padStart(2, '0')
            }"
        }
    }

    private val deviceInfo = DeviceInfo(context)

    override fun advertisingId(): String? = deviceInfo.advertisingId

    override fun appVersion(): String = deviceInfo.appVersion

    /**
     * Joins the version name and the version code with a dot.
     */
    override fun appVersionRaw(): String = "${deviceInfo.appVersion}.${deviceInfo.appVersionCode}"

    override fun osName(): String = deviceInfo.osName

    override fun osVersion(): String = deviceInfo.osVersion

    override fun locale(): String = deviceInfo.locale.toLanguageTag()

    override fun timezone(): String {
        val timezone = TimeZone.getDefault()
        return formatUtcOffset(timezone)
    }
}
