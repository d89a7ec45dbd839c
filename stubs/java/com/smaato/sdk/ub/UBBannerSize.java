/* Stand-in for Smaato Unified Bidding's banner sizes. */
package com.smaato.sdk.ub;

public enum UBBannerSize { XX_LARGE_320x50, LEADERBOARD_728x90 }
