/*
 * Wraps the Play Billing connection in a Flowable. Each upstream subscription builds a new client
 * with pending purchases enabled and starts a connection. A successful setup emits the client, and
 * any other response code fails the stream with a BillingException. A disconnect completes the
 * stream. On cancellation, and when setup finishes after cancellation, the connection is ended if
 * the client is ready. The result is shared and retried through ReplayLastTwoTransformer, and
 * errors are logged.
 */
package app.billing4

import android.content.Context
import billing4.BillingException
import billing4.BillingLogs
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.PurchasesUpdatedListener
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.FlowableEmitter

/**
 * Creates billing client with given context and updated listener.
 */
object BillingClientFactory {

    fun createClient(
        context: Context,
        listener: PurchasesUpdatedListener
    ): Flowable<BillingClient> {
        return Flowable.create<BillingClient>({ emitter: FlowableEmitter<BillingClient> ->
            val client = BillingClient.newBuilder(context)
                .setListener(listener)
                .enablePendingPurchases()
                .build()

            client.startConnection(object : BillingClientStateListener {
                override fun onBillingServiceDisconnected() {
                    if (!emitter.isCancelled) {
                        // A disconnect completes the stream instead of failing it, so retry does
                        // not reconnect after a disconnect.
                        emitter.onComplete()
                    }
                }

                override fun onBillingSetupFinished(billingResult: BillingResult) {
                    if (!emitter.isCancelled) {
                        when (billingResult.responseCode) {
                            BillingClient.BillingResponseCode.OK -> emitter.onNext(client)
                            else -> emitter.onError(BillingException.fromCode(billingResult.responseCode))
                        }
                    } else if (client.isReady) {
                        client.endConnection()
                    }
                }
            })

            emitter.setCancellable {
                if (client.isReady) {
                    client.endConnection()
                }
            }
        }, BackpressureStrategy.LATEST)
            .compose(ReplayLastTwoTransformer<BillingClient>())
            .doOnError { e -> BillingLogs.instance.error("Error on BillingClientFactory: ${e.localizedMessage}") }
    }

}
