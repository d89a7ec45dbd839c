package com.lorrafen.region

import io.reactivex.Observable
import io.reactivex.Single

/**
 * Applies data provider
 */
interface AppliesProvider {

    /**
     * Observe region
     */
    fun observeRegion(): Observable<Region>

    /**
     * Get current region
     */
    val region: Region

    /**
     * Region source
     */
    val regionSource: RegionSource

    /**
     * Last GDPR vendor list version that was obtained from server
     */
    val serverGdprVendorListVersion: Int

    /**
     * Refresh region data
     * @return Updated region value
     */
    fun refreshAndGetRegion(): Single<Region>

    /**
     * Update the region.
     */
    fun setRegion(value: Region)

    /**
     * Observe server GDPR vendor list version value
     */
    fun observeServerGdprVendorListVersion(): Observable<Int>
}
