/*
 * Writes app, SDK, locale, timezone and OS details into each event's params as strings. Device
 * fields come from the device info provider and one value comes from the client status. Writing
 * the same key again replaces the earlier value.
 */
package com.lorrafen.analytics.ets.utils

import com.lorrafen.analytics.client.ClientStatus
import com.lorrafen.analytics.events.EtsEvent

internal class SdkInfoEnricher(
    private val connectionStateManager: ClientStatus,
    private val deviceInfoProvider: DeviceInfoProvider
) : EventEnricher {

    override fun enrich(event: EtsEvent) {
        event.params.run {
            putString("app_version", deviceInfoProvider.appVersion())
            putString("app_version_raw", deviceInfoProvider.appVersionRaw())
            // The SDK version is a fixed literal, so it must be edited by hand whenever the
            // version changes.
            putString("sdk_version", "1.2.0")
            putString("connection_type", connectionStateManager.adid)
            putString("locale", deviceInfoProvider.locale())
            putString("timezone", deviceInfoProvider.timezone())
            putString("os_name", deviceInfoProvider.osName())
            putString("os_version", deviceInfoProvider.osVersion())
        }
    }
}
