/*
 * A MAX banner view plus a flag that marks it as claimed by a load.
 */
package ads.max.banner

import android.app.Activity
import com.applovin.mediation.ads.MaxAdView
import java.util.concurrent.atomic.AtomicBoolean

internal class MaxBannerView(adUnitId: String, activity: Activity) : MaxAdView(adUnitId, activity) {

    val loading = AtomicBoolean(false)
}
