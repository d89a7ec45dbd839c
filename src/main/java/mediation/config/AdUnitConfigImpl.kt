/*
 * Holds one ad unit's enabled flag, id and extra string parameters.
 */
package mediation.config

internal class AdUnitConfigImpl(
    override val isEnabled: Boolean,
    override val adUnitId: String,
    override val extraParams: Map<String, String>
) : MediatorConfig
