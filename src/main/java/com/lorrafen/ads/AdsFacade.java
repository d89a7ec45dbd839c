package com.lorrafen.ads;

import android.app.Application;

import io.reactivex.Completable;

import java.util.Objects;

/**
 * Public ads facade.
 */
public final class AdsFacade {

    /**
     * Session duration time.
     *
     * @return session duration.
     */
    public static long getSessionDuration() {
        // Seconds since the last resume, read from the shared AdsManager instance.
        return AdsManager.getInstance().getSecondsSinceResume();
    }

    /**
     * Total session duration time since library initialization.
     *
     * @return session duration.
     */
    public static long getSessionCount() {
        return AdsManager.getInstance().getSecondsSinceStart();
    }

    /**
     * Initializes ads with the given application and returns the init completable.
     *
     * @param app {@link Application}.
     * @return {@link Completable}.
     */
    public static Completable getAdsSettings(final Application app) {
        // Throws NullPointerException on a null app before any module instance is created or
        // fetched.
        Objects.requireNonNull(app);
        return AdsManager.getInstance(app).getInitCompletable();
    }

    /**
     * Passes the user segment to the ads module.
     *
     * @param segment segment name.
     */
    public static void setUserSegment(String segment) {
        AdsManager.getInstance().setScreen(segment);
    }

}
