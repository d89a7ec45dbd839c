/*
 * Opens links through ACTION_VIEW intents and tries the store app's market scheme before the web
 * page.
 */
package com.lorrafen.extensions

import android.content.Context
import android.content.Intent
import android.net.Uri

internal fun Context.openStore(packageName: String) {
    // The web URL is tried only when the market link could not be started.
    if (openUrl("market://details?id=$packageName").not()) {
        openUrl("https://play.google.com/store/apps/details?id=$packageName")
    }
}

internal fun Context.openUrl(link: String): Boolean {
    val intent = Intent(Intent.ACTION_VIEW).apply {
        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        data = Uri.parse(link)
    }
    // Any exception from startActivity, such as no matching activity, becomes false.
    return runCatching {
        startActivity(intent)
        true
    }.getOrDefault(false)
}
