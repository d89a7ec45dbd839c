/* Stand-in for Google Mobile Ads' AdLoader: a native ad load that answers, after the short delay of
   stubads.StubAd, with a plain native ad ("Ad" headline) whose clicks reach the loader's ad listener. */
package com.google.android.gms.ads;

import android.content.Context;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;

public class AdLoader {
    private final NativeAd.OnNativeAdLoadedListener onLoaded;
    private final AdListener adListener;

    private AdLoader(NativeAd.OnNativeAdLoadedListener onLoaded, AdListener adListener) {
        this.onLoaded = onLoaded;
        this.adListener = adListener;
    }

    public void loadAd(AdRequest request) {
        stubads.StubAd.later(() -> {
            if (onLoaded != null) onLoaded.onNativeAdLoaded(new NativeAd(adListener));
        });
    }

    public static class Builder {
        private NativeAd.OnNativeAdLoadedListener onLoaded;
        private AdListener adListener;

        public Builder(Context context, String adUnitId) {
        }

        public Builder withNativeAdOptions(NativeAdOptions options) {
            return this;
        }

        public Builder forNativeAd(NativeAd.OnNativeAdLoadedListener listener) {
            onLoaded = listener;
            return this;
        }

        public Builder withAdListener(AdListener listener) {
            adListener = listener;
            return this;
        }

        public AdLoader build() {
            return new AdLoader(onLoaded, adListener);
        }
    }
}
