/*
 * Keeps one live banner adapter in step with the current mediation config and forwards the adapter
 * contract to it. Config changes are applied on the main thread: a different ad network tears down
 * and rebuilds the adapter, while toggling isEnabled attaches or unregisters the existing one. The
 * activity and container from attach are held weakly, so they can be reattached after a rebuild or
 * a re-enable. Each adapter's events feed one relay until that adapter is released, and each
 * completed load emits on the reload signal.
 */
package app.banner3

import android.app.Activity
import ads.events.ImpressionInfo
import androidx.annotation.MainThread
import app.adtracking2.ObservableRelay
import app.adtracking2.isMainThread
import app.banner.BannerContainer
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.subjects.BehaviorSubject
import java.lang.ref.WeakReference
import mediation.MediationInfo
import mediation.config2.MediatorConfig

internal class BannerManager(
    initialConfig: MediatorConfig,
    private val managerFactory: BannerAdapterFactory,
    private val mediationInfo: MediationInfo
):
    BannerAdapter {

    private var config: MediatorConfig = initialConfig
    /**
     * Emits once per completed adapter load. As a BehaviorSubject, it replays the last emission to
     * late subscribers.
     */
    private val reloadSignal: BehaviorSubject<Unit> = BehaviorSubject.create()
    private val events: ObservableRelay<Unit> = ObservableRelay()
    override val isInitialized: Boolean
        get() = adapter.isInitialized
    override val isReady: Boolean
        get() = adapter.isReady

    override fun getEvents(): Observable<Unit> = events

    // Load subscription and end signal for the current adapter's streams
    private var loadDisposable: Disposable? = null
    /**
     * Replaced in createAdapter for each new adapter. Emitting on it ends that adapter's event
     * stream inside the relay.
     */
    private var adapterReleased: BehaviorSubject<Unit> = BehaviorSubject.create()

    /**
     * Declared after loadDisposable and adapterReleased so that their initializers run first and
     * don't overwrite what createAdapter stores in them.
     */
    private var adapter: BannerAdapter = createAdapter(initialConfig)

    // Hold Activity and BannerContainer weakly
    private var activityRef: WeakReference<Activity> = WeakReference(null)
    private var containerRef: WeakReference<BannerContainer> = WeakReference(null)

    override fun isAvailable(): Boolean = adapter.isAvailable()

    override fun loadBanner(
        impressionId: ImpressionInfo,
        params: BannerLoadParams
    ) = adapter.loadBanner(impressionId, params)


    override fun getLoadCompletable(): Completable {
        return adapter.getLoadCompletable()
    }


    fun getConfig(): MediatorConfig = config

    fun getReloadSignal(): Observable<Unit> = reloadSignal

    @MainThread
    override fun attach(activity: Activity, bannerContainer: BannerContainer) {
        // always start from a clean state
        activityRef.clear()
        containerRef.clear()

        // Store activity and container
        activityRef = WeakReference(activity)
        containerRef = WeakReference(bannerContainer)

        attachToContainer()
    }

    /**
     * Off the main thread the update is posted to the main thread, so getConfig can still return
     * the old config until that runs.
     */
    fun setConfig(current: MediatorConfig) {
        if (isMainThread()) {
            updateConfig(current)
        } else {
            Completable.fromAction { updateConfig(current) }
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe()
        }
    }

    @MainThread
    override fun unregister() {
        activityRef.clear()
        containerRef.clear()
        unregisterAdapter()
    }

    @MainThread
    private fun attachToContainer() {
        // Skipped when disabled or when either weak reference is already cleared. updateConfig
        // calls this again once the config is re-enabled.
        if (!config.isEnabled) {
            return
        }

        val activity = activityRef.get() ?: return
        val container = containerRef.get() ?: return
        adapter.attach(activity, container)
    }

    @MainThread
    private fun recreate() {
        unregisterAdapter()
        // Disposing first stops the old adapter's load from signalling a reload. The release
        // emission must reach the old subject before createAdapter replaces it.
        loadDisposable?.dispose()
        adapterReleased.onNext(Unit)

        adapter = createAdapter(config)

        attachToContainer()
    }

    @MainThread
    private fun unregisterAdapter() {
        adapter.unregister()
    }

    private fun createAdapter(config: MediatorConfig): BannerAdapter {
        val adapter = managerFactory.createAdapter(adNetwork = config.adNetwork)

        val released = BehaviorSubject.create<Unit>()
        adapterReleased = released
        loadDisposable = adapter.getLoadCompletable()
            .subscribeBy(onComplete = {
                reloadSignal.onNext(Unit)
            })

        events.addSource(adapter.getEvents().takeUntil(released))

        return adapter
    }


    private fun updateConfig(config: MediatorConfig) {
        val oldConfig = this.config

        this.config = config
        mediationInfo.update(config)

        // Only the first matching branch runs. For example, going from network A disabled to
        // network B enabled takes the recreate branch, and its attachToContainer sees the new
        // enabled config and attaches.
        when {
            oldConfig.adNetwork != config.adNetwork -> {
                recreate()
            }
            !oldConfig.isEnabled && config.isEnabled -> {
                attachToContainer()
            }
            oldConfig.isEnabled && !config.isEnabled -> {
                unregisterAdapter()
            }

        }
    }


}
