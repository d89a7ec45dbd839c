/*
 * Uploads stored purchase history to the server once identification is ready. report() waits on
 * the identification completable, then subscribes to the history stream from BillingStorage. Each
 * emission seen while the network is available goes, on the IO scheduler, to a new
 * PurchaseUploader, and only a successful upload marks that history saved. The HTTP client and
 * both serializers are created once and shared by all uploads.
 */
package com.lorrafen.billing

import android.content.Context
import com.lorrafen.billing.log.BillingLog
import com.lorrafen.billing.storage.BillingStorage
import com.lorrafen.billing.web.PurchaseInfoSerializer
import com.lorrafen.billing.web.PurchaseUploader
import com.lorrafen.identification.IdentificationProvider
import com.lorrafen.net.BaseNetworkRequest
import com.lorrafen.net.ConnectivityMonitor
import com.lorrafen.web.utils.DeviceInfo
import com.lorrafen.web.utils.DeviceInfoSerializer
import io.reactivex.Completable
import io.reactivex.schedulers.Schedulers
import okhttp3.OkHttpClient

/**
 * Reports purchases to the server.
 */
internal class PurchaseReporter(context: Context, connectionManager: ConnectivityMonitor, private val settings: BillingStorage) : BaseNetworkRequest(context, connectionManager) {

    private val account: OkHttpClient = connectionManager.client
    private val deviceInfoSerializer: DeviceInfoSerializer = DeviceInfoSerializer(DeviceInfo(context))
    private val purchaseInfoSerializer: PurchaseInfoSerializer = PurchaseInfoSerializer()

    /**
     * Initiates server purchase info reporting.
     *
     * @return completable action that runs once the required identifiers are available
     */
    fun report(): Completable {
        BillingLog.v("Call reportApi")
        // Errors here become completion, and ignoreElements makes this part complete only when the
        // history stream itself completes.
        val reportCompletable = settings.observeHistory()
            .filter { connectionManager.isNetworkAvailable }
            .observeOn(Schedulers.io())
            .doOnNext { history ->
                BillingLog.v("ReportApi. Sending $history")
                val uploader = PurchaseUploader(context, account, purchaseInfoSerializer, deviceInfoSerializer)
                // This upload is subscribed on its own, so the stream does not wait for it; a
                // failed upload is swallowed and markSaved is skipped for that history.
                uploader.uploadPurchases(history)
                    .doOnComplete { ->
                        BillingLog.v("ReportApi. Sending complete. Saving")
                        settings.markSaved(history)
                    }
                    .onErrorComplete()
                    .subscribe()
            }
            .ignoreElements()
            .onErrorComplete()
            .doOnComplete { BillingLog.v("ReportApi onComplete") }

        val idCompletable = IdentificationProvider.getInstance().asIdentificationFullCompletable()
            .doOnComplete { BillingLog.v("Required IDs found") }

        // andThen starts the history stream only after the IDs complete, and an error from the ID
        // completable is not suppressed, so it reaches the caller.
        return idCompletable
            .andThen(reportCompletable)
    }

}
