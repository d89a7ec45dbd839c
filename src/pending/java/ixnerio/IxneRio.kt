/*
 * Holds the cross-promo slider config and turns a raw config into a displayable one. Banners pass
 * the primary and then the secondary filter chain and go through mappers built with the image
 * cache, context and a calendar; banners left without an id are dropped. Each processed config is
 * pushed to configSubject, and the config property reads it back. Banner events go to the action
 * dispatcher, and banner closings go to impression storage. One instance is created through
 * SingletonHolder from a Context.
 */
package ixnerio

import app.analytics2.AnalyticsManager
import android.content.Context
import app.banner.action.AdjustLinkProcessor
import app.banner.action.BannerActionDispatcher
import app.banner.action.FacebookLinkProcessor
import com.lorrafen.extensions.isNotNullOrEmpty
import common.SingletonHolder
import app.promo.AppInstalledBannerFilter
import app.promo.CategoryBannerFilter
import app.promo.CompositeBannerFilter
import app.promo.DeepLinkBannerFilter
import ixnerio.impressions.PromoBannerImpressions
import java.util.Calendar
import mappers.CalendarBannerMapper
import mappers.CompositeBannerMapper
import mappers.ContextBannerMapper
import mappers.ImageBannerMapper
import nl.r_2
import nl.v_2
import nl.y_2
import promo.IxneRioConfig
import promo.IxneRioMapper
import tracking.BannerEventLogger

/**
 * Cross promo slider configuration and logic processing.
 */
class IxneRio private constructor(context: Context) {

    /**
     * Keeping the application context, not the one passed in, means the long-lived instance does
     * not hold on to an Activity or another short-lived context.
     */
    private val appContext: Context = context.applicationContext

    private val primaryFilters = CompositeBannerFilter()
    private val secondaryFilters = CompositeBannerFilter()
    private val bannerMappers = CompositeBannerMapper()
    private val bannerStorage = PromoBannerImpressions(appContext)
    private val imageCache = ImageCache(appContext)
    private val eventTracker = BannerActionDispatcher(
        BannerEventLogger(bannerStorage, AnalyticsManager),
        listOf(
            AdjustLinkProcessor(appContext),
            FacebookLinkProcessor(appContext)
        )
    )

    private val configProcessor = IxneRioMapper()

    private val configSubject: pm.a_2<IxneRioConfig> =
        pm.a_2.U0(IxneRioConfig.empty())

    val config: IxneRioConfig
        get() = configSubject.V0() as IxneRioConfig

    private val configTransformer = v_2<IxneRioConfig, IxneRioConfig> {
        applyConfigUpdates(it)
    }

    init {
        primaryFilters.addFilter(CategoryBannerFilter())
        primaryFilters.addFilter(DeepLinkBannerFilter(appContext))
        primaryFilters.addFilter(AppInstalledBannerFilter(appContext))

        bannerMappers.addMapper(ImageBannerMapper(imageCache))
        bannerMappers.addMapper(ContextBannerMapper(appContext))
        // The Calendar is taken once at construction, so CalendarBannerMapper keeps that same
        // instance for the whole life of the object.
        val calendar = Calendar.getInstance()
        bannerMappers.addMapper(CalendarBannerMapper(calendar))
    }

    /**
     * Routes banner events to event tracker.
     */
    fun logBannerEvent(
        bannerId: String,
        bannerType: String,
        bannerTag: String,
        bannerAction: String
    ) {
        eventTracker.dispatch(bannerId, bannerType, bannerTag, bannerAction)
    }

    /**
     * Records banner closing to internal storage.
     */
    fun closeBanner(bannerId: String) {
        // A closing is stored as an impression in bannerStorage, which is the same storage the
        // event logger was given.
        bannerStorage.recordImpression(bannerId)
    }

    /**
     * Updates configuration with given one.
     */
    fun updateConfig(currentConfig: IxneRioConfig): y_2<IxneRioConfig> {
        // refreshConfig at the end reprocesses the config stored by the processing step.
        return r_2.a0(currentConfig)
            //Apply Slider config processing.
            .k(configTransformer)
            .C { configSubject.onNext(it) }
            //Send the changes.
            .H(currentConfig)
            //Invalidate current config.
            .k { refreshConfig() }
    }

    /**
     * Reapplies internal processing to last applied configuration.
     */
    fun refreshConfig() {
        // Runs the current, already processed config through configTransformer again and pushes
        // the result. Filtering and mapping therefore run a second time on the banners that
        // survived the first pass.
        r_2.a0(config)
            .k(configTransformer)
            .C { configSubject.onNext(it) }
            .v0()
    }

    /**
     * processConfig turns a failure into None, and filterSome drops it. A failing config therefore
     * reaches no later step, and configSubject keeps the config it already had.
     */
    private fun applyConfigUpdates(upstream: r_2<IxneRioConfig>): r_2<IxneRioConfig> {
        return upstream
            .i0(om.a_2.c())
            .b0 { processConfig(it) }
            .filterSome()
            .b0 { it.value }
    }

    /**
     * An exception from any filter or mapper discards the whole config, not just one banner. For
     * example, if one of three banners fails mapping, the error is logged, None is returned, and
     * none of the three banners are applied.
     */
    private fun processConfig(config: IxneRioConfig): Optional<IxneRioConfig> {
        return runCatching {
            IxneRioConfig(
                isEnabled = config.isEnabled,
                autoScrollDelay = config.autoScrollDelay,
                banners = config.banners.asSequence()
                    .filter { primaryFilters.accept(it) }
                    .filter { secondaryFilters.accept(it) }
                    .map { bannerMappers.map(it) }
                    .filter { banner -> banner.id.isNotNullOrEmpty() }
                    .toList()
            ).toOption()
        }.getOrElse {
            IxneRioModule.error("Unable to process new config", it)
            None
        }
    }

    /**
     * The ::IxneRio reference gives SingletonHolder a way to build the instance through the
     * private constructor.
     */
    companion object : SingletonHolder<IxneRio, Context>(::IxneRio) {

        /**
         * Returns default [IxneRio] instance.
         */
        @JvmStatic
        fun getInstance(): IxneRio {
            return super.get()
        }
    }
}
