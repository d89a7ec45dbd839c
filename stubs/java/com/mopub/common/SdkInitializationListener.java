/* Stand-in for MoPub's SdkInitializationListener: told once the SDK stand-in has started. */
package com.mopub.common;

public interface SdkInitializationListener {
    void onInitializationFinished();
}
