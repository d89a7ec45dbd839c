/*
 * Holds one process-wide banner configuration and keeps it filtered and transformed before anyone
 * reads it. A config given to fetchConfig runs on the io scheduler through the internal filter
 * chain, the client filter chain and the transformer chain. Only a config that processes without
 * throwing is pushed into configSubject, which getConfig reads. Banner taps go to
 * ActionDispatcher, and hideBanner and the impression tracker share one IxneRioSettings instance.
 */
package com.lorrafen.ixnerio

import android.content.Context
import com.lorrafen.analytics.EventRegistry
import com.lorrafen.clock.RequiredLazy
import com.lorrafen.extensions.isNotNullOrEmpty
import com.lorrafen.k.a.analytics.BannerImpressionTracker
import com.lorrafen.k.a.filter.BannerFilterChain
import com.lorrafen.k.a.filter.BannerVisibilityFilter
import com.lorrafen.k.a.filter.DeepLinkFilter
import com.lorrafen.k.a.filter.ExcludedTypeFilter
import com.lorrafen.k.a.settings.IxneRioSettings
import com.lorrafen.k.a.transform.BannerTransformerChain
import com.lorrafen.k.a.transform.FreePackDateTransformer
import com.lorrafen.k.a.transform.ImageUrlTransformer
import com.lorrafen.k.a.transform.StringResourceTransformer
import com.lorrafen.ixnerio.banner.action.ActionDispatcher
import com.lorrafen.ixnerio.banner.action.ActionProcessor
import com.lorrafen.ixnerio.banner.action.AdjustActionProcessor
import com.lorrafen.ixnerio.banner.action.FacebookActionProcessor
import com.lorrafen.ixnerio.core.config.IxneRioConfig
import com.lorrafen.ixnerio.core.config.IxneRioConfigMapper
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.ObservableTransformer
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import java.util.Calendar

internal class IxneRio private constructor(context: Context) {

    /**
     * Instances come from the RequiredLazy base built with the private constructor; invoke() only
     * returns its get(), so callers write IxneRio() with no Context argument.
     */
    companion object : RequiredLazy<IxneRio, Context>(::IxneRio) {
        @JvmStatic
        operator fun invoke(): IxneRio = super.get()
    }

    /**
     * Every collaborator below is built from the application context rather than from the Context
     * passed in.
     */
    private val appContext: Context = context.applicationContext

    private val internalBannerFilter: BannerFilterChain = BannerFilterChain()
    private val clientBannerFilter: BannerFilterChain = BannerFilterChain()
    private val bannerTransformer: BannerTransformerChain = BannerTransformerChain()
    private val bannerStorage: IxneRioSettings = IxneRioSettings(appContext)
    private val imageCache: ImageCache = ImageCache(appContext)

    private val eventLogger = EventRegistry
    private val logger: BannerImpressionTracker = BannerImpressionTracker(bannerStorage, eventLogger)

    private val actionProcessors: List<ActionProcessor> = listOf(
        AdjustActionProcessor(appContext),
        FacebookActionProcessor(appContext)
    )

    private val actionDispatcher: ActionDispatcher = ActionDispatcher(logger, actionProcessors)

    private val configStore: IxneRioConfigMapper = IxneRioConfigMapper()

    /**
     * Seeded with a default config, so getConfig has a value to cast before any fetch.
     */
    private val configSubject: BehaviorSubject<IxneRioConfig> =
        BehaviorSubject.createDefault(IxneRioConfig.createDefault())

    private val configTransformer: ObservableTransformer<IxneRioConfig, IxneRioConfig> =
        ObservableTransformer { upstream -> transformConfig(upstream) }

    /**
     * The chains are filled once at construction; processConfig runs every banner of every config
     * through them.
     */
    init {
        internalBannerFilter.addFilter(ExcludedTypeFilter())
        internalBannerFilter.addFilter(DeepLinkFilter(appContext))
        internalBannerFilter.addFilter(BannerVisibilityFilter(appContext))

        bannerTransformer.addTransformer(ImageUrlTransformer(imageCache))
        bannerTransformer.addTransformer(StringResourceTransformer(appContext))
        bannerTransformer.addTransformer(FreePackDateTransformer(Calendar.getInstance()))
    }

    private fun transformConfig(
        upstream: Observable<IxneRioConfig>
    ): ObservableSource<IxneRioConfig> {
        // observeOn moves processing off the caller's thread; a None from processConfig is
        // dropped, so a failed config emits nothing and downstream sees only unwrapped configs.
        return upstream
            .observeOn(Schedulers.io())
            .map { processConfig(it) }
            .filterSome()
            .map { it.value }
    }

    // Drops banners rejected by the filters or left without an id; a failure yields None.
    private fun processConfig(config: IxneRioConfig): Option<IxneRioConfig> =
        runCatching {
            // The id check sits after transform, so it sees the transformed banner; isEnabled and
            // autoScrollDelay are copied unchanged. Example: three banners, one rejected by
            // DeepLinkFilter and one transformed to an empty id, give a config with one banner.
            IxneRioConfig(
                isEnabled = config.isEnabled,
                autoScrollDelay = config.autoScrollDelay,
                banners = config.banners.asSequence()
                    .filter { internalBannerFilter.accept(it) }
                    .filter { clientBannerFilter.accept(it) }
                    .map { bannerTransformer.transform(it) }
                    .filter { banner -> banner.id.isNotNullOrEmpty() }
                    .toList()
            ).toOption()
        }.getOrElse {
            IxneRioLogger.e("Unable to process new config", it)
            None
        }

    fun processBannerAction(bannerId: String, bannerType: String, bannerTag: String, bannerAction: String) {
        actionDispatcher.dispatch(bannerId, bannerType, bannerTag, bannerAction)
    }

    /**
     * Returns the last config pushed by emitConfig, or the default seed if none was pushed.
     */
    fun getConfig(): IxneRioConfig = configSubject.value as IxneRioConfig

    /**
     * Increments the stored count for this id in bannerStorage, the same instance handed to
     * BannerImpressionTracker.
     */
    fun hideBanner(bannerId: String) {
        bannerStorage.incrementImpressionCount(bannerId)
    }

    /**
     * If processing fails and nothing is emitted, first falls back to the unprocessed
     * currentConfig and the stored config is left as is. A processed config is stored before it is
     * returned. On success, the stored config is then reprocessed and published.
     */
    fun fetchConfig(currentConfig: IxneRioConfig): Single<IxneRioConfig> =
        Observable.just(currentConfig)
            .compose(configTransformer)
            .doOnNext { emitConfig(it) }
            .first(currentConfig)
            .doAfterSuccess { invalidateLastConfig() }

    /**
     * Reprocesses a snapshot of the config current at call time, so filters and transformers run
     * again on their own output. The subscription is not kept; the work finishes on the io
     * scheduler after this returns.
     */
    fun invalidateLastConfig() {
        Observable.just(getConfig())
            .compose(configTransformer)
            .doOnNext { emitConfig(it) }
            .subscribe()
    }

    private fun emitConfig(config: IxneRioConfig) {
        configSubject.onNext(config)
    }
}
