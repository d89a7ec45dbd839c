/* Part of the Fyber (Inneractive) SDK stand-in: a banner spot's unit controller; bound to a view group it adds
   the plain stand-in banner, whose taps it reports as clicks. */
package com.fyber.inneractive.sdk.external;

import android.view.ViewGroup;
import stubads.StubAd;

public class InneractiveAdViewUnitController implements InneractiveUnitController {
    private InneractiveAdViewEventsListener listener;
    private ViewGroup bound;

    public void setEventsListener(InneractiveAdViewEventsListener listener) {
        this.listener = listener;
    }

    public void bindView(ViewGroup group) {
        bound = group;
        group.addView(StubAd.banner(group.getContext(), () -> {
            if (listener != null) listener.onAdClicked(null);
        }));
    }

    @Override
    public void destroy() {
        if (bound != null) bound.removeAllViews();
        bound = null;
        listener = null;
    }
}
