/*
 * Gathers device and app identifiers: the Google advertising ID, the Adjust ID, the Firebase
 * installation ID, an app ID from manifest meta-data, and an EUID kept through EuidManager. Each
 * remote ID comes from a Single.create source that runs on the io scheduler. On error it is
 * resubscribed with delays from IdentificationRetryRules, and only its final error is logged. The
 * three shared Singles are cached and subscribed during construction, so fetching starts as soon
 * as the provider is built. Getters re-deliver cached results on the main thread, and the complete
 * methods combine them into Completables for callers waiting on some or all IDs.
 */
package com.lorrafen.identification

import android.app.Application
import android.content.Context
import android.text.TextUtils
import androidx.core.util.Pair
import com.adjust.sdk.Adjust
import com.lorrafen.clock.RequiredLazy
import com.lorrafen.extensions.getMetaDataString
import com.lorrafen.identification.euid.EuidManager
import com.lorrafen.identification.log.IdentificationLog
import com.lorrafen.identification.settings.IdentificationSettingsImpl
import com.lorrafen.rx.RetryWithDelay
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailabilityLight
import com.google.firebase.installations.FirebaseInstallations
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Function3
import io.reactivex.schedulers.Schedulers

/**
 * Provider of all device ID's
 */
class IdentificationProvider private constructor(context: Context) : Identifiers {

    /**
     * Instances are built only through this companion, whose factory lambda calls the private
     * constructor with the given Context.
     */
    companion object : RequiredLazy<IdentificationProvider, Context>({ IdentificationProvider(it) }) {

        /**
         * Returns the [IdentificationProvider] instance for the given Context
         */
        fun getIdentificationProvider(arg: Context): IdentificationProvider = super.getInstanceWith(arg)
    }

    private val storage = EuidManager(IdentificationSettingsImpl(context))

    override fun getEuid(): String = storage.getEuid()
    override fun setEuid(value: String) {
        storage.setEuid(value)
    }

    /**
     * The cast throws ClassCastException if applicationContext is not an Application; it must stay
     * above the eager Singles, whose sources read it.
     */
    private val application: Application = context.applicationContext as Application

    /**
     * Reads the meta-data once, on the first access to appId.
     */
    private val identifierLazy: String by lazy { readEasyAppId() }

    // Cached singles are subscribed right away so the IDs are fetched eagerly
    private val adjustIdSingle: Single<String> = createAdjustIdSingle().cache().also { it.subscribe() }
    private val adInfoSingle: Single<AdvertisingIdClient.Info> = createAdInfoSingle().cache().also { it.subscribe() }
    val firebaseInstanceIdSingle: Single<String> = createFirebaseInstanceIdSingle().cache().also { it.subscribe() }

    override val adInfoIdSingle: Single<String>
        get() = adInfoSingle.map { it.id }.observeOn(AndroidSchedulers.mainThread())

    /**
     * Unlike getAdInfoMainThread, each call builds a new uncached source, so it queries Play
     * services again and runs its own retries.
     */
    override fun getAdInfoSingle(): Single<AdvertisingIdClient.Info> = createAdInfoSingle()

    fun getAdInfoMainThread(): Single<AdvertisingIdClient.Info> = adInfoSingle.observeOn(AndroidSchedulers.mainThread())

    override val adjustId: Single<String>
        get() = adjustIdSingle.observeOn(AndroidSchedulers.mainThread())

    override val firebaseInstanceId: Single<String>
        get() = firebaseInstanceIdSingle.observeOn(AndroidSchedulers.mainThread())

    override val appId: String
        get() = identifierLazy

    fun completeOnFirstId(): Completable {
        // Completes as soon as either the advertising ID or the Firebase ID arrives; an error from
        // either before then ends it with that error.
        return Single.merge(adInfoIdSingle, firebaseInstanceId)
                .take(1)
                .ignoreElements()
    }

    fun completeWhenIdsReady(): Completable {
        // The pair is thrown away; zip is used only to wait until both IDs have succeeded.
        return Single.zip(adInfoIdSingle, firebaseInstanceId, BiFunction<String, String, Pair<String, String>> { adInfoId, fbInstanceId -> Pair(adInfoId, fbInstanceId) })
                .ignoreElement()
    }

    fun asIdentificationFullCompletable(): Completable = completeWhenAllReady()

    fun completeWhenAllReady(): Completable {
        // The combiner's result is unused; zip just waits for all three IDs, and any final error
        // fails the Completable.
        return Single.zip(adInfoIdSingle, firebaseInstanceId, adjustId,
                Function3<String, String, String, String> { adInfoId, fbInstanceId, adjustId -> "" })
                .ignoreElement()
    }

    private fun readEasyAppId(): String {
        val easyAppId = application.getMetaDataString("com.lorrafen.EasyAppId")

        if (easyAppId.isNullOrEmpty()) {
            IdentificationLog.e("EasyAppID not found. Please add this line to AndroidManifest: <meta-data android:name=\"com.lorrafen.EasyAppId\" android:value=\"@string/non-translatable-res-app-id-here\" />")
        }

        // A missing value yields an empty string after logging, so appId is never null.
        return easyAppId ?: ""
    }

    private fun createAdInfoSingle(): Single<AdvertisingIdClient.Info> {
        return Single.create<AdvertisingIdClient.Info> { emitter ->
            val res = GoogleApiAvailabilityLight.getInstance().isGooglePlayServicesAvailable(application)
            // Without Play services, the source fails at once and is left to the retry rules.
            if (res == ConnectionResult.SUCCESS) {
                try {
                    // This call blocks, which is why the source is subscribed on the io scheduler.
                    val adInfo = AdvertisingIdClient.getAdvertisingIdInfo(application)

                    emitter.onSuccess(adInfo)

                    IdentificationLog.v("GoogleAdId: $adInfo")
                } catch (e: Exception) {
                    // The result is only reported if the subscriber is still attached when
                    // fetching fails.
                    if (!emitter.isDisposed) {
                        emitter.onError(e)
                    }
                }
            } else {
                emitter.onError(IllegalStateException("Google Play services error: " + GoogleApiAvailabilityLight.getInstance().getErrorString(res)))
            }
        }.subscribeOn(Schedulers.io())
                .retryWhen(object : RetryWithDelay(IdentificationRetryRules.retryRules) {
                    override fun willScheduleRetry(seconds: Int) {
                        IdentificationLog.d("GoogleAdId will retry in $seconds(s)")
                    }
                })
                .doOnError { e -> IdentificationLog.e("Error on GoogleAd fetch", e) }
    }

    private fun createAdjustIdSingle(): Single<String> {
        return Single.create<String> { emitter ->
            if (Adjust.isEnabled() && !TextUtils.isEmpty(Adjust.getAdid())) {
                val adjustId = Adjust.getAdid()

                IdentificationLog.v("AdjustId: $adjustId")

                emitter.onSuccess(adjustId)
            } else {
                // Adjust may not have an ID yet; failing here hands control to the retry, which
                // polls again after a delay.
                emitter.onError(Throwable("AdjustId not ready"))
            }
        }.subscribeOn(Schedulers.io())
                .retryWhen(object : RetryWithDelay(IdentificationRetryRules.adjustRetryRules, true) {
                    override fun willScheduleRetry(seconds: Int) {
                        IdentificationLog.d("AdjustId will retry in $seconds(s)")
                    }
                })
                .doOnError { e -> IdentificationLog.e("Error on AdjustId fetch", e) }
    }

    private fun createFirebaseInstanceIdSingle(): Single<String> {
        return Single.create<String> { emitter ->
            try {
                // The ID arrives through Task callbacks, so the emitter is completed
                // asynchronously from the listeners.
                FirebaseInstallations.getInstance()
                        .id
                        .addOnSuccessListener {
                            emitter.onSuccess(it)

                            IdentificationLog.v("FirebaseInstanceId: $it")
                        }
                        .addOnFailureListener { e ->
                            emitter.onError(e)
                        }
            } catch (e: Exception) {
                // Catches synchronous failures, such as FirebaseInstallations.getInstance throwing
                // when Firebase is not initialized.
                emitter.onError(e)
            }
        }.subscribeOn(Schedulers.io())
                .retryWhen(object : RetryWithDelay(IdentificationRetryRules.retryRules) {
                    override fun willScheduleRetry(seconds: Int) {
                        IdentificationLog.d("FirebaseInstanceId will retry in $seconds(s)")
                    }
                })
                .doOnError { e -> IdentificationLog.e("Error on FirebaseInstanceId fetch", e) }
    }
}
