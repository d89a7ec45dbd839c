/* Stand-in for Smaato SDK's banner load errors. */
package com.smaato.sdk.banner.widget;

public enum BannerError { NO_AD_AVAILABLE, INVALID_REQUEST }
