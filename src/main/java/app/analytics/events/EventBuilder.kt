/*
 * Lets generic builder code return the concrete builder type for chaining.
 */
package app.analytics.events

interface EventBuilder<T> {

    fun builder(): T

}
