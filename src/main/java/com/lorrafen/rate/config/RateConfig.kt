package com.lorrafen.rate.config

/** Config for the rate dialog show. */
interface RateConfig : RateDialogTexts {

    /** Disabled by default */
    val isEnabled: Boolean

    /** The minimum counter after which you can show the dialog */
    val start: Int

    /** Interval between two shows */
    val interval: Int

    /** Version of the rate window */
    val version: Int

    /** Maximum count of showing of the rate window */
    val limit: Int
}
