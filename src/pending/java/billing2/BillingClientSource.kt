/*
 * BillingSource built on a held h_2 of BillingClient; its body declares nothing.
 */
package billing2

import com.android.billingclient.api.BillingClient
import nl.h_2

class BillingClientSource(private val clientFlowable: h_2<BillingClient>) : BillingSource {
}
