package rating

import serialization.FieldName

/**
 * FieldName gives each property's serialized key. The initial values below apply when a key is not
 * filled in.
 */
internal class RateConfigImpl : RateConfig {

    /**
     * Stored as an Int, and only exactly 1 enables. For example, 0, 2 or -1 all leave the dialog
     * disabled.
     */
    @FieldName("enabled")
    private var enabled: Int = 0

    @FieldName("start")
    override val start: Int = 1

    /**
     * Interval at which the Rate dialog should be shown.
     */
    @FieldName("interval")
    override val interval: Int = 10

    /**
     * Maximum number of shows of the rate dialog.
     */
    @FieldName("limit")
    override val limit: Int = 3

    /**
     * The serialized key is ver, not version.
     */
    @FieldName("ver")
    override val version: Int = 1

    /**
     * Rate dialog title.
     */
    @FieldName("title")
    override val title: String = "Hello"

    @FieldName("message")
    override val message: String = "Do you like our app?"

    /**
     * Text for button, that start rate process.
     */
    @FieldName("ok")
    override val okText: String = "Yes, Rate it!"

    /**
     * Text for button, that cancel rate process.
     */
    @FieldName("cancel")
    override val cancelText: String = "Cancel"

    override val isEnabled: Boolean get() = enabled == 1

    override fun toString(): String {
        return "RateConfigImpl(enabled=$enabled, start=$start, interval=$interval, limit=$limit, version=$version, " +
                "title='$title', message='$message', ok='$okText', cancel='$cancelText')"
    }
}
