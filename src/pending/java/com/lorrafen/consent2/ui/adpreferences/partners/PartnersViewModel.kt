/*
 * Builds the ad-preferences partner list from the AdPrefsConsent held by the consent controller
 * and exposes it as LiveData. The list is built once in init. Each toggle writes the new choice
 * into the consent store, mutates the matching row in place and republishes the same list
 * instance. The select-all header is derived from vendor, other-partner and purpose consents, and
 * link taps reach the navigator only while isNavigatorReady is set.
 */
package com.lorrafen.consent2.ui.adpreferences.partners

import analytics.AdsLogger
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.lorrafen.consent2.R
import com.lorrafen.consent2.ui.adpreferences.common.AdPrefsConsent
import com.lorrafen.consent2.ui.adpreferences.common.AdPrefsItem
import com.lorrafen.consent2.ui.adpreferences.common.Expandable
import com.lorrafen.consent2.ui.base.BaseConsentViewModel
import com.lorrafen.consent2.ui.base.navigation.LinkAction
import app.consent.ConsentController
import logging.ConsentLogger
import app.consent3.ConsentPresenter
import app.info.AppInfo
import util.consensus

class PartnersViewModel(
    consentManager: ConsentController,
    navigator: ConsentPresenter,
    private val resourceProvider: AppInfo,
    private val logger: AdsLogger
) : BaseConsentViewModel<ConsentPresenter>(navigator) {

    /**
     * Read once; every toggle writes into this object, so it is the state the rows mirror.
     */
    private val adPrefsCache: AdPrefsConsent = consentManager.networkConfig.adPrefsConsent

    private val _partnerList = MutableLiveData<List<AdPrefsItem>>()
    val iabPartnerList: LiveData<List<AdPrefsItem>> = _partnerList

    private val cachedPartnerList: List<AdPrefsItem>

    init {
        // Row order is spacer, select-all header, IAB header, one row per vendor, then the
        // other-partner header; the other partners and a closing spacer are appended below.
        val iabPartners = listOf<AdPrefsItem>(
            GapData(R.dimen.e)
        ) + PartnerHeaderData(
            isSelected = getHeaderSelectionState(),
            checkboxTitleId = R.string.g
        ) + IabPartnerHeaderData(
            titleId = R.string.j,
            descriptionId = R.string.r
        ) + adPrefsCache.vendorList.map { vendor ->
            IabPartnerData(
                isExpanded = false,
                isSelected = adPrefsCache.vendorsConsent.getBit(vendor.id),
                isSelectable = adPrefsCache.selectableVendorIds.contains(vendor.id),
                isLegIntSelected = adPrefsCache.legIntVendorsConsent.getBit(vendor.id),
                vendorData = vendor
            )
        } + OtherPartnerHeaderData(
            titleId = R.string.o,
            descriptionId = R.string.p
        )

        cachedPartnerList =
            iabPartners + adPrefsCache.adsBoolPartners.map { partner ->
                OtherPartnerData(
                    isExpanded = false,
                    isSelected = adPrefsCache.adsBoolPartnersConsent[partner.name] ?: false,
                    isSelectable = isAllPurposesSelected(),
                    adsPartnerData = partner
                )
            } + GapData(R.dimen.e)

        submitUpdate()
    }

    /**
     * Returns null when either consensus is null. When not all purposes are selected, only the IAB
     * vendors count. Otherwise both groups must agree: for example, IAB true with others false
     * gives null.
     */
    private fun getHeaderSelectionState(): Boolean? {
        val allPurposesSelected = isAllPurposesSelected()
        val allOtherPurposesSelected =
            adPrefsCache.adsBoolPartners.map { partner ->
                adPrefsCache.adsBoolPartnersConsent[partner.name] ?: false
            }.consensus()

        val isAllOthersSelected = allOtherPurposesSelected ?: return null
        return adPrefsCache.selectableVendorIds
            .map(adPrefsCache.vendorsConsent::getBit)
            .consensus()
            ?.let { isAllIabPurposesSelected ->
                when {
                    !allPurposesSelected -> {
                        isAllIabPurposesSelected
                    }
                    isAllIabPurposesSelected && isAllOthersSelected -> true
                    !isAllIabPurposesSelected && !isAllOthersSelected -> false
                    else -> null
                }
            }
    }

    /**
     * A null consensus over the purpose bits counts as not selected.
     */
    private fun isAllPurposesSelected(): Boolean =
        adPrefsCache.purposeIds
            .map(adPrefsCache.purposesConsent::getBit)
            .consensus() ?: false

    private fun submitUpdate() {
        _partnerList.value = cachedPartnerList
    }

    fun actionClicked(action: String?) {
        when (val linkAction = LinkAction.parse(action)) {
            is LinkAction.UrlAction -> {
                // Clearing the flag before navigating turns further taps into no-ops until
                // isNavigatorReady is set again.
                if (isNavigatorReady) {
                    isNavigatorReady = false
                    logger.logLink(linkAction.url, "ads_vendors")
                    navigator.showPage(resourceProvider.getString(linkAction.titleResId), linkAction.url)
                }
            }
            else -> {
                ConsentLogger.log("PartnersViewModel action=$action and linkAction=$linkAction should be implemented")
            }
        }
    }

    fun openPrivacyPolicy(title: String, url: String) {
        if (isNavigatorReady) {
            isNavigatorReady = false
            navigator.showPage(title, url)
        }
    }

    fun toggleHeaderSelection(headerData: PartnerHeaderData) {
        val isAllPurposesSelected = isAllPurposesSelected()
        // A selected header turns everything off; an unselected or mixed (null) header turns
        // everything on.
        val isHeaderSelectionTurnedOn = when (headerData.isSelected) {
            true -> false
            false, null -> true
        }
        logger.trackPartnersAction(isHeaderSelectionTurnedOn, headerData.isSelected)

        // Only selectable vendors are written. The others keep their stored bit, which the refresh
        // below reads back.
        adPrefsCache.selectableVendorIds.forEach { vendorId ->
            adPrefsCache.vendorsConsent.setBitTo(vendorId, isHeaderSelectionTurnedOn)
        }
        // Other partners can be switched on only while all purposes are selected; otherwise this
        // clears them even when the header turns on.
        adPrefsCache.adsBoolPartners.forEach { partner ->
            adPrefsCache.adsBoolPartnersConsent[partner.name] =
                isHeaderSelectionTurnedOn && isAllPurposesSelected
        }

        // The header takes the new value directly instead of being recomputed by
        // getHeaderSelectionState.
        cachedPartnerList.forEach { data ->
            when (data) {
                is PartnerHeaderData -> data.isSelected = isHeaderSelectionTurnedOn
                is IabPartnerData -> data.isSelected = adPrefsCache.vendorsConsent.getBit(data.vendorData.id)
                is OtherPartnerData -> data.isSelected = isHeaderSelectionTurnedOn && isAllPurposesSelected
                else -> {}
            }
        }

        submitUpdate()
    }

    fun toggleItemExpansion(item: Expandable) {
        item.isExpanded = !item.isExpanded
        // Has the same effect as submitUpdate. The new flag shows only if the item is one of the
        // cached rows.
        _partnerList.value = cachedPartnerList
    }

    fun toggleLegIntVendorSelection(item: IabPartnerData) {
        // Changes only the legitimate-interest bit, which getHeaderSelectionState does not read,
        // so the header is left alone.
        val isSelecting = !item.isLegIntSelected
        adPrefsCache.legIntVendorsConsent.setBitTo(item.vendorData.id, isSelecting)
        item.isLegIntSelected = isSelecting
        submitUpdate()
    }

    fun togglePartnerSelection(item: SelectablePartnerData) {
        val isSelecting = !item.isSelected
        item.isSelected = isSelecting
        // Stores the flipped flag under the vendor id or the partner name, so the header
        // recomputation below sees it.
        when (item) {
            is IabPartnerData -> {
                adPrefsCache.vendorsConsent.setBitTo(item.vendorData.id, isSelecting)
            }
            is OtherPartnerData -> {
                adPrefsCache.adsBoolPartnersConsent[item.adsPartnerData.name] = isSelecting
            }
        }

        // init always adds a PartnerHeaderData, so the cast finds one. It is then recomputed from
        // the store after the write above.
        val header = cachedPartnerList.firstOrNull { it is PartnerHeaderData } as PartnerHeaderData
        header.isSelected = getHeaderSelectionState()
        submitUpdate()
    }
}
