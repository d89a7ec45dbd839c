/*
 * Acknowledges purchases as they are reported. Each batch is filtered to completed,
 * not-yet-acknowledged purchases, and each remaining purchase is wrapped in an acknowledge action.
 * Every action is then run against the billing client stream. Acknowledged tokens and failures are
 * only logged, and nothing is returned to the caller.
 */
package app.billing2

import android.annotation.SuppressLint

import billing.log.BillingLogs

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.Purchase

import io.reactivex.Flowable
import io.reactivex.rxkotlin.subscribeBy

@SuppressLint("CheckResult")
class PurchaseAcknowledger(
    private val clientFlowable: Flowable<BillingClient>
) : PurchasesListener {

    private fun isAckNeeded(purchase: Purchase): Boolean {
        return !purchase.isAcknowledged && purchase.purchaseState == Purchase.PurchaseState.PURCHASED
    }

    private fun createAction(purchase: Purchase): PurchaseAcknowledgeAction {
        return PurchaseAcknowledgeAction(purchase)
    }

    private fun executeAction(action: PurchaseAcknowledgeAction): Flowable<String> {
        // The action runs again for every client that clientFlowable emits, not just the first
        // one.
        return clientFlowable.flatMap(action::toFlowable)
    }

    override fun onPurchases(purchases: List<Purchase>) {
        if (purchases.isEmpty()) return
        BillingLogs.logger.debug("Acknowledge Purchases: $purchases")
        val acknowledgeFlow = Flowable.fromIterable(purchases)
            .filter(this::isAckNeeded)
            .map(this::createAction)
            .flatMap(this::executeAction)
        // With flatMap's default error handling, one failed acknowledgement ends the merged flow,
        // so other purchases in the same batch may go unprocessed.
        acknowledgeFlow.subscribeBy(
            onError = { BillingLogs.logger.error("Error on purchase acknowledge: ${it.message}") },
            onNext = { BillingLogs.logger.info("Acknowledged: $it") }
        )
    }

}
