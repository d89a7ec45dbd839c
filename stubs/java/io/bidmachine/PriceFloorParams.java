/* Stand-in for the BidMachine SDK's price floors of a request. */
package io.bidmachine;

public class PriceFloorParams {
    private Double highest;

    public PriceFloorParams addPriceFloor(double price) {
        if (highest == null || price > highest) highest = price;
        return this;
    }

    Double getHighest() { return highest; }
}
