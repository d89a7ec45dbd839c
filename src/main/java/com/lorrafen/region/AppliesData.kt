/*
 * Pairs the region and GDPR vendor list version parsed from one applies response.
 */
package com.lorrafen.region

internal data class AppliesData(val region: Region, val gdprVendorListVersion: Int)
