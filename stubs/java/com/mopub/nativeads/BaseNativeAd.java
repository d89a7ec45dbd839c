/* Stand-in for MoPub's BaseNativeAd: the native ad type that the renderers take (the SDK stand-in loads no native ads). */
package com.mopub.nativeads;

public abstract class BaseNativeAd {
}
