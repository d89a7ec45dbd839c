/* Stand-in for Facebook Bidding Kit's bid: its price in cents, placement, payload and the win/loss reports. */
package com.facebook.biddingkit.gen;

public class Bid {
    private final String placementId;
    private final double price;

    public Bid(String placementId, double price) {
        this.placementId = placementId;
        this.price = price;
    }

    public String getPayload() { return "{\"placement\":\"" + placementId + "\"}"; }

    public double getPrice() { return price; }

    public String getPlacementId() { return placementId; }

    public void notifyLoss() { }

    public void notifyWin() { }
}
