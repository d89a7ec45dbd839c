/* Part of the Fyber (Inneractive) SDK stand-in: a banner view events listener that ignores each event. */
package com.fyber.inneractive.sdk.external;

public class InneractiveAdViewEventsListenerAdapter implements InneractiveAdViewEventsListener {
    @Override
    public void onAdImpression(InneractiveAdSpot adSpot) { }

    @Override
    public void onAdClicked(InneractiveAdSpot adSpot) { }
}
