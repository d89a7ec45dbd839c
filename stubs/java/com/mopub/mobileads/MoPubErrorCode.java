/* Stand-in for MoPub's MoPubErrorCode: the load failure codes. */
package com.mopub.mobileads;

public enum MoPubErrorCode { NO_FILL, NETWORK_TIMEOUT, UNSPECIFIED }
