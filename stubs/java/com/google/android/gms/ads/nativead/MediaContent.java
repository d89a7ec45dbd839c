/* Stand-in for Google Mobile Ads' MediaContent: a native ad's image or video and its aspect ratio. */
package com.google.android.gms.ads.nativead;

public interface MediaContent {
    float getAspectRatio();
}
