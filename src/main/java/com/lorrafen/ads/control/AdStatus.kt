/*
 * Source-only annotation whose companion holds three ad state codes; getStateName names them and
 * returns a fallback string for any other value.
 */
package com.lorrafen.ads.control

@Retention(AnnotationRetention.SOURCE)
annotation class AdStatus {

    companion object StatusNames {

        const val NOT_SHOWN = 1
        const val SHOWN = 2
        const val CLOSED = 3

        fun getStateName(state: Int): String {
            return when (state) {
                NOT_SHOWN -> "NOT_SHOWN"
                SHOWN -> "SHOWN"
                CLOSED -> "CLOSED"
                else -> "Not Implemented!"
            }

        }
    }
}
