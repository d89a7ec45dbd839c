/*
 * Groups the clock, common info, mediation info and analytics consumer that ad code works with.
 */
package ads.context

import ads.info.CommonInfo
import ads.mediation.MediationInfo
import ads.time.Clock
import app.analytics2.EventConsumer

interface AdContext {

    val calendar: Clock
    val commonInfo: CommonInfo
    val mediationInfo: MediationInfo
    val analytics: EventConsumer
}
