/*
 * A source-only annotation whose companion getter returns a new purpose-id set on each read.
 */
package com.lorrafen.consent2.ui.adpreferences.partners

@Retention(AnnotationRetention.SOURCE)
annotation class PartnerDefaults {

    companion object PurposeIds {
        val defaultIds: Set<Int>
            get() = setOf(1, 3, 5)
    }
}
