/*
 * Names the CCPA settings contract, adding nothing to the generic consent settings.
 */
package com.lorrafen.consent.ccpa

import com.lorrafen.consent.state.ConsentSettings

interface CcpaSettings : ConsentSettings<CcpaStatus>
