package ccpa

import consent.SettingValue

/**
 * Represents consent statuses.
 */
enum class CcpaStatus(val value: Int, val isDoNotSellMyData: Boolean) : SettingValue {

    /**
     * Initial state. Hasn't generated yet any consents for this type.
     */
    UNKNOWN(-1, false),

    /**
     * Consent is granted.
     */
    ACCEPTED(1, false),

    /**
     * Consent is rejected.
     */
    REJECTED(2, true);

    companion object {
        /**
         * Any value without a matching entry, including null, yields UNKNOWN.
         */
        fun fromValue(value: Int?): CcpaStatus {
            return values().find {
                it.value == value
            } ?: UNKNOWN
        }
    }
}
