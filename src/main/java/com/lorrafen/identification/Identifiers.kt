package com.lorrafen.identification

import com.lorrafen.identification.euid.EuidRepository
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import io.reactivex.Single

/**
 * Various ID's in singles
 */
interface Identifiers : EuidRepository {

    /**
     * Returns AdjustId Single, observed on the main thread.
     */
    val adjustId: Single<String>

    /**
     * Returns AdInfo ID Single, observed on the main thread.
     */
    val adInfoIdSingle: Single<String>

    /**
     * Returns a newly created AdInfo Single.
     */
    fun getAdInfoSingle(): Single<AdvertisingIdClient.Info>

    /**
     * Returns FirebaseInstanceId Single, observed on the main thread.
     */
    val firebaseInstanceId: Single<String>

    /**
     * Returns EasyApp ID which is set in Manifest meta-data
     */
    val appId: String
}
