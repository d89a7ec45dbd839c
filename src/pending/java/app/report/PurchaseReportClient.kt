/*
 * Sends a batch of purchases to a report URL as one JSON POST and signals the result through an
 * emitter. The body is the device-info JSON object with the purchases added under "purchases".
 * Those are serialized by a Gson instance that uses the given Purchase serializer and keeps null
 * fields. The call is enqueued on OkHttp, so the emitter later receives onError on a network
 * failure or a non-2xx status, and onComplete otherwise.
 */
package app.report

import billing.model.Purchase
import com.lorrafen.billing.web.PurchaseInfoSerializer
import com.lorrafen.web.utils.DeviceInfoSerializer
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import java.io.IOException
import nl.b_2
import nl.c
import okhttp3.Call
import okhttp3.Callback
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.OkHttpClient
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import web.ReportClient

class PurchaseReportClient(
    client: OkHttpClient,
    url: String,
    purchaseInfoSerializer: PurchaseInfoSerializer,
    private val deviceInfoSerializer: DeviceInfoSerializer
) : ReportClient(client, url) {

    /**
     * serializeNulls writes null properties as JSON null instead of leaving them out of the
     * purchase objects.
     */
    private val gson: Gson = GsonBuilder()
        .registerTypeAdapter(Purchase::class.java, purchaseInfoSerializer)
        .serializeNulls()
        .create()

    fun sendPurchases(purchases: List<Purchase>): b_2 {
        return b_2.k {
            postPurchases(purchases, it)
        }
    }

    private fun postPurchases(purchases: List<Purchase>, emitter: c) {
        val info = deviceInfoSerializer.toJsonObject().apply {
            add("purchases", gson.toJsonTree(purchases))
        }
        val body = info.toString()
            .toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull())

        val request = buildRequest(body)
        client.newCall(request).enqueue(object : Callback {

            override fun onFailure(call: Call, e: IOException) {
                emitter.onError(e)
            }

            override fun onResponse(call: Call, response: Response) {
                // isSuccessful covers codes 200 to 299, so a 404 or 500 becomes an error. The
                // response is closed in each branch because its body is never read.
                if (response.isSuccessful.not()) {
                    response.close()
                    emitter.onError(Exception("Unsaved request"))
                } else {
                    response.close()
                    emitter.onComplete()
                }
            }
        })
    }
}
