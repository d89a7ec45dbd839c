/*
 * Opens links through a view intent. Store pages try the market scheme first and fall back to the
 * web URL.
 */
package com.lorrafen.extensions

import android.content.Context
import android.content.Intent
import android.net.Uri

public fun Context.openInStore(packageName: String) {
    if (!openLink("market://details?id=$packageName")) {
        openLink("https://play.google.com/store/apps/details?id=$packageName")
    }
}

public fun Context.openLink(link: String): Boolean {
    val intent = Intent(Intent.ACTION_VIEW).apply {
        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        data = Uri.parse(link)
    }
    // Any exception from startActivity, such as no handling activity, gives false.
    return runCatching { startActivity(intent) }
        .map { true }
        .getOrElse { false }
}
