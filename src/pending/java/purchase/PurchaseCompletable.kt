/*
 * Launches the billing flow for one product offer when run. It completes if the launch result
 * passes isSuccess and otherwise fails with a BillingException built from the response code.
 */
package purchase

import android.app.Activity
import billing.rx.BillingFlowableSource
import billing4.BillingException
import billing5.isSuccess
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.ProductDetails
import java.lang.ref.WeakReference

/**
 * Launches purchase.
 */
internal class PurchaseCompletable(
    activity: Activity,
    private val productInfo: ProductDetails,
    private val offerToken: String
) : BillingFlowableSource<Unit>() {

    /**
     * Held weakly so a pending purchase source does not keep the activity alive.
     */
    private val activityRef: WeakReference<Activity>

    init {
        activityRef = WeakReference(activity)
    }

    override fun a(emitter: nl.i_2<Unit>) {
        val params = listOf(
            BillingFlowParams.ProductDetailsParams.newBuilder()
                .setProductDetails(productInfo)
                .setOfferToken(offerToken)
                .build()
        )
        val billingInit = BillingFlowParams.newBuilder()
            .setProductDetailsParamsList(params)
            .build()

        // Throws IllegalArgumentException if the activity has already been collected or no
        // billingClient is available.
        val activity = requireNotNull(activityRef.get())
        val result = requireNotNull(billingClient).launchBillingFlow(activity, billingInit)

        // Completion means the billing flow was launched, not that the purchase finished; the
        // purchase outcome is not seen here.
        if (result.isSuccess) {
            emitter.onComplete()
        } else {
            emitter.onError(BillingException.fromCode(result.responseCode))
        }
    }
}
