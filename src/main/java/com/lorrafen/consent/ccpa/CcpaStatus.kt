/*
 * Lists CCPA states with their stored codes; fromCode turns null or any unmatched code, such as 2,
 * into UNKNOWN.
 */
package com.lorrafen.consent.ccpa

import com.lorrafen.consent.state.ConsentState

enum class CcpaStatus(val code: Int) : ConsentState {

    UNKNOWN(-1),

    ACCEPTED(1);

    companion object {
        fun fromCode(code: Int?): CcpaStatus {
            return values().firstOrNull { it.code == code } ?: UNKNOWN
        }
    }
}
