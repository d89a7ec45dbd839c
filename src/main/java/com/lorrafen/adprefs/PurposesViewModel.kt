/*
 * Drives an ad-preferences screen where the user turns consent purposes on and off. On creation it
 * loads a vendor list and the current consent state within one 10-second timeout. It then sets up
 * the shared ConsentState cache if needed and publishes a flat list of adapter items through
 * LiveData. Toggle handlers write the new value into that cache first, copy it onto every matching
 * item object, republish the list and call applyConsent. Navigation handlers check isResumed so
 * one action fires per resume; save and accept write the cache into regionState, clear it and
 * reset consent.
 */
package com.lorrafen.adprefs

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.lorrafen.consent.BrowserStrings
import com.lorrafen.consent.ConsentManager2
import com.lorrafen.consent.gdpr.GdprConsentStateInfo
import com.lorrafen.consent.gdpr.GdprStatus
import com.lorrafen.consent.analytics2.ConsentActionListener
import com.lorrafen.consent.state2.AdapterItem
import com.lorrafen.consent.state2.ConsentChoice
import com.lorrafen.consent.state2.ConsentState
import com.lorrafen.consent.state2.ExpandableItem
import com.lorrafen.consent.ui.navigation.ConsentRouter
import com.lorrafen.consent.ui.text.combineBooleans
import com.lorrafen.consent.base.BaseConsentViewModel
import com.lorrafen.consent.base.SingleLiveEvent
import com.lorrafen.consent2.agreement.gdpr.vendorlist.PurposeData
import com.lorrafen.consent2.agreement.gdpr.vendorlist.VendorList
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx2.await
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout

internal class PurposesViewModel(
    private val consentManager: ConsentManager2,
    navigator: ConsentRouter,
    private val uiConfig: PurposesUiConfig,
    private val logger: ConsentActionListener,
    private val savedStateHandle: SavedStateHandle
) :
    BaseConsentViewModel<ConsentRouter>(navigator) {

    /**
     * Start as not loaded and loading; only a successful fetch flips them, so after a failure both
     * keep their starting values.
     */
    private val loaded = MutableLiveData(false)
    val loadedLive: LiveData<Boolean> = loaded
    private val loading = MutableLiveData(true)
    val loadingLive: LiveData<Boolean> = loading

    /**
     * Item objects are changed in place by the toggle handlers, and this same list is handed to
     * itemsState again on each publish.
     */
    private var items: List<AdapterItem> = emptyList()

    private val itemsState = MutableLiveData<List<AdapterItem>>()
    val itemsLive: LiveData<List<AdapterItem>> = itemsState

    /**
     * Carries Dismissed when loading fails and Accepted when back is pressed with unsaved changes.
     */
    private val errorEvent = SingleLiveEvent<ConsentChoice>()
    val errorEvents: LiveData<ConsentChoice> = errorEvent

    /**
     * Read through on every access, so it follows whatever adPrefsCache the current regionState
     * holds.
     */
    private val purposeStore: ConsentState
        get() = consentManager.regionState.adPrefsCache

    init {
        // A lone spacer is published at once so observers get a list before the fetch finishes.
        items = listOf(SpacerItem)
        publishItems()
        fetchVendorList()
    }

    private fun saveChanges() {
        // updateConsent reads the cache's fields, so clear() must come after it.
        val result = purposeStore.buildState().toLatestVersion()
        consentManager.regionState.updateConsent(
            state = purposeStore.consentState,
            vendorList = purposeStore.vendorListData,
            vendorListInfo = result.vendorListStateInfo,
            adsPartnerInfo = result.adsPartnerListStateInfo
        )
        purposeStore.clear()
        consentManager.resetConsent()
    }

    /**
     * Sets every purpose and legitimate-interest bit, applies them, then stores the status as
     * ACCEPTED rather than the cache's own consentState.
     */
    private fun acceptAll() {
        purposeStore.purposeIds.forEach { purposeId ->
            purposeStore.purposesConsent.set(purposeId)
        }
        purposeStore.legIntPurposeIds.forEach { purposeId ->
            purposeStore.legIntPurposesConsent.set(purposeId)
        }
        purposeStore.applyConsent()

        val result = purposeStore.buildState().toLatestVersion()
        consentManager.regionState.updateConsent(
            state = GdprStatus.ACCEPTED,
            vendorList = purposeStore.vendorListData,
            vendorListInfo = result.vendorListStateInfo,
            adsPartnerInfo = result.adsPartnerListStateInfo
        )

        purposeStore.clear()
        consentManager.resetConsent()
    }

    private fun publishItems() {
        itemsState.value = items
    }

    private fun fetchVendorList() {
        viewModelScope.launch {
            try {
                // Both loads run one after another under a single 10_000 ms budget; if it runs
                // out, withTimeout throws and the catch below emits Dismissed.
                val (vendorList, consentState, stateInfo) = withTimeout(10_000L) {

                    val vendorList = consentManager.regionState.vendorListProvider.loadVendorList().await()
                    val (gdprStatus, stateInfo) = consentManager.regionState.observeState().await()
                    Triple(vendorList, gdprStatus, stateInfo)
                }

                // Building the items runs on Dispatchers.Default, and the result is assigned back
                // in the launched coroutine before the flags change and the list is published.
                items = withContext(Dispatchers.Default) {
                    createItems(vendorList, stateInfo, consentState)
                }
                loaded.value = true
                loading.value = false

                publishItems()

            } catch (e: Throwable) {
                errorEvent.value = ConsentChoice.Dismissed
            }
        }
    }

    private fun createItems(
        vendorList: VendorList,
        stateInfo: GdprConsentStateInfo,
        consentStatus: GdprStatus,
    ): List<AdapterItem> {
        // The cache is reused only if it is initialized and the version saved in savedStateHandle
        // matches; for example, a saved version 42 against a loaded list at 43 makes it initialize
        // again and save 43.
        val isStoreInitialized =
            purposeStore.isInitialized && savedStateHandle.get<Int>(KEY_VENDOR_LIST_VERSION) == vendorList.version
        if (!isStoreInitialized) {
            savedStateHandle[KEY_VENDOR_LIST_VERSION] = vendorList.version
            purposeStore.initialize(
                vendorListData = vendorList,
                adsBoolPartnerList = consentManager.regionState.adsPartnerListProvider.boolPartners,
                gdprConsentStateInfo = stateInfo,
                applyDefaults = consentStatus == GdprStatus.UNKNOWN
            )
        }

        // The header's selection is combined from every purpose's stored consent, so it reflects
        // the cache rather than the item objects.
        return listOf(SpacerItem) +
            AdPrefsHeaderData(purposeStore.purposeIds.map { purposeStore.purposesConsent[it] }
                .combineBooleans()) +
            AdPrefsLabelData(BrowserStrings.purposesTitle) +
            uiConfig.buildPurposeItems(vendorList, purposeStore) +
            AdPrefsLabelData(BrowserStrings.featuresTitle) +
            uiConfig.buildVendorItems(vendorList) +
            ResetItem
    }

    fun openPurposeDetails(purposeData: PurposeData) {
        // isResumed = false makes later taps no-ops until the screen is resumed again, so a double
        // tap navigates only once.
        if (!isResumed) {
            return
        }

        isResumed = false

        navigator.apply {
            // The learn-more action is logged before navigation.
            logger.learnMore()
            openPurpose(purposeData = purposeData)
        }
    }

    fun onPurposeGroupToggled(item: PurposeGroupItemData) {
        // Comparing with true means a false or null selection turns on, and only true turns off.
        val newState = item.isSelected != true

        item.purposes.forEach { purposeItem ->
            purposeStore.purposesConsent[purposeItem.purposeData.id] = newState
            purposeItem.isSelected = newState
            // The same purpose can appear both inside a group and as its own entry, so every entry
            // with that id is updated.
            items.filterIsInstance<PurposeItemData>().filter { it.purposeData.id == purposeItem.purposeData.id }.forEach { it.isSelected = newState }
        }
        item.isSelected = newState

        // Needs the header that createItems adds; before loading finishes, items holds only
        // SpacerItem and this cast has nothing to match.
        val headerData = items.find { it is AdPrefsHeaderData } as AdPrefsHeaderData
        headerData.isSelected =
            purposeStore.purposeIds.map { purposeStore.purposesConsent[it] }.combineBooleans()
        publishItems()
        purposeStore.applyConsent()
    }

    fun onHeaderToggled(headerData: AdPrefsHeaderData) {
        val newState = headerData.isSelected != true

        // Logs the new value together with the header's value before it changes.
        logger.preferenceChoice(
            newState,
            headerData.isSelected
        )

        //Update storage
        purposeStore.purposeIds.forEach { purposeId ->
            purposeStore.purposesConsent[purposeId] = newState
        }

        //Update data set
        headerData.isSelected = newState
        // Only purposesConsent is changed here; legitimate-interest choices keep their values.
        items.filterIsInstance<PurposeGroupItemData>()
            .forEach { item ->
                item.isSelected = newState
                item.purposes.forEach { purposeItem ->
                    purposeItem.isSelected = newState
                }
            }
        items.filterIsInstance<PurposeItemData>().forEach { item ->
            item.isSelected = newState
        }

        //Publish changes
        publishItems()
        purposeStore.applyConsent()
    }

    fun onItemToggled(item: PurposeItemData) {
        // Changes only the legitimate-interest choice, so the header, which is built from
        // purposesConsent, is not recomputed.
        val newState = !item.legIntSelected
        val purposeId = item.purposeData.id

        //Update storage
        purposeStore.legIntPurposesConsent[purposeId] = newState

        //Update data set
        item.legIntSelected = newState
        items.filterIsInstance<PurposeItemData>().filter { it.purposeData.id == purposeId }.forEach { it.legIntSelected = newState }
        items.filterIsInstance<PurposeGroupItemData>().forEach { headerItem ->
            headerItem.purposes.firstOrNull { it.purposeData.id == purposeId }
                ?.legIntSelected = newState
        }

        //Publish changes
        publishItems()
        purposeStore.applyConsent()
    }

    /**
     * Affects display only; nothing is written to the cache.
     */
    fun onItemExpandToggled(item: PurposeItemData) {
        //Update data set
        item.isExpanded = !item.isExpanded

        //Publish changes
        publishItems()
    }

    fun onItemSelected(item: PurposeItemData) {
        val newState = !item.isSelected
        val purposeId = item.purposeData.id

        //Update storage
        purposeStore.purposesConsent[purposeId] = newState

        //Update data set
        val headerData = items.find { it is AdPrefsHeaderData } as AdPrefsHeaderData
        // Recomputed after the store write above, so it already includes the new value.
        headerData.isSelected =
            purposeStore.purposeIds.map { purposeStore.purposesConsent[it] }.combineBooleans()

        item.isSelected = newState
        items.filterIsInstance<PurposeItemData>().filter { it.purposeData.id == purposeId }.forEach { it.isSelected = newState }
        items.filterIsInstance<PurposeGroupItemData>().forEach { headerItem ->
            headerItem.purposes.firstOrNull { it.purposeData.id == purposeId }
                ?.let { purposeItem ->

                    purposeItem.isSelected = newState
                    // The group's own selection is rebuilt from the stored consent of all its
                    // purposes, not only the one just changed.
                    headerItem.isSelected =
                        headerItem.purposes.map { purposeStore.purposesConsent[it.purposeData.id] }
                            .combineBooleans()
                }
        }
        //Publish changes
        publishItems()
        purposeStore.applyConsent()
    }

    fun onSectionExpandToggled(item: ExpandableItem) {
        item.isExpanded = !item.isExpanded
        publishItems()
    }

    /**
     * Same single-fire rule as the other navigation handlers.
     */
    fun onAcceptAllClick() {
        if (!isResumed) {
            return
        }

        isResumed = false

        navigator.apply {
            val headerData = items.find { it is AdPrefsHeaderData } as AdPrefsHeaderData
            // Logs the header's selection as it was before every bit is set.
            logger.acceptAll(
                headerData.isSelected
            )
            // Consent is written before openConsent is called on the navigator.
            acceptAll()
            openConsent()
        }
    }

    fun onBackClick() {
        if (!isResumed) {
            return
        }

        isResumed = false
        navigator.goBack()
    }

    fun onSaveClick() {
        if (!isResumed) {
            return
        }

        isResumed = false
        navigator.apply {
            saveChanges()
            openConsent()
        }
    }

    fun onBackPressed() {
        // With unsaved changes, Accepted is emitted and isResumed stays true, so back can be
        // pressed again; without changes this behaves like onBackClick.
        if (purposeStore.hasChanges()) {
            if (!isResumed) {
                return
            }
            navigator.apply {
                errorEvent.value = ConsentChoice.Accepted
            }
        } else {
            if (!isResumed) {
                return
            }
            isResumed = false
            navigator.goBack()
        }
    }

    fun onCloseClick() {
        if (!isResumed) {
            return
        }

        isResumed = false
        navigator.goBack()
    }

    fun onPrivacyPolicyClick() {
        if (!isResumed) {
            return
        }
        isResumed = false
        // Navigates through openVendorList.
        navigator.openVendorList()
    }

    fun onSaveAndExitClick() {
        if (!isResumed) {
            return
        }
        isResumed = false

        navigator.apply {
            // Saves the current toggles as they are, like Save, and is logged as saveAndExit.
            val headerData = items.find { it is AdPrefsHeaderData } as AdPrefsHeaderData
            // Logged before the cache is saved and cleared, so it records the header as the user
            // left it.
            logger.saveAndExit(
                headerData.isSelected
            )
            saveChanges()
            openConsent()
        }
    }

    companion object {
        /**
         * Keeps the vendor list version in saved state, so createItems can tell whether the cache
         * still matches the loaded list.
         */
        private const val KEY_VENDOR_LIST_VERSION = "vendor_list_version"
    }
}
