package consent4

import app.analytics.events.Event
import info.CommonInfo

/**
 * Passes one appendTo call on to five consent and region providers, so a single event receives all
 * of their fields.
 */
internal class CompositeConsentProvider(
        latStateProvider: CommonInfo,
        regionStateProvider: CommonInfo,
        easyConsentStateProvider: CommonInfo,
        gdprConsentStateProvider: CommonInfo,
        ccpaConsentStateProvider: CommonInfo
) : CommonInfo {

    /**
     * setOf keeps insertion order, so providers append in parameter order. If the same instance is
     * passed twice, it is kept once and its fields are written once.
     */
    private val providers = setOf(
            latStateProvider,
            regionStateProvider,
            easyConsentStateProvider,
            gdprConsentStateProvider,
            ccpaConsentStateProvider
    )

    /**
     * latStateProvider is inserted first, so first() always returns it.
     */
    val latProvider: CommonInfo = providers.first()

    override fun appendTo(eventBuilder: Event.NamedEventBuilder) {
        providers.forEach {
            it.appendTo(eventBuilder)
        }
    }
}
