/*
 * Turns a config assignment into a one-time SDK start. Assigning a config that differs by equals
 * goes through the property delegate to startInitialization. That method waits for the first
 * active activity on the computation scheduler, then calls the subclass's initializeNetwork. The
 * result is kept in an integer state and sent to a CompletableSubject that getInitCompletable
 * returns, and on success the network is also marked in NetworksInitTracker. The config passed to
 * the constructor does not start anything by itself, and once state leaves 0 every later config is
 * ignored.
 */
package adnetwork.init

import adnetwork.dependencies.AdNetworkDependencies
import androidx.annotation.CallSuper
import ads.core.EasyAdsLogger
import com.lorrafen.ads.AdNetwork
import com.lorrafen.ads.asActiveActivityObservable
import com.lorrafen.ads.networks.config.AdNetworkConfig
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty
import io.reactivex.Completable
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.CompletableSubject

/**
 * Base implementation of ad network.
 * Starts initialization when a new [AdNetworkConfig] is set.
 * Subclasses perform the SDK initialization in [initializeNetwork].
 */
abstract class BaseAdNetwork<Config : AdNetworkConfig>(
    private val adNetwork: AdNetwork,
    initialConfig: Config,
    di: AdNetworkDependencies
) : AdNetworkController<Config> {

    /**
     * Prefix for every log line of this instance: the network's value in upper case inside
     * brackets.
     */
    private val logTag = "[${adNetwork.value.uppercase()}]"

    private val context = di.context
    private val consent = di.consent
    private val activityTracker = di.activityTracker

    /**
     * A CompletableSubject keeps its terminal event, so callers who subscribe after init has
     * finished or failed still receive that outcome.
     */
    private val initSubject: CompletableSubject = CompletableSubject.create()

    /**
     * Built with the initial config, which does not call afterChange, so initialization begins
     * only on a later assignment.
     */
    private val configObserver: ConfigObserver<Config> = ConfigObserver(initialConfig, this)

    // 0 - not started, 1 - initialization called, 2 - in progress, 3 - initialized, 4 - error
    private var state: Int = 0

    // region Config
    override var config: Config by configObserver
    // endregion

    // region State
    override val isInitialized: Boolean
        get() = state == 3
    // endregion

    protected abstract fun initializeNetwork(
        onSuccess: () -> Unit,
        onError: (Exception) -> Unit
    )

    // region Init
    /**
     * Complete on network initialization (or error occurred during init).
     */
    override fun getInitCompletable(): Completable = initSubject

    /**
     * @return Ad network enum value.
     */
    fun getAdNetwork(): AdNetwork = adNetwork

    /**
     * Starts ad network SDK initialization.
     * Allows override to provide additional data required in [initializeNetwork] method.
     */
    @CallSuper
    protected open fun startInitialization(config: Config) {
        // Returns before state changes, so a later enabled config can still start initialization.
        if (!config.isEnabled) {
            return
        }

        // Only the first enabled config proceeds; after an error (4) no new attempt is made.
        if (state != 0) {
            return
        }

        // Set synchronously before the asynchronous wait, so a second config assigned before any
        // activity appears hits the guard above.
        state = 1
        EasyAdsLogger.info("$logTag initialization called")
        // firstOrError takes only the first active activity; if the stream ends without one, the
        // error path sets state 4 and fails initSubject.
        activityTracker.asActiveActivityObservable()
            .observeOn(Schedulers.computation())
            .firstOrError()
            .ignoreElement()
            .doOnComplete {
                // Runs on a computation thread, after the first activity has been seen.
                runInitialization()
            }
            .subscribeBy(onError = { error ->
                EasyAdsLogger.error("$logTag initialization error", error)
                state = 4
                initSubject.onError(error)
            })
    }

    private fun runInitialization() {
        EasyAdsLogger.info("$logTag initialization started")
        state = 2
        initializeNetwork(
            onSuccess = {
                EasyAdsLogger.info("$logTag initialization finished")
                state = 3
                initSubject.onComplete()

                NetworksInitTracker.markInitialized(adNetwork)
            },
            onError = { error ->
                EasyAdsLogger.error("$logTag initialization failed", error)
                state = 4
                initSubject.onError(error)
            }
        )
    }

    /**
     * Application context.
     */
    protected fun getContext() = context

    /**
     * Log tag.
     */
    protected fun getLogTag(): String = logTag
    // endregion

    private class ConfigObserver<T : AdNetworkConfig>(
        initialValue: T,
        private val owner: BaseAdNetwork<T>
    ) : ObservableProperty<T>(initialValue) {

        /**
         * Equal configs are skipped, so assigning the same value again never calls
         * startInitialization.
         */
        override fun afterChange(property: KProperty<*>, oldValue: T, newValue: T) {
            if (oldValue == newValue) {
                return
            }

            owner.startInitialization(newValue)
        }
    }
}
