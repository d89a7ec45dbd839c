package com.lorrafen.analytics.client

/**
 * Ets client interface. It sends requests to event tracking system server.
 */
internal interface EtsClient : ClientStatus, RequestSender
