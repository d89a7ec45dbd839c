package app.analytics2

/**
 * AnalyticsManager keeps these properties and merges them into every event consumed afterwards.
 */
internal interface EventProperties
{
    /**
     * Set event property.
     * @param key Name of property
     * @param value Value of property
     */
    fun setProperty(key: String, value: Any?)

    /**
     * Remove event property.
     * @param key Name of property.
     */
    fun removeProperty(key: String)
}
