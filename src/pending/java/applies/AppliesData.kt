/*
 * Holds the region and GDPR vendor list version read from one applies response.
 */
package applies

data class AppliesData(val region: Region, val gdprVendorListVersion: Int)
