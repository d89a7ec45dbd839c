/*
 * Fetches the event config CSV for one easy app id and app version, sending the saved ETag as
 * If-None-Match so that an unchanged config can come back as 304. download hands performFetch to
 * y_2.h together with the emitter it reports to, and the request runs synchronously on the
 * connection manager's client. A successful response passes the body on and saves any new ETag. A
 * 304 or any other status goes to onError.
 */
package analytics

import android.content.Context
import com.lorrafen.extensions.isNotNullOrEmpty
import network.ConnectionRequirement
import network.NetworkManager
import nl.y_2
import nl.z_2
import okhttp3.Request
import java.net.HttpURLConnection

internal class ConfigDownloader(
    context: Context,
    connectionManager: NetworkManager,
    private val appVersion: String,
    private val settings: ConfigSettings
) : ConnectionRequirement(context, connectionManager) {

    /**
     * The app version is part of the path, so each app version has its own config.
     */
    private fun buildConfigUrl(easyAppId: String): String {
        return "https://analytics-events.example/$easyAppId/$appVersion/config.csv"
    }

    private fun performFetch(easyAppId: String, emitter: z_2<String>) {
        // An empty id fails before any request is built.
        if (easyAppId.isEmpty()) {
            emitter.onError(Throwable("EasyAppId is missing"))
            return
        }

        val client = connectionManager.client
        val request = Request.Builder().also {
            it.url(buildConfigUrl(easyAppId))
            settings.etag?.let { etag ->
                if (etag.isNotNullOrEmpty()) {
                    it.header("If-None-Match", etag)
                }
            }
        }.build()
        val response = client.newCall(request).execute()
        if (response.isSuccessful) {
            // A missing body becomes an empty string, which is still reported as success.
            val body = response.body?.string() ?: ""
            // The ETag is saved only once the body has been read, so a failed fetch never replaces it.
            response.header("ETag")?.let {
                settings.setEtag(it)
            }
            emitter.onSuccess(body)
        } else if (response.code == HttpURLConnection.HTTP_NOT_MODIFIED) {
            // A 304 body is never read, so the response is closed here; the other branches close
            // it by reading the body with string().
            response.close()
            emitter.onError(Throwable("not changed"))
        } else {
            emitter.onError(
                Throwable(response.body?.string())
            )
        }
    }

    fun download(easyAppId: String): y_2<String> {
        return y_2.h { emitter ->
            performFetch(easyAppId, emitter)
        }
    }
}
