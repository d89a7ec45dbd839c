/* Stand-in for MoPub's MoPubErrorCode: the load and show failure codes. */
package com.mopub.mobileads;

public enum MoPubErrorCode { NO_FILL, NETWORK_TIMEOUT, UNSPECIFIED, INTERNAL_ERROR }
