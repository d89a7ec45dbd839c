/*
 * Reports stored purchase history to a validator endpoint, with the report chain attached after
 * AdIdProvider's ad-ID completable. reportPurchases routes the history stream through
 * isNetworkAvailable and sendPurchases, then logs completion. sendPurchases posts a list through a
 * fresh PurchaseReportClient, and saveSentPurchases removes that list from the store.
 */
package app.report

import android.content.Context
import advertising.AdIdProvider
import app.device.SessionDeviceInfo
import billing.log.BillingLogs
import billing.model.Purchase
import billing.purchases.PurchaseStore
import com.lorrafen.billing.web.PurchaseInfoSerializer
import com.lorrafen.extensions.isDebuggable
import com.lorrafen.web.utils.DeviceInfoSerializer
import network.ConnectionRequirement
import network.NetworkManager
import nl.b_2
import om.a_2

class ReportApi(
    context: Context,
    connectionManager: NetworkManager,
    private val settings: PurchaseStore
) : ConnectionRequirement(context, connectionManager) {

    private val client = connectionManager.client
    /**
     * Both serializers are built once and shared by every PurchaseReportClient this instance
     * creates.
     */
    private val deviceInfoSerializer: DeviceInfoSerializer =
        DeviceInfoSerializer(SessionDeviceInfo(context))
    private val purchaseInfoSerializer: PurchaseInfoSerializer =
        PurchaseInfoSerializer()
    /**
     * Debuggable builds post to the test validator, and all other builds post to the production
     * one.
     */
    private val validatorUrl: String =
        if (context.isDebuggable()) "https://test-store.company.example/validator"
        else "https://store.company.example/validator"

    fun reportPurchases(): b_2 {
        BillingLogs.logger.log("Call reportApi")

        val reportCompletable = settings.getHistoryStream()
            .s(::isNetworkAvailable)
            .D(a_2.c())
            .n(::sendPurchases)
            .A()
            .v()
            .m { logCompletion() }

        return AdIdProvider.instance.adIdsCompletable()
            .m { logRequiredIdsFound() }
            .e(reportCompletable)
    }

    /**
     * The purchases argument is not used; the answer depends only on current connectivity.
     */
    private fun isNetworkAvailable(purchases: List<Purchase>): Boolean {
        return connectionManager.isNetworkAvailable()
    }

    private fun sendPurchases(purchases: List<Purchase>) {
        BillingLogs.logger.log("ReportApi. Sending $purchases")

        // A new client is built for each call, reusing the shared OkHttpClient and both
        // serializers.
        val client = PurchaseReportClient(client, validatorUrl, purchaseInfoSerializer, deviceInfoSerializer)
        client.sendPurchases(purchases)
            .m { saveSentPurchases(purchases) }
            .v()
            .i()
    }

    /**
     * Only the list that was sent is passed for removal from history.
     */
    private fun saveSentPurchases(purchases: List<Purchase>) {
        BillingLogs.logger.log("ReportApi. Sending complete. Saving")

        settings.removeFromHistory(purchases)
    }

    private fun logCompletion() = BillingLogs.logger.log("ReportApi onComplete")
    private fun logRequiredIdsFound() = BillingLogs.logger.log("Required IDs found")
}
