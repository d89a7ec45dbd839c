/*
 * Null-object RateConfig with the dialog disabled, every counter set to zero and every dialog text
 * empty.
 */
package com.lorrafen.rate.config

internal class EmptyRateConfig : RateConfig {

    override val start = 0

    override val interval = 0

    override val version = 0

    override val limit = 0

    override val isEnabled = false

    override val title = ""

    override val message = ""

    override val ok = ""

    override val cancel = ""
}
