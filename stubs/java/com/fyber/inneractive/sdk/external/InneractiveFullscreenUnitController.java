/* Part of the Fyber (Inneractive) SDK stand-in: shows a loaded spot's ad on the plain ad screen of stubads.StubAd
   and reports impression, click and dismiss to its events listener. */
package com.fyber.inneractive.sdk.external;

import android.app.Activity;

import stubads.StubAd;

public class InneractiveFullscreenUnitController implements InneractiveUnitController {
    InneractiveAdSpot spot;
    boolean available;
    private InneractiveFullscreenAdEventsListenerAdapter eventsListener;

    public InneractiveFullscreenAdEventsListenerAdapter getEventsListener() {
        return eventsListener;
    }

    public void setEventsListener(InneractiveFullscreenAdEventsListenerAdapter listener) {
        this.eventsListener = listener;
    }

    public boolean isAvailable() {
        return available;
    }

    public void show(Activity activity) {
        available = false;
        StubAd.show(activity, new StubAd.Events() {
            public void shown() { if (eventsListener != null) eventsListener.onAdImpression(spot); }
            public void clicked() { if (eventsListener != null) eventsListener.onAdClicked(spot); }
            public void closed() { if (eventsListener != null) eventsListener.onAdDismissed(spot); }
        });
    }

    @Override
    public void destroy() {
        available = false;
        eventsListener = null;
    }
}
