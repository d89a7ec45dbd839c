/*
 * Wraps one blocking OkHttp POST of device info in a Single that emits ConfigResult.Success,
 * ConfigResult.NotModified or an error. fetch creates the dispose flag and hands it to
 * executeAndEmit, which builds the request, runs it synchronously and maps the status.
 */
package app.config

import app.device.DeviceInfoJsonBuilder
import com.lorrafen.extensions.isNotNullOrEmpty
import java.util.concurrent.atomic.AtomicBoolean
import nl.Single
import nl.SingleEmitter
import okhttp3.CacheControl
import okhttp3.Call
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import request.BaseRequest

internal class ConfigRequest(
    client: OkHttpClient,
    url: String,
    private val easyAppId: String,
    private val eTag: String,
    private val deviceInfoSerializer: DeviceInfoJsonBuilder
) : BaseRequest(client, url) {

    private fun serializeDeviceInfo(): RequestBody {
        val body = deviceInfoSerializer.buildJson()
        return body.toString().toRequestBody("application/json".toMediaType())
    }

    private fun executeAndEmit(dispose: AtomicBoolean, emitter: SingleEmitter<ConfigResult>) {
        val builder = Request.Builder()
            .url(url)
            .header("x-easy-eaid", easyAppId)
            .cacheControl(CacheControl.FORCE_NETWORK)
            .post(serializeDeviceInfo())

        // The eTag header is sent only when eTag is non-empty; a 304 reply is mapped to
        // NotModified below.
        if (eTag.isNotNullOrEmpty()) {
            builder.header("x-easy-etag", eTag)
        }

        val call: Call = client.newCall(builder.build())
        runCatching {
            val response: Response = call.execute()

            // use closes the response after the body is read. The flag is cleared once any
            // response arrives, so the cancellable registered at the end no longer cancels the
            // call.
            response.use {
                dispose.set(false)
                // A 2xx reply with a body is checked first, and its x-easy-etag header becomes the
                // new eTag, or an empty string when the header is absent. 304 is not 2xx, so it
                // reaches the next branch; any other code becomes a ConfigRequestException.
                if (it.isSuccessful && it.body != null) {
                    val newEtag: String = it.header("x-easy-etag") ?: String()
                    emitter.onSuccess(ConfigResult.Success(it.body!!.string(), newEtag))
                } else if (it.code == 304) {
                    emitter.onSuccess(ConfigResult.NotModified)
                } else {
                    emitter.onError(ConfigRequestException(it.code, it.message))
                }
            }
        }.onFailure {
            emitter.onError(it)
        }

        emitter.setCancellable {
            if (dispose.get()) {
                call.cancel()
            }
        }
    }

    fun fetch(): Single<ConfigResult> {
        val dispose = AtomicBoolean(true)
        return Single.create { emitter: SingleEmitter<ConfigResult> ->
            executeAndEmit(dispose, emitter)
        }
    }
}
