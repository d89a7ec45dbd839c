/*
 * Builds the flat row list for the partners screen from the region's ad preferences cache and
 * writes each toggle straight back into that cache's bit sets and map. The init block builds the
 * list once: a summary header, a titled section of IAB vendors, then a titled section of other ad
 * partners. Toggle handlers change rows in place, recompute the header from the cache where
 * consent changed, and republish the same list through LiveData. Navigation calls are gated by the
 * inherited resumed flag, which is cleared before navigating.
 */
package com.lorrafen.consent.partners.ui

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.lorrafen.consent.BrowserStrings
import com.lorrafen.consent.ConsentManager2
import com.lorrafen.consent.log.ConsentLog
import com.lorrafen.consent.analytics2.ConsentActionListener
import com.lorrafen.consent.state2.AdapterItem
import com.lorrafen.consent.state2.ExpandableItem
import com.lorrafen.consent.ui.navigation.ConsentRouter
import com.lorrafen.consent.ui.text.combineBooleans
import com.lorrafen.consent.base.BaseConsentViewModel
import com.lorrafen.consent.ui.StringProvider
import com.lorrafen.consent2.ui.base.navigation.LinkAction

/**
 * Internal viewModel for managing vendor consent list.
 */
internal class PartnersViewModel(
    consentManager: ConsentManager2,
    navigator: ConsentRouter,
    private val resourceProvider: StringProvider,
    private val logger: ConsentActionListener
) : BaseConsentViewModel<ConsentRouter>(navigator) {

    /**
     * Toggles below write into this object directly, not only into the rows.
     */
    private val partnersDataSource = consentManager.regionState.adPrefsCache

    private val _items = MutableLiveData<List<AdapterItem>>()
    val items: LiveData<List<AdapterItem>> = _items

    /**
     * The same list instance is posted each time, with its rows changed in place, so observers
     * receive one reference with updated contents.
     */
    private val itemList = mutableListOf<AdapterItem>()

    /**
     * An ads partner missing from the consent map counts as off. If combineBooleans returns null
     * for either group, the result is null. Otherwise it is true when both groups are true, false
     * when both are false, and null when the two groups disagree.
     */
    private fun computeHeaderValue(): Boolean? {
        val adsConsentList = partnersDataSource.adsBoolPartnerList.map {
            partnersDataSource.adsBoolPartnersConsent[it.name] ?: false
        }
        val adsGroupConsent = combineBooleans(adsConsentList) ?: return null

        val vendorsConsentList = partnersDataSource.selectableVendorIds.map {
            partnersDataSource.vendorsConsent.getBit(it.toInt())
        }
        val vendorsGroupConsent = combineBooleans(vendorsConsentList) ?: return null
        return when {
            adsGroupConsent && vendorsGroupConsent -> true
            !adsGroupConsent && !vendorsGroupConsent -> false
            else -> null
        }
    }

    init {
        itemList.apply {
            val iabHeaderValue = computeHeaderValue()
            // Common header for all partners.
            add(PartnerHeaderData(iabHeaderValue, BrowserStrings.partners_header_title))

            // Rows start collapsed and show the stored consent and legitimate-interest bits. A
            // vendor is marked selectable only if its id is in selectableVendorIds.
            val iabPartnersList = partnersDataSource.vendorList.map { vendorData ->
                IabPartnerData(
                    isExpanded = false,
                    isLegIntSelected = partnersDataSource.legIntVendorsConsent.getBit(vendorData.id),
                    isSelected = partnersDataSource.vendorsConsent.getBit(vendorData.id),
                    isSelectable = partnersDataSource.selectableVendorIds.contains(vendorData.id),
                    vendorData = vendorData
                )
            }

            add(
                IabPartnerHeaderData(
                    BrowserStrings.iab_partners_title,
                    BrowserStrings.iab_partners_description
                )
            )
            addAll(iabPartnersList)

            add(OtherPartnerHeaderData(
                BrowserStrings.other_partners_title,
                BrowserStrings.other_partners_description
            ))

            // Ads partners are keyed by name, so a name absent from the map shows as unselected.
            val adsPartnersList = partnersDataSource.adsBoolPartnerList.map { adsPartnerData ->
                OtherPartnerData(
                    isExpanded = false,
                    isSelected = partnersDataSource.adsBoolPartnersConsent[adsPartnerData.name] ?: false,
                    adsPartnerData = adsPartnerData
                )
            }
            addAll(adsPartnersList)
        }
        publishItems()
    }

    private fun publishItems() {
        _items.value = itemList
    }

    /**
     * Only URL actions navigate. The link is logged under the ads_vendors tag and opened with a
     * title resolved from the action's resource id. Any other action only logs a warning.
     */
    fun onLinkClicked(action: String?) {
        when (val linkAction = LinkAction.findAction(action)) {
            is LinkAction.UrlAction -> {
                // Clearing resumed before navigating drops further taps while it stays false, so a
                // double tap opens one page.
                if (resumed) {
                    resumed = false
                    logger.onLinkClick(linkAction.url, "ads_vendors")
                    navigator.openWebPage(
                        resourceProvider.getString(linkAction.titleResId),
                        linkAction.url
                    )
                }
            }
            else -> {
                ConsentLog.warning("PartnersViewModel action=$action and linkAction=$linkAction should be implemented")
            }
        }
    }

    fun onCloseClicked() {
        if (resumed) {
            resumed = false
            navigator.goBack()
        }
    }

    fun onVendorUrlRequested(title: String, url: String) {
        if (resumed) {
            resumed = false
            navigator.openWebPage(title, url)
        }
    }

    fun onHeaderToggled(header: PartnerHeaderData) {
        // A null (mixed) or false header turns everything on, and only true turns everything off.
        // For example, a null header gives newValue true.
        val newValue = header.isSelected != true
        // Passes the new value along with the previous header value, which may be null.
        logger.partnersChoice(newValue, header.isSelected)

        // Only selectable vendors get the new bit, so non-selectable vendors keep their stored
        // consent.
        partnersDataSource.selectableVendorIds.forEach { id ->
            partnersDataSource.vendorsConsent.setBit(id.toInt(), newValue)
        }

        partnersDataSource.adsBoolPartnerList.forEach { adsPartner ->
            partnersDataSource.adsBoolPartnersConsent[adsPartner.name] = newValue
        }

        // IAB rows show their stored bit, so non-selectable vendors keep theirs; other partner rows
        // take the new value. Legitimate-interest bits are left unchanged.
        itemList.forEach { adapterItem ->
            when (adapterItem) {
                is PartnerHeaderData -> adapterItem.isSelected = newValue
                is IabPartnerData -> adapterItem.isSelected = partnersDataSource.vendorsConsent.getBit(adapterItem.vendorData.id)
                is PartnerData -> adapterItem.isSelected = newValue
            }
        }

        publishItems()
    }

    fun onGroupToggled(item: ExpandableItem) {
        item.isExpanded = !item.isExpanded
        // Only expansion changes, so the cache is left alone and the header is not recomputed.
        _items.value = itemList
    }

    fun onVendorToggled(item: IabPartnerData) {
        // Only the legitimate-interest bit flips. computeHeaderValue does not read it, so the
        // header stays as it is.
        val newValue = !item.isLegIntSelected

        partnersDataSource.legIntVendorsConsent.setBit(item.vendorData.id, newValue)
        item.isLegIntSelected = newValue

        publishItems()
    }

    fun onItemToggled(item: PartnerData) {
        val newValue = !item.isSelected
        item.isSelected = newValue

        when (item) {
            is IabPartnerData -> {
                partnersDataSource.vendorsConsent.setBit(item.vendorData.id, newValue)
            }
            is OtherPartnerData -> {
                partnersDataSource.adsBoolPartnersConsent.put(item.adsPartnerData.name, newValue)
            }
        }

        // The cast relies on the header row that init adds first. The header value comes from the
        // cache, not from the toggled row alone.
        val header = itemList.firstOrNull { it is PartnerHeaderData } as PartnerHeaderData
        header.isSelected = computeHeaderValue()

        publishItems()
    }
}
