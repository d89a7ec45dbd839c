/*
 * Read-only view of region, GDPR and CCPA flags, consent strings, per-network permission.
 */
package com.lorrafen.consent

import com.lorrafen.region.Region

interface ConsentInfo {

    val region: Region

    val isGdpr: Boolean

    val tcfString: String?

    val isCcpa: Boolean

    val ccpaString: String?

    fun isAllowed(networkName: String): Boolean
}
