/*
 * Builds a Flowable that creates a BillingClient on subscription, starts its connection and emits
 * the client once setup reports OK, or fails with a BillingException carrying the setup response
 * code. ConnectionTransformer then shares one connection among all subscribers and replays the
 * connected client to late ones. A service disconnect completes the source, and repeat(2) turns
 * that into one fresh client and reconnection. When the last subscriber leaves, the connection is
 * ended if the client is ready.
 */
package com.lorrafen.billing.connection

import android.content.Context
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.PurchasesUpdatedListener
import com.lorrafen.billing.exception.BillingException
import com.lorrafen.billing.log.BillingLog
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.FlowableEmitter
import io.reactivex.FlowableOnSubscribe

object BillingClientFactory {
    fun createClient(context: Context, listener: PurchasesUpdatedListener): Flowable<BillingClient> {
        // LATEST means a subscriber that has not requested yet still gets only the newest
        // connected client.
        return Flowable.create(ClientConnector(context, listener), BackpressureStrategy.LATEST)
                .compose(ConnectionTransformer())
                .doOnError { logError(it) }
    }

    private fun logError(e: Throwable) {
        BillingLog.e("Error on BillingClientFactory: ${e.localizedMessage}")
    }

    private class ClientConnector(private val context: Context, private val listener: PurchasesUpdatedListener)
        : FlowableOnSubscribe<BillingClient> {

        override fun subscribe(emitter: FlowableEmitter<BillingClient>) {
            connect(emitter)
        }

        private fun connect(emitter: FlowableEmitter<BillingClient>) {
            val client = BillingClient.newBuilder(context)
                    .setListener(listener)
                    .enablePendingPurchases()
                    .build()
            client.startConnection(ConnectionStateListener(emitter, client))
            // Ends the connection on cancellation, but only if the client is ready; setup that
            // finishes after this point is closed in onBillingSetupFinished instead.
            emitter.setCancellable({ disconnectIfReady(client) })
        }

        private fun disconnectIfReady(client: BillingClient) {
            if (client.isReady) {
                client.endConnection()
            }
        }

        private class ConnectionStateListener(private val emitter: FlowableEmitter<BillingClient>,
                private val client: BillingClient)
            : BillingClientStateListener {

            /**
             * Completing rather than erroring lets repeat(2) resubscribe and build a new client
             * once; a second disconnect ends the stream.
             */
            override fun onBillingServiceDisconnected() {
                if (!emitter.isCancelled) {
                    emitter.onComplete()
                }
            }

            override fun onBillingSetupFinished(billingResult: BillingResult) {
                if (!emitter.isCancelled) {
                    if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                        emitter.onNext(client)
                    } else {
                        emitter.onError(BillingException.create(billingResult.responseCode))
                    }
                } else if (client.isReady) {
                    client.endConnection()
                }
            }
        }
    }
}
