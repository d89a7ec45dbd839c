/*
 * Lists GDPR consent outcomes with their stored codes; fromCode maps null or any unmatched code,
 * such as 0, to UNKNOWN.
 */
package com.lorrafen.consent.gdpr

import com.lorrafen.consent.state.ConsentState

enum class GdprStatus(val code: Int) : ConsentState {

    UNKNOWN(-1),

    ACCEPTED(1),

    REJECTED(2),

    PARTIAL(3);

    companion object {
        fun fromCode(code: Int?): GdprStatus {
            return values().firstOrNull { it.code == code } ?: UNKNOWN
        }
    }
}
