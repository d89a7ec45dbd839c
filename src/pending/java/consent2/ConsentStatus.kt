/*
 * Consent states, each with an integer code.
 */
package consent2

import consent.SettingValue

enum class ConsentStatus(private val value: Int) : SettingValue {

    UNKNOWN(-1),
    ACCEPTED(1);

    companion object {

        /**
         * Null or unmatched codes map to UNKNOWN, so 1 gives ACCEPTED and 0 gives UNKNOWN.
         */
        fun fromValue(value: Int?): ConsentStatus {
            return values().firstOrNull {
                value == it.getValue()
            } ?: UNKNOWN
        }
    }

    fun getValue(): Int {
        return value
    }
}
