/* Stand-in for the BidMachine SDK's screen orientation of a partner network's ad unit. */
package io.bidmachine;

public enum Orientation { Portrait, Landscape }
