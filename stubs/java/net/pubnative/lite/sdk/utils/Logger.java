/* Stand-in for Pubnative HyBid's logger levels. */
package net.pubnative.lite.sdk.utils;

public class Logger {
    public enum Level { verbose, debug, info, warning, error, none }
}
