/* Stand-in for AppLovin MAX's MaxError: why a load failed, with the waterfall that was tried. */
package com.applovin.mediation;

public interface MaxError {
    String getMessage();
    MaxAdWaterfallInfo getWaterfall();
}
