package com.lorrafen.consent2.agreement.gdpr.vendorlist

import io.reactivex.Observable
import io.reactivex.Single

/**
 * The IAB vendor list, cached and refreshed by VendorListRepository.
 */
interface VendorListSource {
    val refreshFinishedObservable: Observable<Unit>
    val vendorListVersion: Int
    val vendorListLanguage: String
    fun hasCachedVendorList(): Boolean
    fun loadVendorList(): Single<VendorList>
}
