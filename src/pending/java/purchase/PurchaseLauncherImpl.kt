/*
 * Starts purchases by fetching ProductDetails for a product id, picking an offer token, and
 * building a PurchaseCompletable that runs with the BillingClient from clientFlowable. purchase
 * uses the caller's token, and purchaseWithDefaultOffer uses the product's first one; both end in
 * createPurchaseFlow. Failures in that flow are published to eventSubject as
 * PaymentTransactionFailedEvent.
 */
package purchase

import android.app.Activity
import billing.BillingProductDetailsProvider
import billing.events.BillingEvent
import billing.events.PaymentTransactionFailedEvent
import billing4.BillingException
import billing5.firstOfferToken
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.ProductDetails

internal class PurchaseLauncherImpl(
    private val clientFlowable: nl.h_2<BillingClient>,
    private val productDetailsDelegate: BillingProductDetailsProvider,
    private val eventSubject: pm.d_2<BillingEvent>,
) : PurchaseLauncher {

    override fun purchase(activity: Activity, productId: String, offerToken: String): nl.b_2 =
        productDetailsDelegate
            .getProductDetails2(productId)
            .P()
            .w { productDetails: ProductDetails ->
                createPurchaseWithOffer(activity, offerToken, productDetails)
            }

    /**
     * Same as purchase, except the offer token comes from the fetched details rather than from the
     * caller.
     */
    override fun purchaseWithDefaultOffer(activity: Activity, productId: String): nl.b_2 =
        productDetailsDelegate
            .getProductDetails2(productId)
            .P()
            .w { productDetails: ProductDetails ->
                createDefaultOfferPurchase(activity, productDetails)
            }

    fun createPurchaseFlow(
        activity: Activity,
        productDetails: ProductDetails,
        offerToken: String
    ): nl.b_2 {
        val purchaseCompletable = PurchaseCompletable(
            activity = activity,
            offerToken = offerToken,
            productInfo = productDetails
        )
        // A new PurchaseCompletable is built per call, so each call launches its own billing flow.
        return nl.h_2.B(purchaseCompletable)
            .u { runPurchaseAction(it) }
            .A()
            .n { error -> emitPurchaseError(productDetails, error) }
    }

    private fun createDefaultOfferPurchase(
        activity: Activity,
        productDetails: ProductDetails
    ): nl.b_2 {
        val offerToken = productDetails.firstOfferToken
        return createPurchaseFlow(
            activity = activity,
            offerToken = offerToken,
            productDetails = productDetails
        )
    }

    private fun createPurchaseWithOffer(
        activity: Activity,
        offerToken: String,
        productDetails: ProductDetails
    ): nl.b_2 = createPurchaseFlow(
        activity = activity,
        offerToken = offerToken,
        productDetails = productDetails
    )

    /**
     * Passes each BillingClient from clientFlowable to the action through toFlowable.
     */
    private fun runPurchaseAction(action: PurchaseCompletable) =
        clientFlowable
            .u { billingClient -> action.toFlowable(billingClient) }

    /**
     * Wraps the throwable with BillingException.fromThrowable and tags it with the product id
     * before publishing it.
     */
    private fun emitPurchaseError(productDetails: ProductDetails, throwable: Throwable) {
        val productId = productDetails.productId
        eventSubject.onNext(
            PaymentTransactionFailedEvent(
                productId = productId,
                billingException = BillingException.fromThrowable(throwable)
            )
        )
    }
}
