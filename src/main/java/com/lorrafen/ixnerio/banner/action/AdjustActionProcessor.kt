/*
 * Resolves tracking links by requesting the action URL and taking the response's Location header
 * as the destination. Any request error makes process return the original action, so the
 * dispatcher opens the unchanged link.
 */
package com.lorrafen.ixnerio.banner.action

import android.content.Context
import com.lorrafen.network.CallbackRequest
import com.lorrafen.ixnerio.IxneRioLogger
import io.reactivex.Single
import okhttp3.Response

internal class AdjustActionProcessor(context: Context) : ActionProcessor {

    private val requestManager: CallbackRequest = CallbackRequest(context)

    private fun closeResponse(response: Response) {
        if (response.body != null) response.close()
    }

    private fun getRedirectLocation(action: String, response: Response): String {
        // header returns the default when Location is absent, so a response without a redirect
        // yields the action itself.
        return response.header("Location", action) ?: action
    }

    private fun logProcessedLink(url: String) {
        IxneRioLogger.d("Adjust link processed, destination url = $url")
    }

    override fun process(action: String): Single<String> = requestManager.request(action)
        .doOnSuccess { closeResponse(it) }
        .map { getRedirectLocation(action, it) }
        .doOnSuccess { logProcessedLink(it) }
        .onErrorReturnItem(action)

    override fun canHandle(action: String, bannerType: String): Boolean {
        // Only the two listed banner types qualify; a matching link on any other type falls
        // through to later processors.
        return action.contains("app.adjust.com") &&
                (bannerType == "cross-promo" || bannerType == "pre-order")
    }
}
