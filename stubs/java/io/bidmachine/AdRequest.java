/* Stand-in for the BidMachine SDK's ad request and its builder: after a short delay it holds an auction whose
   price is the request's highest price floor or, with no floor, the setting `bidmachine.price` (a JVM property,
   1.0 when unset); the auction fails while the SDK is not started. */
package io.bidmachine;

import android.content.Context;

import io.bidmachine.models.AuctionResult;
import io.bidmachine.utils.BMError;
import stubads.StubAd;

public abstract class AdRequest<SelfT extends AdRequest<SelfT>> {
    public interface AdRequestListener<T> {
        void onRequestSuccess(T request, AuctionResult auctionResult);

        void onRequestFailed(T request, BMError error);

        void onRequestExpired(T request);
    }

    /** The stand-in's own hook: what an ad object does once the auction is over (error null on success). */
    public interface AuctionCallback {
        void done(BMError error);
    }

    private static int auctions;
    private PriceFloorParams priceFloorParams;
    private AdRequestListener<SelfT> listener;
    private AuctionResult auctionResult;

    public AuctionResult getAuctionResult() { return auctionResult; }

    @SuppressWarnings("unchecked")
    public void request(Context context) {
        runAuction(error -> {
            if (listener == null) return;
            if (error == null) listener.onRequestSuccess((SelfT) this, auctionResult);
            else listener.onRequestFailed((SelfT) this, error);
        });
    }

    /** The stand-in's own auction, used by request and by the ad objects' load. */
    public void runAuction(AuctionCallback callback) {
        StubAd.later(() -> {
            if (!BidMachine.isInitialized()) {
                callback.done(new BMError("BidMachine not initialized"));
                return;
            }
            Double floor = priceFloorParams == null ? null : priceFloorParams.getHighest();
            double price = floor != null ? floor : Double.parseDouble(System.getProperty("bidmachine.price", "1.0"));
            auctionResult = new AuctionResult(price, "bm-creative-" + (++auctions));
            callback.done(null);
        });
    }

    @SuppressWarnings("unchecked")
    public abstract static class Builder<BuilderT extends Builder<BuilderT, RequestT>, RequestT extends AdRequest<RequestT>> {
        protected final RequestT request;

        protected Builder(RequestT request) { this.request = request; }

        public BuilderT setPriceFloorParams(PriceFloorParams params) {
            ((AdRequest<RequestT>) request).priceFloorParams = params;
            return (BuilderT) this;
        }

        public BuilderT setListener(AdRequestListener<RequestT> listener) {
            ((AdRequest<RequestT>) request).listener = listener;
            return (BuilderT) this;
        }

        public RequestT build() { return request; }
    }
}
