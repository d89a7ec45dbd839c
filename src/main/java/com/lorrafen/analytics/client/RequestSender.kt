package com.lorrafen.analytics.client

/**
 * Simple request sending interface.
 */
internal interface RequestSender {

    /**
     * Synchronously sends [request].
     * Returns send result code.
     */
    fun send(request: ClientRequest): Int
}
