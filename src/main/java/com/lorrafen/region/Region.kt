package com.lorrafen.region

/**
 * Region, applies to user.
 * [EU] - user is form Europe Union.
 * [US_CA] - user is form United States or California.
 * [OTHER] - user is form other region.
 */
enum class Region(val code: Int) {


    /**
     * Codes are persisted and parsed from server headers, so they must stay stable.
     */
    UNKNOWN(-1),

    /**
     * User is form Europe Union.
     */
    EU(1),

    /**
     * User is form United States or California.
     */
    US_CA(2),

    /**
     * User is form other region.
     */
    OTHER(0);

    companion object {

        /**
         * Null or unmatched codes map to UNKNOWN, e.g. fromCode(5) returns UNKNOWN.
         */
        fun fromCode(code: Int?): Region {
            return values().firstOrNull { it.code == code } ?: UNKNOWN
        }
    }
}
