package com.lorrafen.ads;

/**
 * String's id holder.
 */
public final class AdsStringIds {

    /**
     * Ad label.
     */
    public static final int stringAdLabel = R.string.stringAdLabel;

    /**
     * Ad choices.
     */
    public static final int stringAdChoices = R.string.stringAdChoices;

    /**
     * Skip ad.
     */
    public static final int stringSkipAd = R.string.stringSkipAd;

    /**
     * Reward notice.
     */
    public static final int stringRewardNotice = R.string.stringRewardNotice;

}
