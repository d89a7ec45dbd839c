/* Stand-in for the BidMachine SDK's rewarded request (see AdRequest). */
package io.bidmachine.rewarded;

import io.bidmachine.AdRequest;

public class RewardedRequest extends AdRequest<RewardedRequest> {
    public static class Builder extends AdRequest.Builder<Builder, RewardedRequest> {
        public Builder() { super(new RewardedRequest()); }
    }
}
