/*
 * Implements AppComponents by returning the constructor values directly, so each property gives
 * back the same instance on every read.
 */
package ads.di

import ads.info.CommonInfo
import app.valderia.AdCounters
import app.analytics2.EventConsumer
import app.mediation.MediationInfo
import app.time.Clock

class AppComponentsImpl(
    private val settings: AdCounters,
    override val calendar: Clock,
    override val analytics: EventConsumer,
    override val commonInfo: CommonInfo,
    override val mediationInfo: MediationInfo
) : AppComponents
