package com.lorrafen.region

/**
 * Shows what source region was received from.
 * [MANUAL] - it was set manually thru [AppliesProvider].
 * [SERVER] - it was received from the server.
 */
enum class RegionSource(val code: Int) {

    /**
     * it was set manually thru [AppliesProvider].
     */
    MANUAL(1),

    /**
     * it was received from the server.
     */
    SERVER(2);

    companion object {

        /**
         * Null or unmatched codes map to MANUAL, matching the stored default.
         */
        fun fromCode(code: Int?): RegionSource {
            return values().firstOrNull { it.code == code } ?: MANUAL
        }
    }
}
