/*
 * Contract for sending named events and checking whether a name should be tracked.
 */
package events

public interface EventTracker {

    public fun trackEvent(eventName: String)

    public fun shouldTrack(eventName: String): Boolean
}
