package app.analytics.ets

/**
 * Client that sends requests to the ETS server and reports its availability.
 */
internal interface EtsClient : EtsServerStatus, EtsRequestSender
