/* Stand-in for Pubnative HyBid's ad request: answers an ad for the zone after a short delay, its eCPM
   being the stand-in's fixed test price (1.5) in thousandths. */
package net.pubnative.lite.sdk.api;

import net.pubnative.lite.sdk.HyBid;
import net.pubnative.lite.sdk.models.Ad;
import net.pubnative.lite.sdk.models.IntegrationType;
import stubads.StubAd;

public class RequestManager {
    public interface RequestListener {
        void onRequestSuccess(Ad ad);

        void onRequestFail(Throwable throwable);
    }

    private String zoneId;
    private RequestListener listener;

    public void setZoneId(String zoneId) { this.zoneId = zoneId; }

    public void setIntegrationType(IntegrationType integrationType) { }

    public void setRequestListener(RequestListener listener) { this.listener = listener; }

    public void requestAd() {
        StubAd.later(() -> {
            if (listener == null) return;
            if (!HyBid.isInitialized() || zoneId == null || zoneId.isEmpty()) {
                listener.onRequestFail(new Exception("no fill"));
            } else {
                listener.onRequestSuccess(new Ad(1500));
            }
        });
    }
}
