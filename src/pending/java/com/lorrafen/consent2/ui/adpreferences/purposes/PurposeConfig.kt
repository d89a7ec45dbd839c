/*
 * Source-only annotation whose companion returns the fixed purpose id set 1, 3, 4, 5, 6.
 */
package com.lorrafen.consent2.ui.adpreferences.purposes

@Retention(AnnotationRetention.SOURCE)
internal annotation class PurposeConfig {

    companion object {

        fun getPurposeIds() = setOf(
            1,
            3,
            4,
            5,
            6
        )

    }

}
