/*
 * Keeps a banner when its action is a network URL or a link that some installed activity can open
 * through ACTION_VIEW. Links nothing can open are recorded in Crashlytics, and the banner is
 * rejected.
 */
package com.lorrafen.k.a.filter

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.webkit.URLUtil
import com.lorrafen.ixnerio.core.config.PromoBanner
import com.google.firebase.crashlytics.FirebaseCrashlytics

internal class DeepLinkFilter(private val context: Context) : BannerFilter {

    override fun accept(banner: PromoBanner): Boolean {
        // http and https actions pass without looking for a handling activity.
        if (URLUtil.isNetworkUrl(banner.action)) {
            return true
        }

        val uri: Uri = Uri.parse(banner.action)

        val intent = Intent(Intent.ACTION_VIEW)
        intent.data = uri

        // A null result means no activity matches this view intent for the parsed URI.
        val activities = intent.resolveActivity(context.packageManager)
        if (activities == null) {
            FirebaseCrashlytics.getInstance()
                .recordException(DeepLinkException(banner))
            return false
        }
        return true
    }

    /**
     * Carries the banner id and action so the Crashlytics report identifies the failing link.
     */
    private class DeepLinkException(banner: PromoBanner) : Exception("Promo banner deep link cannot be processed : id = ${banner.id}, deeplink = ${banner.action}")

}
