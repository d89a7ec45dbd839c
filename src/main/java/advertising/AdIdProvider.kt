/*
 * Collects several identifiers: the Google advertising ID, the Adjust ID, the Firebase
 * installation ID, an app ID read from the manifest, and a stored user ID. The three remote IDs
 * are exposed as RxJava Singles. Each is fetched on an io thread behind its own retry policy and
 * then cached. The init block subscribes to all three at construction, so later callers get the
 * stored outcome, delivered on the main thread. The cached fields must be declared before the init
 * block, because Kotlin runs property initializers and init blocks in source order. The single
 * instance is obtained through the companion's SingletonHolder from a Context.
 */
package advertising

import android.app.Application
import android.content.Context
import android.text.TextUtils
import androidx.core.util.Pair
import appset.AppSetIdProvider
import appset.AppSetIdSource
import com.adjust.sdk.Adjust
import com.lorrafen.extensions.getMetaDataString
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailabilityLight
import com.google.firebase.installations.FirebaseInstallations
import com.lorrafen.identification.settings.IdentificationSettings
import com.lorrafen.identification.settings.IdentificationSettingsImpl
import com.lorrafen.rx.RetryWithDelay
import euid.EuidRepositoryImpl
import identification.IdentificationModule
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import singleton.SingletonHolder

internal class AdIdProvider private constructor(context: Context) : AdIdSource {

    /**
     * Keeps the application context instead of the passed one, so the long-lived singleton holds
     * no shorter-lived context. The cast throws if that context is not an Application.
     */
    private val appContext = context.applicationContext as Application

    private val store: IdentificationSettings = IdentificationSettingsImpl(context)

    /**
     * The user ID read and written through userId lives in the same settings store created above.
     */
    private val userIdStore = EuidRepositoryImpl(store)

    /**
     * The manifest is read only on the first getEasyAppId call. An empty result is cached too, so
     * the warning is logged at most once.
     */
    private val easyAppIdLazy = lazy { readEasyAppId() }
    override fun getEasyAppId(): String = easyAppIdLazy.value

    private val adjustProvider: AppSetIdSource = AppSetIdProvider(context)

    override fun getAdjustProvider(): AppSetIdSource = adjustProvider

    override fun getAdjustIdAsync(): Single<String> =
            adjustIdSingle.observeOn(AndroidSchedulers.mainThread())

    /**
     * A null advertising id is mapped to the literal "unknown" instead of an error.
     */
    override fun getAdInfoIdAsync(): Single<String> =
            adInfoSingle
                    .map { adIdOrUnknown(it) }
                    .observeOn(AndroidSchedulers.mainThread())

    override fun getFirebaseIdAsync(): Single<String> =
            firebaseIdSingle.observeOn(AndroidSchedulers.mainThread())

    /**
     * Builds a new, uncached Single on each call. Every subscription queries Play services again
     * with its own retries, unlike getAdInfoMainThread, which shares the cached result.
     */
    override fun getAdInfoSingle(): Single<AdvertisingIdClient.Info> =
            createAdInfoSingle()

    override fun getAdInfoMainThread(): Single<AdvertisingIdClient.Info> =
            adInfoSingle.observeOn(AndroidSchedulers.mainThread())

    override var userId: String
        get() = userIdStore.getEuid()
        set(value) {
            userIdStore.setEuid(value)
        }

    override val userIdObservable
        get() = userIdStore.observeEuid()

    private fun readEasyAppId(): String {
        val appId = appContext.getMetaDataString("com.lorrafen.EasyAppId")
        if (appId.isNullOrEmpty()) {
            IdentificationModule.warning("EasyAppID not found. Please add this line to AndroidManifest: <meta-data android:name=\"com.lorrafen.EasyAppId\" android:value=\"@string/non-translatable-res-app-id-here\" />")
        }
        // A missing meta-data entry yields "" after the warning, so callers never receive null.
        return appId ?: ""
    }

    /**
     * With cache(), only the first subscription runs the fetch. Its final outcome, including an
     * error left after the retries run out, is replayed to every later subscriber without fetching
     * again.
     */
    private val adjustIdSingle = createAdjustIdSingle()
            .cache()

    private fun createAdjustIdSingle(): Single<String> =
            Single.create<String> { emitter ->
                if (Adjust.isEnabled() && !TextUtils.isEmpty(Adjust.getAdid())) {
                    val adid = Adjust.getAdid()
                    IdentificationModule.info("AdjustId: $adid")
                    emitter.onSuccess(adid)
                } else {
                    // This error is what lets retryWhen resubscribe and check Adjust again after
                    // the next delay.
                    emitter.onError(Throwable("AdjustId not ready"))
                }
            }.subscribeOn(Schedulers.io())
                    .retryWhen(AdjustIdRetryPolicy(RetryIntervals.getDefaultIntervals()))
                    .doOnError { e ->
                        IdentificationModule.error("Error on AdjustId fetch", e)
                    }

    private val adInfoSingle = createAdInfoSingle()
            .cache()

    private fun createAdInfoSingle(): Single<AdvertisingIdClient.Info> =
            Single.create<AdvertisingIdClient.Info> { emitter ->
                val resultCode = GoogleApiAvailabilityLight.getInstance().isGooglePlayServicesAvailable(appContext)
                // An unavailable Play services is reported as an error, so the retry policy
                // re-checks availability as well.
                if (resultCode != ConnectionResult.SUCCESS) {
                    emitter.onError(IllegalStateException("Google Play services error: "
                            + GoogleApiAvailabilityLight.getInstance().getErrorString(resultCode)))
                } else {
                    try {
                        val adInfo = AdvertisingIdClient.getAdvertisingIdInfo(appContext)
                        emitter.onSuccess(adInfo)
                        IdentificationModule.info("GoogleAdId: $adInfo")
                    } catch (e: Exception) {
                        // Skipping onError after disposal keeps the error from reaching RxJava's
                        // global handler as undeliverable.
                        if (!emitter.isDisposed) emitter.onError(e)
                    }

                }
            }.subscribeOn(Schedulers.io())
                    .retryWhen(GoogleAdIdRetryPolicy(RetryIntervals.getShortIntervals()))
                    .doOnError { e ->
                        IdentificationModule.error("Error on GoogleAd fetch", e)
                    }

    private val firebaseIdSingle = createFirebaseIdSingle()
            .cache()

    // Start fetching all ids right away; the cached singles keep the results
    init {
        adjustIdSingle.subscribe()
        adInfoSingle.subscribe()
        firebaseIdSingle.subscribe()
    }

    private fun createFirebaseIdSingle(): Single<String> =
            Single.create<String> { emitter ->
                try {
                    // The surrounding try catches exceptions thrown synchronously, for example by
                    // getInstance. Task failures arrive through the failure listener instead.
                    FirebaseInstallations.getInstance().id
                            .addOnCompleteListener { task ->
                                if (task.isSuccessful) {
                                    // The !! throws if a successful task carries a null result.
                                    emitter.onSuccess(task.result!!)
                                    IdentificationModule.info("FirebaseInstanceId: ${task.result}")
                                }
                            }
                            .addOnFailureListener { e ->
                                emitter.onError(e)
                            }
                } catch (t: Exception) {
                    emitter.onError(t)
                }
            }.subscribeOn(Schedulers.io())
                    .retryWhen(FirebaseIdRetryPolicy(RetryIntervals.getShortIntervals()))
                    .doOnError { e ->
                        IdentificationModule.error("Error on FirebaseInstanceId fetch", e)
                    }

    /**
     * The three retry policies differ only in the label they log and in the intervals and flag
     * passed to RetryWithDelay.
     */
    private class FirebaseIdRetryPolicy constructor(intervals: IntArray) : RetryWithDelay(intervals) {

        override fun willScheduleRetry(delaySec: Int) {
            IdentificationModule.debug("FirebaseInstanceId will retry in $delaySec(s)")
        }
    }

    /**
     * Unlike the other two policies, this one passes true as the second RetryWithDelay argument.
     */
    private class AdjustIdRetryPolicy constructor(intervals: IntArray) : RetryWithDelay(intervals, true) {

        override fun willScheduleRetry(delaySec: Int) {
            IdentificationModule.debug("AdjustId will retry in $delaySec(s)")
        }
    }

    private class GoogleAdIdRetryPolicy constructor(intervals: IntArray) : RetryWithDelay(intervals) {

        override fun willScheduleRetry(delaySec: Int) {
            IdentificationModule.debug("GoogleAdId will retry in $delaySec(s)")
        }
    }

        /**
         * Completes once all three IDs have arrived and fails if any one fails. The zipped string
         * is discarded, so the Completable only signals readiness.
         */
        val adIdsCompletable: Completable
            get() = Single.zip<String, String, String,String>(
                    getAdInfoIdAsync(),
                    getFirebaseIdAsync(),
                    getAdjustIdAsync()
            ) { t1, t2, t3 -> "" }
                    .ignoreElement()

    /**
     * Same as adIdsCompletable but waits only for the Google and Firebase IDs. The Pair is dropped
     * by ignoreElement.
     */
    fun getAdIdsPairCompletable(): Completable {
        return Single.zip(
                getAdInfoIdAsync(),
                getFirebaseIdAsync()
        ) { googleAdId, firebaseId -> Pair(googleAdId, firebaseId) }
                .ignoreElement()
    }


    /**
     * The constructor is private, so instances come only from this holder, which is given
     * ::AdIdProvider to build one from a Context.
     */
    companion object : SingletonHolder<AdIdProvider, Context>(::AdIdProvider) {

        fun source(): AdIdSource = getValue()
    }

    private fun adIdOrUnknown(info: AdvertisingIdClient.Info): String =
            info.id ?: "unknown"

}
