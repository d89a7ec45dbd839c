/* Stand-in for MoPub's PersonalInfoManager: holds the consent status and tells its listeners of changes. */
package com.mopub.common.privacy;

import java.util.ArrayList;
import java.util.List;

public class PersonalInfoManager {
    private final List<ConsentStatusChangeListener> listeners = new ArrayList<>();
    private ConsentStatus status = ConsentStatus.UNKNOWN;
    private boolean gdprApplies;

    public ConsentStatus getPersonalInfoConsentStatus() {
        return status;
    }

    public void subscribeConsentStatusChangeListener(ConsentStatusChangeListener listener) {
        listeners.add(listener);
    }

    public void unsubscribeConsentStatusChangeListener(ConsentStatusChangeListener listener) {
        listeners.remove(listener);
    }

    public void forceGdprApplies() {
        gdprApplies = true;
    }

    public void grantConsent() {
        setStatus(ConsentStatus.EXPLICIT_YES);
    }

    public void revokeConsent() {
        setStatus(ConsentStatus.EXPLICIT_NO);
    }

    private void setStatus(ConsentStatus newStatus) {
        ConsentStatus old = status;
        status = newStatus;
        for (ConsentStatusChangeListener listener : new ArrayList<>(listeners)) {
            // Until forceGdprApplies, any status reports collection allowed here; MoPub disallows
            // it while GDPR applicability is unknown.
            listener.onConsentStateChange(old, newStatus, newStatus == ConsentStatus.EXPLICIT_YES || !gdprApplies);
        }
    }
}
