package app.billing2

import android.annotation.SuppressLint

import billing.log.BillingLogs

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.Purchase

import nl.h_2

import nm.j

/**
 * The subscription result is not kept, so the CheckResult lint is suppressed.
 */
@SuppressLint("CheckResult")
class PurchaseAcknowledger(
    private val clientFlowable: h_2<BillingClient>
) : PurchasesListener {

    /**
     * Only purchased, not yet acknowledged items qualify; pending or already acknowledged ones are
     * skipped.
     */
    private fun isAckNeeded(purchase: Purchase): Boolean {
        return !purchase.isAcknowledged && purchase.purchaseState == Purchase.PurchaseState.PURCHASED
    }

    private fun createAction(purchase: Purchase): PurchaseAcknowledgeAction {
        return PurchaseAcknowledgeAction(purchase)
    }

    private fun executeAction(action: PurchaseAcknowledgeAction): h_2<String> {
        return clientFlowable.u(action::executeOn)
    }

    override fun onPurchases(purchases: List<Purchase>) {
        // An empty list returns before logging or building any flow.
        if (purchases.isEmpty()) return
        BillingLogs.logger.debug("Acknowledge Purchases: $purchases")
        val acknowledgeFlow = h_2.y(purchases)
            .s(this::isAckNeeded)
            .C(this::createAction)
            .u(this::executeAction)
        // Failures are only logged; nothing is retried or reported to callers.
        acknowledgeFlow.j(
            onError = { BillingLogs.logger.error("Error on purchase acknowledge: ${it.message}") },
            onNext = { BillingLogs.logger.info("Acknowledged: $it") }
        )
    }

}
