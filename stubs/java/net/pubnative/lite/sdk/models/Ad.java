/* Stand-in for Pubnative HyBid's ad answer: its eCPM in thousandths of the price. */
package net.pubnative.lite.sdk.models;

public class Ad {
    private final Integer ecpm;

    public Ad(Integer ecpm) { this.ecpm = ecpm; }

    public Integer getEcpm() { return ecpm; }
}
