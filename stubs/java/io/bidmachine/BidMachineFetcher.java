/* Stand-in for the BidMachine SDK's fetcher: the keywords of a request's auction (its id and price), or null
   before the auction is over. */
package io.bidmachine;

import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import io.bidmachine.models.AuctionResult;

public class BidMachineFetcher {
    public static Map<String, String> fetch(AdRequest<?> request) {
        AuctionResult result = request.getAuctionResult();
        if (result == null) return null;
        Map<String, String> keywords = new LinkedHashMap<>();
        keywords.put("bm_id", result.getCreativeId());
        keywords.put("bm_pf", String.format(Locale.US, "%.2f", result.getPrice()));
        return keywords;
    }
}
