/*
 * Shared base for the single-call billing sources. It holds the client between observe and
 * subscribe; dispose clears it, and isDisposed only checks it for null.
 */
package com.lorrafen.billing.purchase

import com.android.billingclient.api.BillingClient
import io.reactivex.FlowableOnSubscribe
import io.reactivex.disposables.Disposable

internal abstract class BillingSource<T : Any> : FlowableOnSubscribe<T>, Disposable {

    var client: BillingClient? = null

    fun isSuccess(code: Int): Boolean {
        return code == BillingClient.BillingResponseCode.OK
    }

    override fun dispose() {
        client = null
    }

    override fun isDisposed(): Boolean = client == null
}
