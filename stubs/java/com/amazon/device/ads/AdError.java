/* Stand-in for Amazon Publisher Services' AdError: a bid request failure. */
package com.amazon.device.ads;

public class AdError {
    public String getMessage() {
        return "no bid";
    }
}
