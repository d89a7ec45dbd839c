package com.lorrafen.consent.state.ccpa

import com.lorrafen.consent.state.ConsentState

/**
 * Represents user choice of personalized ads and data transfer for CCPA (California Consumer Privacy Act).
 */
enum class CcpaState constructor(val code: Int, val isOptOut: Boolean) : ConsentState {
    /**
     * Codes are persisted, and UNKNOWN is both the default and the fallback.
     */
    UNKNOWN(-1, false),
    ACCEPTED(1, false),
    /**
     * Only REJECTED counts as opt-out, and UNKNOWN does not.
     */
    REJECTED(2, true);

    companion object {
        /**
         * Returns [CcpaState] by integer [code].
         */
        fun fromCode(code: Int?): CcpaState {
            return CcpaState.values()
                .firstOrNull { it.code == code }
                ?: UNKNOWN
        }
    }
}
