/* Stand-in for MoPub's MoPubView: a banner view that loads after the short delay into a plain "Ad" view
   (stubads.StubAd.banner) and reports loaded, failed and clicked to its listener. */
package com.mopub.mobileads;

import android.content.Context;
import android.location.Location;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import com.mopub.network.AdResponse;
import java.util.Collections;
import java.util.Map;
import stubads.StubAd;

public class MoPubView extends FrameLayout {
    public enum MoPubAdSize {
        HEIGHT_50(50), HEIGHT_90(90);

        final int height;

        MoPubAdSize(int height) {
            this.height = height;
        }
    }

    public interface BannerAdListener {
        void onBannerLoaded(MoPubView banner);
        void onBannerFailed(MoPubView banner, MoPubErrorCode errorCode);
        void onBannerClicked(MoPubView banner);
        void onBannerExpanded(MoPubView banner);
        void onBannerCollapsed(MoPubView banner);
    }

    private AdViewController adViewController = new AdViewController();
    private BannerAdListener bannerAdListener;
    private MoPubAdSize adSize = MoPubAdSize.HEIGHT_50;
    private String adUnitId;
    private String keywords;
    private String userDataKeywords;
    private Map<String, Object> localExtras = Collections.emptyMap();

    public MoPubView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdViewController getAdViewController() {
        return adViewController;
    }

    public AdResponse getAdResponse() {
        return adViewController == null ? null : adViewController.getAdResponse();
    }

    public int getAdHeight() {
        return adSize.height;
    }

    public int getAdWidth() {
        return adSize == MoPubAdSize.HEIGHT_90 ? 728 : 320;
    }

    public MoPubAdSize getAdSize() {
        return adSize;
    }

    public void setAdSize(MoPubAdSize adSize) {
        this.adSize = adSize;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public String getKeywords() {
        return keywords;
    }

    public void setKeywords(String keywords) {
        this.keywords = keywords;
    }

    public Map<String, Object> getLocalExtras() {
        return localExtras;
    }

    public void setLocalExtras(Map<String, Object> localExtras) {
        this.localExtras = localExtras;
    }

    /** The stand-in has no location. */
    public Location getLocation() {
        return null;
    }

    public String getUserDataKeywords() {
        return userDataKeywords;
    }

    public void setUserDataKeywords(String userDataKeywords) {
        this.userDataKeywords = userDataKeywords;
    }

    public void setAdContentView(View view) {
        removeAllViews();
        addView(view);
    }

    /** The stand-in never refreshes by itself. */
    public void setAutorefreshEnabled(boolean enabled) {
    }

    public BannerAdListener getBannerAdListener() {
        return bannerAdListener;
    }

    public void setBannerAdListener(BannerAdListener listener) {
        bannerAdListener = listener;
    }

    public void loadAd() {
        if (adViewController == null) return;
        // Keywords, user-data keywords and local extras are only stored here; MoPub puts them into
        // the ad request.
        adViewController.load(getAdUnitId(), error -> {
            if (error == null) setAdContentView(StubAd.banner(getContext(), () -> {
                if (bannerAdListener != null) bannerAdListener.onBannerClicked(this);
            }));
            if (bannerAdListener == null) return;
            if (error == null) bannerAdListener.onBannerLoaded(this);
            else bannerAdListener.onBannerFailed(this, error);
        });
    }

    public void destroy() {
        bannerAdListener = null;
        adViewController = null;
        removeAllViews();
    }
}
