/*
 * Keeps the stored GDPR consent record in step with the vendor list and the ads partner list
 * through Rx subscriptions set up in the constructor, each subscribed on the given scheduler. The
 * first upgrades a status that turns ACCEPTED while no vendor state info is stored. The second
 * rebuilds vendor state info after vendor list refreshes. The third rebuilds partner consent when
 * the partner provider signals a change. Every write goes through gdprManager.updateConsent, using
 * the status read at that moment.
 */
package com.lorrafen.consent.gdpr

import com.lorrafen.consent.gdpr.partners.AdsBoolPartnerData
import com.lorrafen.consent.gdpr.partners.AdsPartnerListStateInfoHelper
import com.lorrafen.consent.log.ConsentLog
import com.lorrafen.consent2.agreement.gdpr.vendorlist.VendorList
import com.lorrafen.consent2.agreement.gdpr.vendorlist.VendorListStateFactory
import com.lorrafen.rx.None
import com.lorrafen.rx.Option
import com.lorrafen.rx.Some
import com.lorrafen.rx.filterSome
import com.lorrafen.rx.getOrNull
import io.reactivex.Scheduler
import io.reactivex.schedulers.Schedulers

/**
 * Migrates the stored gdpr consent state when the vendor list or the ads partner list changes.
 */
class GdprConsentMigrator(
    private val gdprManager: GdprConsentState,
    private val vendorListStateInfoHelper: VendorListStateFactory,
    private val adsPartnerListStateInfoHelper: AdsPartnerListStateInfoHelper,
    scheduler: Scheduler = Schedulers.computation()
) {

    /**
     * Armed only when the status is UNKNOWN at construction. It waits for the first change that
     * leaves the status ACCEPTED with no vendor state info stored, then acts once.
     */
    init {
        if (gdprManager.state == GdprStatus.UNKNOWN) {
            //Unknown state detected. Check if we need to migrate old gdpr state
            gdprManager.observeChanges
                .filter {
                    return@filter gdprManager.state == GdprStatus.ACCEPTED
                            && gdprManager.vendorListInfo == null
                }
                .firstOrError()
                .flatMap {
                    // A failed vendor list load becomes None, so the accepted state is still
                    // written, only without vendor list data.
                    gdprManager.vendorListProvider.loadVendorList()
                        .map<Option<VendorList>> { Some(it) }
                        .onErrorReturn { None }
                }
                .doOnSuccess { vendorListOption -> migrateGdprAccepted(vendorListOption) }
                .subscribeOn(scheduler)
                .subscribe()
        }

        //Apply state if ads partner data/vendor list data appears
        gdprManager.vendorListProvider.refreshFinishedObservable
            .flatMapSingle {
                // Reloads the list after every finished refresh. filterSome drops failed loads and
                // distinctUntilChanged drops consecutive repeats, so only a new list reaches
                // migrateVendorListChange.
                gdprManager.vendorListProvider.loadVendorList()
                    .map<Option<VendorList>> { Some(it) }
                    .onErrorReturn { None }
            }
            .filterSome()
            .distinctUntilChanged()
            .doOnNext { migrateVendorListChange(it.value) }
            .subscribeOn(scheduler)
            .subscribe()

        // changeObservable is a Maybe, so this runs at most once, and only on success. Completion
        // without a value leaves partner consent untouched.
        gdprManager.adsPartnerListProvider.changeObservable
            .map { gdprManager.adsPartnerListProvider.boolPartners }
            .doOnSuccess { adsBoolPartnerList -> migrateAdsPartnerChange(adsBoolPartnerList) }
            .subscribeOn(scheduler)
            .subscribe()
    }

    private fun migrateAdsPartnerChange(list: List<AdsBoolPartnerData>) {
        val state: GdprStatus = gdprManager.state
        val vendorListStateInfo = gdprManager.vendorListInfo
        val adsBoolPartnerConsentInfo = gdprManager.boolPartnerConsentRecord
        ConsentLog.d("[ConsentMigrate] AdsPartnerList change detected, state=$state, has vendorListStateInfo=${vendorListStateInfo != null}, has adsPartnerListStateInfo=${adsBoolPartnerConsentInfo != null}")
        // With no stored partner record, the status decides. ACCEPTED marks every current bool
        // partner true, REJECTED marks every one false, and UNKNOWN or PARTIAL write nothing.
        val adsPartnerListState = if (adsBoolPartnerConsentInfo == null) {
            when (state) {
                GdprStatus.ACCEPTED -> adsPartnerListStateInfoHelper.createAcceptedState(list)
                GdprStatus.REJECTED -> adsPartnerListStateInfoHelper.createDeclinedState(list)
                GdprStatus.UNKNOWN -> null
                GdprStatus.PARTIAL -> null
            }
        } else {
            // An existing partner record is merged only when vendor state info is also stored,
            // because mergeState needs both. Otherwise nothing is written.
            if (vendorListStateInfo != null) {
                adsPartnerListStateInfoHelper.mergeState(
                    state,
                    vendorListStateInfo,
                    adsBoolPartnerConsentInfo,
                    list
                )
            } else {
                null
            }
        }
        // The status read above is written back together with the rebuilt partner state.
        if (adsPartnerListState != null) {
            gdprManager.updateConsent(state, adsPartnerInfo = adsPartnerListState)
        }
    }

    /**
     * Writes ACCEPTED with full vendor state info built from the loaded list and with every known
     * bool partner accepted. When the list is None, both vendor arguments are null.
     */
    private fun migrateGdprAccepted(vendorListData: Option<VendorList>) {
        ConsentLog.d("[ConsentMigrate] gdpr accepted detected with has vendorListData=${vendorListData is Some<*>}")
        gdprManager.updateConsent(
            GdprStatus.ACCEPTED,
            vendorListData.getOrNull(),
            vendorListData.getOrNull()?.let { vendorListStateInfoHelper.createFull(it) },
            adsPartnerListStateInfoHelper.createAcceptedState(gdprManager.adsPartnerListProvider.boolPartners)
        )
    }

    private fun migrateVendorListChange(vendorList: VendorList) {
        val state: GdprStatus = gdprManager.state
        val vendorListStateInfo = gdprManager.vendorListInfo
        ConsentLog.d("[ConsentMigrate] VendorList change detected, state=$state, has vendorListStateInfo=${vendorListStateInfo != null}")
        // Without stored vendor state info, the status picks the starting record: full for
        // ACCEPTED, empty for REJECTED, none for UNKNOWN or PARTIAL. Stored info is instead
        // brought up to the new list by updateState.
        val versionChangedVendorListStateInfo = if (vendorListStateInfo == null) {
            when (state) {
                GdprStatus.ACCEPTED -> vendorListStateInfoHelper.createFull(vendorList)
                GdprStatus.REJECTED -> vendorListStateInfoHelper.createEmpty(vendorList)
                GdprStatus.UNKNOWN -> null
                GdprStatus.PARTIAL -> null
            }
        } else {
            vendorListStateInfoHelper.updateState(state, vendorListStateInfo, vendorList)
        }

        // Nothing is written when no vendor state info was produced, so UNKNOWN or PARTIAL users
        // without a record stay as they are.
        if (versionChangedVendorListStateInfo != null) {
            gdprManager.updateConsent(
                state,
                vendorList = vendorList,
                vendorListInfo = versionChangedVendorListStateInfo
            )
        }
    }

}
