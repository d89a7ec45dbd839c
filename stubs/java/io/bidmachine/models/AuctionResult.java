/* Stand-in for the BidMachine SDK's auction result: the price that won and a creative id. */
package io.bidmachine.models;

public class AuctionResult {
    private final double price;
    private final String creativeId;

    public AuctionResult(double price, String creativeId) {
        this.price = price;
        this.creativeId = creativeId;
    }

    public double getPrice() { return price; }

    public String getCreativeId() { return creativeId; }
}
