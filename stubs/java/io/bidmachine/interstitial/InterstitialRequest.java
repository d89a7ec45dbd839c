/* Stand-in for the BidMachine SDK's interstitial request (see AdRequest). */
package io.bidmachine.interstitial;

import io.bidmachine.AdRequest;

public class InterstitialRequest extends AdRequest<InterstitialRequest> {
    public static class Builder extends AdRequest.Builder<Builder, InterstitialRequest> {
        public Builder() { super(new InterstitialRequest()); }
    }
}
