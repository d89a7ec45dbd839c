/* Stand-in for AppLovin MAX's MaxAdWaterfallInfo: the loaded ad and each network's response. */
package com.applovin.mediation;

import java.util.List;

public interface MaxAdWaterfallInfo {
    MaxAd getLoadedAd();
    List<MaxNetworkResponseInfo> getNetworkResponses();
}
