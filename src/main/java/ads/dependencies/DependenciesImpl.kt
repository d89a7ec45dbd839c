/*
 * Implements Dependencies as a plain holder: each of the five services is passed to the
 * constructor and exposed as given.
 */
package ads.dependencies

import ads.info.CommonInfo
import app.valderia.AdCounters
import app.analytics2.EventConsumer
import mediation.MediationInfo
import time.Clock

internal class DependenciesImpl(
    override val settings: AdCounters,
    override val calendar: Clock,
    override val analytics: EventConsumer,
    override val commonInfo: CommonInfo,
    override val mediationInfo: MediationInfo
) : Dependencies
