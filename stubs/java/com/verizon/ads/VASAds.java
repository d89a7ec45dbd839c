/* Stand-in for Verizon Ads' VASAds: keeps the privacy data it is given. */
package com.verizon.ads;

import java.util.Map;

public class VASAds {
    private static Map<String, Object> privacyData;

    public static void setPrivacyData(Map<String, Object> data) { privacyData = data; }
}
