/*
 * Lists the shared services ad code reads: a clock, common and mediation info, an analytics
 * consumer and ad counters.
 */
package ads.dependencies

import ads.info.CommonInfo
import app.valderia.AdCounters
import app.analytics2.EventConsumer
import mediation.MediationInfo
import time.Clock

interface Dependencies {

    val calendar: Clock

    val commonInfo: CommonInfo

    val mediationInfo: MediationInfo

    val analytics: EventConsumer

    val settings: AdCounters
}
