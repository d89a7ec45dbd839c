package adcontrol

import com.lorrafen.ads.control.DefaultFeatureToggle
import com.lorrafen.ads.control.FeatureToggle
import logging.Logger2

/** The banner's client and server switches: the ads module's feature toggle. */
internal typealias AdToggle = FeatureToggle

/** Server switch from the config; the client switch waits for enableBanner. */
internal fun AdToggleImpl(isEnabled: Boolean, logs: Logger2): AdToggle =
    DefaultFeatureToggle(serverEnabled = isEnabled, log = logs)
