/*
 * Setup hooks for ConfigRepository: a params provider and an A/B-apply stream.
 */
package config

import network.ParamsProvider
import nl.r_2

interface ConfigSetup {
    fun setProvider(provider: ParamsProvider)
    fun subscribeAbApply(abApplyObservable: r_2<Unit>)
}
