/*
 * Gson-mapped rate dialog config whose field initializers act as defaults for any key missing from
 * the JSON, since the class has a no-argument constructor. The version is read from the "ver" key,
 * and the on/off flag arrives as an integer that isEnabled turns into a Boolean.
 */
package com.lorrafen.rate.config

import com.google.gson.annotations.SerializedName

internal class RateConfigImpl : RateConfig {

    /**
     * Kept as an Int to match the JSON value and hidden behind isEnabled.
     */
    @SerializedName("enabled")
    private var enabled: Int = 0

    @SerializedName("start")
    override val start: Int = 1

    @SerializedName("interval")
    override val interval: Int = 10

    @SerializedName("limit")
    override val limit: Int = 3

    @SerializedName("ver")
    override val version: Int = 1

    @SerializedName("title")
    override val title: String = "Hello"

    @SerializedName("message")
    override val message: String = "Do you like our app?"

    @SerializedName("ok")
    override val ok: String = "Yes, Rate it!"

    @SerializedName("cancel")
    override val cancel: String = "Cancel"

    /**
     * Only exactly 1 enables the dialog, so 0, 2 or a missing key all leave it disabled.
     */
    override val isEnabled: Boolean
        get() = enabled == 1

    override fun toString(): String {
        return "RateConfigImpl(enabled=$enabled, start=$start, interval=$interval, limit=$limit, version=$version, title='$title', message='$message', ok='$ok', cancel='$cancel')"
    }
}
