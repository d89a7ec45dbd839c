/*
 * Starts, stops and tears down native ad load cycles in reaction to the toggle, app tracker,
 * network and mediator streams wired in init. Each start request must pass the canLoad gate before
 * it starts every registered cycle. A lost connection or a tracker value of 100 stops the cycles,
 * and disabling tears down both cycles and loaders. setConfig forwards changed configs to the
 * cycles and mirrors the enabled flag into the server setting.
 */
package com.lorrafen.ads.core.loadcycle

import com.lorrafen.ads.core.loadcycle.config.NativeAdConfig
import com.lorrafen.ads.loadcycle.di.ConfiguredLoadCycleDi
import com.lorrafen.ads.nativeinfo.EasyNativeLog
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.subjects.PublishSubject
import java.util.concurrent.CopyOnWriteArrayList

internal class AdLoadManagerImpl(
    di: ConfiguredLoadCycleDi
) : AdLoadManager {

    private val settings = di.toggle
    private val mediator = di.mediatorNativeAdManager
    private val appState = di.applicationTracker
    private val network = di.connectionManager
    private val levelAttempt = di.loadCycleDi
    private var config = di.initialConfig

    private val rateSubject = PublishSubject.create<Double>()
    override val loadRate: Observable<Double> = rateSubject

    private val loadCycles = CopyOnWriteArrayList<LoadCycle>()
    private val adLoaders = CopyOnWriteArrayList<AdLoader2>()

    init {
        // Only false values pass the filter and are handled on the main thread, so switching the
        // toggle off tears everything down while switching it on does nothing here.
        settings.observeEnabled()
            .observeOn(AndroidSchedulers.mainThread())
            .filter(::isDisabled)
            .subscribe { onSettingsEnabledChanged(it) }

        appState.asObservable(true)
            .subscribe { onLevelAttemptChanged(it) }

        // skip(1) drops the first emitted value, so only later availability changes start or stop
        // cycles.
        network.observeNetworkAvailability()
            .skip(1)
            .subscribe { onConnectionChanged(it) }

        mediator.observeInitialization()
            .subscribe {
                onMediatorInitialized()
            }
    }

    override fun setConfig(value: NativeAdConfig) {
        // For NativeAdConfigImpl, equal field values count as unchanged, so nothing is logged or
        // forwarded.
        if (config == value) return

        EasyNativeLog.logInfo("New config received: $value")
        config = value
        settings.isServerEnabled = value.isEnabled
        loadCycles.forEach {
            it.setConfig(value)
        }

        // A loader is destroyed only if it is not loadable and its placement is missing from the
        // new config. With placements {a}, a non-loadable loader for b is destroyed but one for a
        // is kept.
        adLoaders.asSequence()
            .filterNot(AdLoader2::isLoadable)
            .filterNot { value.hasPlacement(it.placement) }
            .toList()
            .forEach(AdLoader2::destroy)
    }

    private fun isDisabled(value: Boolean) = !value

    private fun onSettingsEnabledChanged(enabled: Boolean) {
        destroyAdLoaders()
    }

    private fun onLevelAttemptChanged(attempt: Int?) {
        when (attempt) {
            101 -> startLoadCycles()
            100 -> stopLoadCycles()
        }
    }

    private fun onConnectionChanged(connected: Boolean) {
        if (connected) {
            startLoadCycles()
        } else {
            stopLoadCycles()
        }
    }

    private fun onMediatorInitialized() {
        startLoadCycles()
    }

    /**
     * Checks run in a fixed order, and only the first failing reason is logged. If the server flag
     * is off and there is no network, only the server message appears.
     */
    private fun canLoad(): Boolean {
        val canLoad = when {
            !settings.isServerEnabled -> {
                EasyNativeLog.logInfo("Load attempt failed: disabled on server.")
                false
            }
            !settings.isClientEnabled -> {
                EasyNativeLog.logInfo("Load attempt failed: disabled locally.")
                false
            }
            !appState.isInForeground() -> {
                EasyNativeLog.logInfo("Load attempt failed: app in background.")
                false
            }
            !mediator.isInitialized() -> {
                EasyNativeLog.logInfo("Load attempt failed: mediator not initialized.")
                false
            }
            !network.isNetworkAvailable -> {
                EasyNativeLog.logInfo("Load attempt failed: no connection.")
                false
            }
            else -> true
        }
        return canLoad
    }

    private fun destroyAdLoaders() {
        loadCycles.forEach {
            it.destroy()
        }

        // destroy is called only on loaders that report not loadable; clear then removes every
        // entry, loadable ones included.
        adLoaders.asSequence()
            .filterNot(AdLoader2::isLoadable)
            .toList()
            .forEach(AdLoader2::destroy)

        adLoaders.clear()
    }

    private fun stopLoadCycles() {
        loadCycles.forEach {
            it.stop()
        }
    }

    private fun startLoadCycles() {
        EasyNativeLog.logInfo("Load cycles attempt")

        if (!canLoad()) return

        if (loadCycles.isEmpty()) {
            EasyNativeLog.logInfo("Load attempts failed: no active load cycles")
            return
        }

        loadCycles.forEach {
            it.start()
        }
    }
}
