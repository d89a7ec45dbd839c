/*
 * Resolves Adjust tracking links for cross-promo and pre-order banners by sending a request for
 * the link and using the response's Location header as the destination URL.
 */
package app.banner.action

import android.content.Context
import network2.CallbackRequestClient
import nl.y_2
import okhttp3.Response
import ixnerio.IxneRioModule

internal class AdjustLinkProcessor(context: Context) : ActionProcessor {

    private val requestManager = CallbackRequestClient(context)

    override fun process(action: String): y_2<String> {
        return requestManager.sendRequest(action)
            .n { closeIfHasBody(it) }
            .y { resolveRedirectLocation(action, it) }
            .n { logProcessedLink(it) }
            .E(action)
    }

    override fun canHandle(action: String, bannerType: String): Boolean {
        // Both conditions must hold, so an Adjust link on any other banner type is left for later
        // processors or the pass-through fallback.
        return action.contains("app.adjust.com") &&
                (bannerType == "cross-promo" || bannerType == "pre-order")
    }

    companion object {

        private fun closeIfHasBody(response: Response) {
            // Closes the response only when it has a body.
            if (response.body != null) response.close()
        }

        private fun resolveRedirectLocation(action: String, response: Response): String {
            // Falls back to the original action when the header is missing, so the result is never
            // null.
            return response.header("Location", action) ?: action
        }

        private fun logProcessedLink(url: String) {
            IxneRioModule.log("Adjust link processed, destination url = $url")
        }
    }
}
