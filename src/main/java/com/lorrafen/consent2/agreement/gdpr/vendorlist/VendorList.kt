package com.lorrafen.consent2.agreement.gdpr.vendorlist

import consent.vendorlist.StackData
import consent.vendorlist.VendorData
import consent.vendorlist.VendorListData

/**
 * The vendor list model is the one in consent.vendorlist; these are the names this package uses.
 */
typealias VendorList = VendorListData
typealias Vendor = VendorData
typealias VendorStack = StackData
