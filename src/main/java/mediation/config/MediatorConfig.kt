/*
 * Ad-unit configuration for a mediator, adding free-form string parameters.
 */
package mediation.config

import ads.auction.AdUnitConfig

interface MediatorConfig : AdUnitConfig {
    val extraParams: Map<String, String>
}
