package com.lorrafen.consent2.agreement.gdpr.vendorlist

import consent.vendorlist.PurposeIdSets

/**
 * Purpose and vendor id sets of a vendor list, read by VendorListStateCalculator.
 */
internal fun consentPurposeIds(): Set<Int> = PurposeIdSets.purposes

internal fun legIntPurposeIds(): Set<Int> = PurposeIdSets.legIntPurposes

fun requiredPurposeIds(): Set<Int> = PurposeIdSets.requiredPurposes

internal fun List<PurposeData>.maxPurposeId(): Int = maxOfOrNull { it.id } ?: 0

internal fun List<Vendor>.maxVendorId(): Int = maxOfOrNull { it.id } ?: 0

/** Vendors that ask consent for at least one purpose. */
internal fun List<Vendor>.gvlConsentableVendorIds(): Set<Int> =
    filter { it.purposes.isNotEmpty() }.map { it.id }.toSet()

/** Vendors that ask no consent: their bit is always set. */
internal fun List<Vendor>.alwaysConsentableVendorIds(): Set<Int> =
    filter { it.purposes.isEmpty() }.map { it.id }.toSet()

internal fun List<Vendor>.legIntVendorIds(): Set<Int> =
    filter { it.legitimateInterestPurposes.isNotEmpty() }.map { it.id }.toSet()

/**
 * The same id sets under the names the ad-preferences state reads them by; counts are bit-set sizes.
 */
internal object VendorListUtils {
    fun purposeIds(): Set<Int> = consentPurposeIds()
    fun legIntPurposeIds(): Set<Int> = PurposeIdSets.legIntPurposes
    fun purposeCount(purposes: List<PurposeData>): Int = purposes.maxPurposeId()
    fun vendorCount(vendors: List<Vendor>): Int = vendors.maxVendorId()
    fun selectableVendorIds(vendors: List<Vendor>): Set<Int> = vendors.gvlConsentableVendorIds()
    fun requiredVendorIds(vendors: List<Vendor>): Set<Int> = vendors.alwaysConsentableVendorIds()
    fun selectableLegIntVendorIds(vendors: List<Vendor>): Set<Int> = vendors.legIntVendorIds()
}
