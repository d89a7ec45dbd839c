package app.analytics.ets

/**
 * Low level interface responsible for sending request.
 */
interface EtsRequestSender {
    /**
     * Sends ets request.
     */
    fun sendRequest(request: EtsRequest): Int
}
