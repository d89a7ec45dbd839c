/*
 * Accepts a banner whose action is an http or https URL outright. Otherwise it parses the action
 * as a URI and accepts the banner only if some activity can handle an ACTION_VIEW intent for it.
 * Unresolvable links are reported to Crashlytics as a non-fatal exception carrying the banner id
 * and action, and the banner is rejected.
 */
package app.promo

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.webkit.URLUtil
import com.google.firebase.crashlytics.FirebaseCrashlytics
import promo.PromoBanner

class DeepLinkBannerFilter(private val context: Context) : BannerFilter {

    override fun accept(banner: PromoBanner): Boolean {
        if (URLUtil.isNetworkUrl(banner.action)) return true

        val deepLinkUri = Uri.parse(banner.action)
        val intent = Intent(Intent.ACTION_VIEW).apply {
            data = deepLinkUri
        }

        if (intent.resolveActivity(context.packageManager) == null) {
            FirebaseCrashlytics.getInstance().apply {
                recordException(DeepLinkException(banner))
            }
            return false
        }

        return true
    }

    private class DeepLinkException(banner: PromoBanner) : Exception(
        "Promo banner deep link cannot be processed : " +
                "id = ${banner.id}, " +
                "deeplink = ${banner.action}"
    )
}
