/*
 * Adapts a billing client into a Flowable. toFlowable stores the client, then creates a Flowable
 * that uses this object as its subscribe handler and keeps only the latest item under
 * backpressure. Subclasses read the client through getBillingClient, and dispose clears it.
 */
package billing.rx

import com.android.billingclient.api.BillingClient
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.FlowableOnSubscribe
import io.reactivex.disposables.Disposable

abstract class BillingFlowableSource<T>() : FlowableOnSubscribe<T>, Disposable {

    private var billingClient: BillingClient? = null

    fun toFlowable(billingClient: BillingClient): Flowable<T> {
        this.billingClient = billingClient
        return Flowable.create(this, BackpressureStrategy.LATEST)
    }

    fun getBillingClient(): BillingClient? = billingClient

    override fun dispose() {
        billingClient = null
    }

    /**
     * Disposal is tracked only through the client being null, so this is also true before the
     * first toFlowable call.
     */
    override fun isDisposed(): Boolean = billingClient == null

    // 0 is the billing library's OK response code.
    fun isResponseOk(responseCode: Int): Boolean = responseCode == 0
}
