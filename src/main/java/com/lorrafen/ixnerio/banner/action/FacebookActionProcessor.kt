/*
 * Rewrites site links into an app link when package com.facebook.katana is installed and enabled
 * and something can open the rewritten link; otherwise the action comes back unchanged. process
 * resolves synchronously and wraps the result in a Single.
 */
package com.lorrafen.ixnerio.banner.action

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import io.reactivex.Single

internal class FacebookActionProcessor(
    private val context: Context
) : ActionProcessor {

    private fun resolveFacebookLink(link: String): String {
        val packageManager: PackageManager = context.packageManager

        // A missing package makes getPackageInfo throw, and getOrElse turns that into the original
        // link.
        return kotlin.runCatching {
            val packageInfo = packageManager
                .getPackageInfo("com.facebook.katana", 0)

            val applicationInfo = packageManager
                .getApplicationInfo("com.facebook.katana", 0)

            val isPackageEnabled = applicationInfo.enabled
            val packageVersion = packageInfo.versionCode

            if (!isPackageEnabled) {
                return@runCatching link
            }

            var preparedLink = if (packageVersion >= 3002850) {
                "fb://facewebmodal/f?href=$link"
            } else {
                val facebookPosition = link.indexOf("facebook.com") + 12
                val endLink = link.substring(facebookPosition)
                "fb://page$endLink"
            }

            val intent = Intent(Intent.ACTION_VIEW).apply {
                data = Uri.parse(preparedLink)
            }

            // Keep the web link when nothing can open the app link.
            if (intent.resolveActivity(packageManager) == null) {
                preparedLink = link
            }

            return@runCatching preparedLink
        }.getOrElse {
            link
        }
    }

    override fun process(action: String): Single<String> {
        return Single.just(resolveFacebookLink(action))
    }

    override fun canHandle(action: String, bannerType: String): Boolean {
        return action.contains("facebook.com")
    }
}
