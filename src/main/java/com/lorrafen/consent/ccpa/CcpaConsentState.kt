/*
 * Names the CCPA consent repository type, adding nothing to the generic repository.
 */
package com.lorrafen.consent.ccpa

import com.lorrafen.consent.state.ConsentRepository

interface CcpaConsentState : ConsentRepository<CcpaStatus>
