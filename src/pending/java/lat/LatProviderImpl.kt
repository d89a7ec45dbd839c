package lat

import advertising.AdIdSource
import logger.ConsentLogger
import nl.b_2
import nl.r_2
import nm.h
import nm.k
import app.state.ForegroundTracker
import java.util.concurrent.atomic.AtomicBoolean

internal class LatProviderImpl(
    applicationTracker: ForegroundTracker,
    settings: LatSettings,
    private val identification: AdIdSource
) : LatProvider {

    /**
     * Allows one refresh at a time. Both callbacks reset it; otherwise every later refresh would
     * be skipped.
     */
    private val refreshing = AtomicBoolean(false)

    private val isLatEnabledPreference = settings.getLatPreference()
    /**
     * Built once, so every observer shares the same stream.
     */
    private val latStream: r_2<Boolean> = isLatEnabledPreference.asObservable().w()

    init {
        // refresh() runs from here and again for each tracker value equal to 101.
        val refreshes: r_2<Int> = b_2.r { refresh() }
            .g(
                applicationTracker
                    .asObservable(false)
                    .G {
                        // 101: application moved to foreground
                        it == 101
                    }
            )
        refreshes.k(
            onNext = { refresh() }
        )
    }

    override fun isEnabled(): Boolean = isLatEnabledPreference.get()

    override fun observeEnabled(): r_2<Boolean> = latStream

    private fun refresh() {
        // Checking and setting happen in one atomic step, so overlapping calls cannot both start a
        // refresh.
        if (!refreshing.compareAndSet(false, true)) {
            ConsentLogger.info("[LatProvider] Refresh already in progress, skipped")
            return
        }
        ConsentLogger.info("[LatProvider] refresh started")
        identification.getAdInfoSingle()
            .y { it.isLimitAdTrackingEnabled }
            .h(
                onError = { throwable ->
                    ConsentLogger.warning("[LatProvider] Error on LAT refresh: ${throwable.message}")
                    refreshing.set(false)
                },
                onSuccess = { isEnabled ->
                    ConsentLogger.debug("[LatProvider] LAT updated, isEnabled=$isEnabled")
                    storeLat(isEnabled)
                    refreshing.set(false)
                }
            )
    }

    private fun storeLat(isEnabled: Boolean) {
        // isEnabled() and latStream both read this preference, so both see the stored value.
        isLatEnabledPreference.set(isEnabled)
    }
}
