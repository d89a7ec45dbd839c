package mediation

import app.analytics.events.Event
import mediation.config2.MediatorConfig

/**
 * The banner mediator of the current config, added to each banner event.
 */
class MediationInfo internal constructor(initialConfig: MediatorConfig) {

    @Volatile
    private var config: MediatorConfig = initialConfig

    internal fun update(config: MediatorConfig) {
        this.config = config
    }

    fun addMediationInfo(event: Event.NamedEventBuilder) {
        event.putValue("mediator", config.adNetwork.value)
    }
}
