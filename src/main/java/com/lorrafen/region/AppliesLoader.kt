package com.lorrafen.region

import io.reactivex.Single

/**
 * Source of applies data; failures surface as errors of the returned Single.
 */
internal interface AppliesLoader {

    /**
     * Load actual user region and GDPR vendor list version from the server
     */
    fun loadApplies(): Single<AppliesData>
}
