package lanvitec.tracking

/**
 * These constants are the parameter keys passed to putEnumValue and putEnumInt on analytics
 * events.
 */
internal enum class EventParam {

    //common
    id,
    rewarded,

    //campaign tracking
    app,
    count,
    statusCode,

    //caching
    errorCode,
    errorCount
}
