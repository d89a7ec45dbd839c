/* Stand-in for the BidMachine SDK's banner request (see AdRequest), with its size. */
package io.bidmachine.banner;

import io.bidmachine.AdRequest;

public class BannerRequest extends AdRequest<BannerRequest> {
    private BannerSize size;

    public static class Builder extends AdRequest.Builder<Builder, BannerRequest> {
        public Builder() { super(new BannerRequest()); }

        public Builder setSize(BannerSize size) {
            request.size = size;
            return this;
        }
    }
}
