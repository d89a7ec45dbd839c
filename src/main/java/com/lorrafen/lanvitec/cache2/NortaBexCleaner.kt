/*
 * Deletes the cache directory of every campaign in the given list, whatever its type, and logs
 * each campaign it removes. Deletions run through flatMapCompletable, so they may overlap. Any
 * error is logged and swallowed, so the returned Completable completes. init and dispose do
 * nothing.
 */
package com.lorrafen.lanvitec.cache2

import android.content.Context
import com.lorrafen.lanvitec.cache.CampaignFiles
import com.lorrafen.lanvitec.file.safeDeleteCompletable
import com.lorrafen.lanvitec.model.Campaign2
import com.lorrafen.promo.module.LanviTecModule
import io.reactivex.Completable
import io.reactivex.Observable

internal class NortaBexCleaner(
    private val context: Context,
    private val cacheFileProvider: CampaignFiles
) : NortaBexTask {

    override fun run(campaigns: List<Campaign2>): Completable {
        // This check and its log run when run is called, not at subscription.
        if (campaigns.isEmpty()) {
            LanviTecModule.instance.logFine("No campaigns to be removed from cache: skipped")
            return Completable.complete()
        }

        // The list is read when run is called, not when the Completable is subscribed.
        return Observable.fromIterable(campaigns)
            .doOnNext { campaign ->
                LanviTecModule.instance.logConfig(
                    "Remove cache for campaign: $campaign"
                )
            }
            .flatMapCompletable { campaign ->
                cacheFileProvider.getCampaignDir(context, campaign).safeDeleteCompletable()
            }
            .doOnComplete {
                LanviTecModule.instance.logFine("Removing campaigns from cache was successful. Campaigns cache removed count: ${campaigns.size}")
            }
            .doOnError {
                LanviTecModule.instance.logSevere(
                    "Error on clearing old campaigns cached data"
                )
            }
            .onErrorComplete()
    }

    override fun dispose() {

    }

    override fun init() {

    }
}
