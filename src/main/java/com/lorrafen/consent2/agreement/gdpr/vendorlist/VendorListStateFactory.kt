/*
 * Contract for building consent state from a vendor list: a fresh empty or full state, or an old
 * state migrated under a GDPR status.
 */
package com.lorrafen.consent2.agreement.gdpr.vendorlist

import com.lorrafen.consent.gdpr.GdprStatus

interface VendorListStateFactory {

    fun updateState(state: GdprStatus, oldInfo: VendorListStateInfo, newVendorListData: VendorList): VendorListStateInfo

    fun createEmpty(vendorListData: VendorList): VendorListStateInfo

    fun createFull(vendorListData: VendorList): VendorListStateInfo

}
