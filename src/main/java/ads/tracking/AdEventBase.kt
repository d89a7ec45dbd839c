package ads.tracking

import app.analytics2.EventConsumer
import time.Clock

/** Base of the ad event trackers: where their events go and the clock they measure with. */
abstract class AdEventBase(
    protected val analytics: EventConsumer,
    protected val calendar: Clock
) : AdLifecycleListener
