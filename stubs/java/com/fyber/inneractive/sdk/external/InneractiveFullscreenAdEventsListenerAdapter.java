/* Part of the Fyber (Inneractive) SDK stand-in: the full-screen ad events listener with empty defaults. */
package com.fyber.inneractive.sdk.external;

public class InneractiveFullscreenAdEventsListenerAdapter {
    public void onAdImpression(InneractiveAdSpot adSpot) {
    }

    public void onAdClicked(InneractiveAdSpot adSpot) {
    }

    public void onAdDismissed(InneractiveAdSpot adSpot) {
    }

    public void onAdEnteredErrorState(InneractiveAdSpot adSpot, InneractiveUnitController.AdDisplayError error) {
    }
}
