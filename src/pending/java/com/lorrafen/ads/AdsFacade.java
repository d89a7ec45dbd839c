package com.lorrafen.ads;

import android.app.Application;

import g.a.b_2;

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
        // Seconds since the last resume, read from the shared AdsModule instance.
        return AdsModule.getInstance().getSecondsSinceResume();
    }

    /**
     * Total session duration time since library initialization.
     *
     * @return session duration.
     */
    public static long getSessionCount() {
        return AdsModule.getInstance().getSecondsSinceStart();
    }

    /**
     * Initializes ads with the given application and returns the init completable.
     *
     * @param app {@link Application}.
     * @return {@link b_2}.
     */
    public static b_2 getAdsSettings(final Application app) {
        // Throws NullPointerException on a null app before any module instance is created or
        // fetched.
        Objects.requireNonNull(app);
        return AdsModule.getInstanceWith(app).getInitCompletable();
    }

    /**
     * Passes the user segment to the ads module.
     *
     * @param segment segment name.
     */
    public static void setUserSegment(String segment) {
        AdsModule.getInstance().setScreen(segment);
    }

}
