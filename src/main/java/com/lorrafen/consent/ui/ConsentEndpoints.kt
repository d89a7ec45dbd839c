/*
 * Picks the service base URL: the staging host for debuggable builds, otherwise the production
 * host.
 */
package com.lorrafen.consent.ui

import android.content.Context
import com.lorrafen.extensions.isDebuggable

internal object ConsentEndpoints {

    fun getBaseUrl(context: Context): String {
        return if (context.isDebuggable) {
            "https://staging.service.example"
        } else {
            "https://service.example"
        }
    }
}
