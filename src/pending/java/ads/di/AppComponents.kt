/*
 * Bundles the clock, event consumer, common event info and mediation info behind one interface.
 */
package ads.di

import ads.info.CommonInfo
import app.analytics2.EventConsumer
import app.mediation.MediationInfo
import app.time.Clock

interface AppComponents {

    val calendar: Clock
    val analytics: EventConsumer
    val commonInfo: CommonInfo
    val mediationInfo: MediationInfo
}
