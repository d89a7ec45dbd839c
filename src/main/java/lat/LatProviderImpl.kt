/*
 * Keeps the limit-ad-tracking (LAT) flag in a boolean preference and refreshes it from the
 * advertising-id source, once at construction and again on every foreground-tracker event equal to
 * 101. isEnabled reads the stored value. observeEnabled exposes the preference's changes. An
 * atomic flag ensures only one ad-info lookup runs at a time, and both result callbacks clear it.
 */
package lat

import advertising.AdIdSource
import com.lorrafen.consent.log.ConsentLog
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.rxkotlin.subscribeBy
import app.state.ForegroundTracker
import java.util.concurrent.atomic.AtomicBoolean

internal class LatProviderImpl(
    applicationTracker: ForegroundTracker,
    settings: LatSettings,
    private val identification: AdIdSource
) : LatProvider {

    /**
     * True while an ad-info request is outstanding and cleared on success or error; if a path
     * failed to clear it, every later refresh would be skipped.
     */
    private val refreshing = AtomicBoolean(false)

    private val isLatEnabledPreference = settings.getLatPreference()
    /**
     * distinctUntilChanged drops repeats, so storing the same LAT value twice emits only once.
     */
    private val latStream: Observable<Boolean> = isLatEnabledPreference.asObservable().distinctUntilChanged()

    init {
        // fromAction runs refresh on subscription before andThen switches to tracker events, so
        // the initial refresh always precedes any refresh triggered by the foreground.
        val refreshes: Observable<Int> = Completable.fromAction { refresh() }
            .andThen(
                applicationTracker
                    .asObservable(false)
                    .filter {
                        // 101: application moved to foreground
                        it == 101
                    }
            )
        refreshes.subscribeBy(
            onNext = { refresh() }
        )
    }

    override fun isEnabled(): Boolean = isLatEnabledPreference.get()

    override fun observeEnabled(): Observable<Boolean> = latStream

    private fun refresh() {
        // A refresh that arrives during a lookup is dropped, not queued.
        if (!refreshing.compareAndSet(false, true)) {
            ConsentLog.info("[LatProvider] Refresh already in progress, skipped")
            return
        }
        ConsentLog.info("[LatProvider] refresh started")
        identification.getAdInfoSingle()
            .map { it.isLimitAdTrackingEnabled }
            .subscribeBy(
                onError = { throwable ->
                    ConsentLog.warning("[LatProvider] Error on LAT refresh: ${throwable.message}")
                    refreshing.set(false)
                },
                onSuccess = { isEnabled ->
                    ConsentLog.debug("[LatProvider] LAT updated, isEnabled=$isEnabled")
                    storeLat(isEnabled)
                    refreshing.set(false)
                }
            )
    }

    private fun storeLat(isEnabled: Boolean) {
        isLatEnabledPreference.set(isEnabled)
    }
}
