/*
 * Posts a list of purchases to the backend as one JSON request and reports the outcome as a
 * Completable. The request body is the device-info JSON object with the purchases added under
 * "purchases". The purchases go through a Gson that uses the injected purchase serializer and
 * keeps null fields. The HTTP call runs asynchronously on OkHttp, and its callback completes or
 * fails the emitter.
 */
package com.lorrafen.billing.web

import android.content.Context
import com.lorrafen.billing.entity.ExtendedPurchase
import com.lorrafen.net.request.BaseWebRequest
import com.lorrafen.web.utils.DeviceInfoSerializer
import com.lorrafen.web.utils.WebUrls
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import io.reactivex.Completable
import io.reactivex.CompletableEmitter
import okhttp3.Call
import okhttp3.Callback
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.OkHttpClient
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import java.io.IOException

/**
 * Uploads purchases to the backend.
 */
internal class PurchaseUploader(
    context: Context,
    client: OkHttpClient,
    purchaseInfoSerializer: PurchaseInfoSerializer,
    private val deviceInfoSerializer: DeviceInfoSerializer
) : BaseWebRequest(client, WebUrls.getUrl(context)) {

    private val gson: Gson = GsonBuilder()
        .registerTypeAdapter(ExtendedPurchase::class.java, purchaseInfoSerializer)
        .serializeNulls()
        .create()

    fun uploadPurchases(purchases: List<ExtendedPurchase>): Completable {
        // Completable.create runs this lambda once per subscriber, so each subscription sends its
        // own request.
        return Completable.create { emitter ->
            postPurchases(purchases, emitter)
        }
    }

    private fun postPurchases(purchases: List<ExtendedPurchase>, emitter: CompletableEmitter) {
        val json = deviceInfoSerializer.serialize().apply {
            add("purchases", gson.toJsonTree(purchases))
        }

        val requestBody = json.toString()
            .toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull())

        val request = buildPostRequest(requestBody)

        client.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                emitter.onError(e)
            }

            override fun onResponse(call: Call, response: Response) {
                // isSuccessful accepts only 2xx codes, and any other code becomes a generic
                // exception. The response is closed in both branches so its connection is released
                // before the emitter is signalled.
                if (response.isSuccessful) {
                    response.close()
                    emitter.onComplete()
                } else {
                    response.close()
                    emitter.onError(Exception("Unsaved request"))
                }
            }
        })
    }

}
