/*
 * Consent repository for CCPA state that also holds the privacy string.
 */
package com.lorrafen.consent.state.ccpa

import com.lorrafen.consent.state.ConsentRepository

interface CcpaRepository : ConsentRepository<CcpaState> {
    var ccpaString: String
}
