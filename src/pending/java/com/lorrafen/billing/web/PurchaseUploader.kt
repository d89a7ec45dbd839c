package com.lorrafen.billing.web

import android.content.Context
import com.lorrafen.billing.entity.ExtendedPurchase
import com.lorrafen.net.request.BaseWebRequest
import com.lorrafen.web.utils.DeviceInfoSerializer
import com.lorrafen.web.utils.WebUrls
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import g.a.b_2
import g.a.c_2
import i.c0
import i.d0
import i.e_2
import i.f_2
import i.x
import i.z
import java.io.IOException

/**
 * Uploads purchases to the backend.
 */
internal class PurchaseUploader(
    context: Context,
    client: z,
    purchaseInfoSerializer: PurchaseInfoSerializer,
    private val deviceInfoSerializer: DeviceInfoSerializer
) : BaseWebRequest(client, WebUrls.getUrl(context)) {

    /**
     * serializeNulls writes null fields as explicit json nulls instead of dropping them. The
     * registered serializer gives each purchase in the list its backend shape.
     */
    private val gson: Gson = GsonBuilder()
        .registerTypeAdapter(ExtendedPurchase::class.java, purchaseInfoSerializer)
        .serializeNulls()
        .create()

    fun uploadPurchases(purchases: List<ExtendedPurchase>): b_2 {
        return b_2.m { emitter ->
            postPurchases(purchases, emitter)
        }
    }

    private fun postPurchases(purchases: List<ExtendedPurchase>, emitter: c_2) {
        // Purchases go under "purchases" in the same object as the device info fields, so one
        // request carries both.
        val json = deviceInfoSerializer.serialize().apply {
            add("purchases", gson.toJsonTree(purchases))
        }

        val requestBody = c0.a.b(
            json.toString(),
            x.c.b("application/json; charset=utf-8")
        )

        val request = createPostRequest(requestBody)

        client.a(request).u(object : f_2 {
            // Network failures reach the emitter unchanged.
            override fun onFailure(call: e_2, e: IOException) {
                emitter.onError(e)
            }

            // The response is closed on both branches before the emitter is signalled. When the
            // check fails, the upload is reported as an error with message "Unsaved request".
            override fun onResponse(call: e_2, response: d0) {
                if (response.x()) {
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
