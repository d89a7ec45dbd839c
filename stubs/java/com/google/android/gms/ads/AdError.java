/* Stand-in for Google Mobile Ads' AdError: a show or load error. */
package com.google.android.gms.ads;

public class AdError {
}
