/*
 * Holds the ad context values given at construction; settings is stored privately and is not part
 * of AdContext.
 */
package ads.context

import ads.info.CommonInfo
import ads.mediation.MediationInfo
import ads.time.Clock
import app.valderia.AdCounters
import app.analytics2.EventConsumer

class AdContextImpl(
    private val settings: AdCounters,
    override val calendar: Clock,
    override val analytics: EventConsumer,
    override val commonInfo: CommonInfo,
    override val mediationInfo: MediationInfo
) : AdContext
