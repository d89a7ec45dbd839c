/* Part of the Fyber (Inneractive) SDK stand-in: a spot answers its request after the short delay of stubads.StubAd
   (no fill without a spot id) and hands the ad to its unit controller. */
package com.fyber.inneractive.sdk.external;

import stubads.StubAd;

public class InneractiveAdSpot {
    public interface RequestListener {
        void onInneractiveSuccessfulAdRequest(InneractiveAdSpot adSpot);

        void onInneractiveFailedAdRequest(InneractiveAdSpot adSpot, InneractiveErrorCode errorCode);
    }

    private InneractiveUnitController controller;
    private RequestListener listener;
    private boolean destroyed;

    public void addUnitController(InneractiveUnitController controller) {
        this.controller = controller;
        if (controller instanceof InneractiveFullscreenUnitController) {
            ((InneractiveFullscreenUnitController) controller).spot = this;
        }
    }

    public void setRequestListener(RequestListener listener) {
        this.listener = listener;
    }

    /**
     * Any non-empty spot id gets a successful request in this stub, unlike the Fyber SDK, which
     * asks its ad server and can answer no fill.
     */
    public void requestAd(InneractiveAdRequest request) {
        StubAd.later(() -> {
            if (destroyed || listener == null) return;
            String spotId = request.getSpotId();
            if (spotId == null || spotId.isEmpty()) {
                listener.onInneractiveFailedAdRequest(this, InneractiveErrorCode.NO_FILL);
            } else {
                if (controller instanceof InneractiveFullscreenUnitController) {
                    ((InneractiveFullscreenUnitController) controller).available = true;
                }
                listener.onInneractiveSuccessfulAdRequest(this);
            }
        });
    }

    public InneractiveUnitController getSelectedUnitController() {
        return controller;
    }

    public void destroy() {
        destroyed = true;
        controller = null;
    }
}
