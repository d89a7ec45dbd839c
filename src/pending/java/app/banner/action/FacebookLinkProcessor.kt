package app.banner.action

import android.content.Context
import android.content.Intent
import android.net.Uri
import nl.y_2

internal class FacebookLinkProcessor(private val context: Context) : ActionProcessor {

    private fun resolveFacebookLink(link: String): String {
        val packageManager = context.packageManager
        return try {
            val facebookPackageVersion = packageManager
                    .getPackageInfo("com.facebook.katana", 0).versionCode
            val isEnabled = packageManager
                    .getApplicationInfo("com.facebook.katana", 0)
                    .enabled
            if (isEnabled) {
                // Versions from 3002850 on open links through the facewebmodal scheme
                val openLinkParam = if (facebookPackageVersion >= 3002850) {
                    FACEBOOK_FACEWEBMODAL_URI_TEMPLATE + link
                } else {
                    val index = link.indexOf(FACEBOOK_DOMAIN) + FACEBOOK_DOMAIN.length
                    FACEBOOK_PROFILE_URI_TEMPLATE + link.substring(index)
                }
                val urlToOpen = Intent(Intent.ACTION_VIEW).apply { data = Uri.parse(openLinkParam) }
                if (urlToOpen.resolveActivity(packageManager) != null) openLinkParam
                else link
            } else {
                link
            }
        } catch (e: Throwable) {
            link
        }
    }

    override fun process(action: String): y_2<String> {
        return y_2.x(resolveFacebookLink(action))
    }

    override fun canHandle(action: String, bannerType: String): Boolean {
        // Matches the domain anywhere in the action text, whatever the banner type.
        return action.contains(FACEBOOK_DOMAIN)
    }

    companion object {
        private const val FACEBOOK_DOMAIN = "facebook.com"
        private const val FACEBOOK_PROFILE_URI_TEMPLATE = "fb://page"
        private const val FACEBOOK_FACEWEBMODAL_URI_TEMPLATE = "fb://facewebmodal/f?href="
    }
}
