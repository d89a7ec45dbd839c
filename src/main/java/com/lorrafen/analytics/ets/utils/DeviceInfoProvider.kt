package com.lorrafen.analytics.ets.utils

/**
 * Device and app values that ETS events carry; WebDeviceInfoProvider reads them from DeviceInfo.
 */
internal interface DeviceInfoProvider {
    fun advertisingId(): String?
    fun appVersion(): String
    fun appVersionRaw(): String
    fun osName(): String
    fun osVersion(): String
    fun locale(): String
    fun timezone(): String

    /** The adid that requests send as x-easy-adid; null while the advertising id is unknown. */
    fun getAdidOrNull(): String? = advertisingId()
}
