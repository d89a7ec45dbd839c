/* Stand-in for Smaato Unified Bidding's request error. */
package com.smaato.sdk.ub;

public class UBBidRequestError {
    public enum Error { NO_BID, NOT_INITIALIZED }

    private final Error error;

    UBBidRequestError(Error error) { this.error = error; }

    public Error getError() { return error; }
}
