/* Stand-in for Facebook Bidding Kit's start and debug switch. */
package com.facebook.biddingkit.gen;

import android.content.Context;

public class BiddingKit {
    public static void init(Context context) { }

    public static void setDebugBuild(boolean debug) { }
}
