/*
 * Forwards only click and impression callbacks to a replaceable delegate, and drops them while
 * none is set.
 */
package admob.nativebanner

import com.google.android.gms.ads.AdListener

class AdListenerProxy : AdListener() {

    private var delegate: AdListener? = null

    fun setDelegate(delegate: AdListener?) {
        this.delegate = delegate
    }

    override fun onAdClicked() {
        delegate?.onAdClicked()
    }

    override fun onAdImpression() {
        delegate?.onAdImpression()
    }
}
