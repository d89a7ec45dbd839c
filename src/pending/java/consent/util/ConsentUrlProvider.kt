/*
 * Picks the consent service base URL: the staging host when the app is debuggable, and the
 * production host otherwise.
 */
package consent.util

import android.content.Context
import com.lorrafen.extensions.isDebuggable

internal object ConsentUrlProvider {

    fun getBaseUrl(context: Context): String =
        if (context.isDebuggable) STAGE_URL else PROD_URL

    private const val STAGE_URL = "https://consent-test.app.example"
    private const val PROD_URL = "https://consent.app.example"
}
