package com.lorrafen.consent.abtest

import io.reactivex.Maybe
import io.reactivex.Single

/**
 * Provides information about current consent ui variant.
 */
interface UiVariantProvider {

    /**
     * Returns current ui variant or empty if no ab test group is assigned yet.
     */
    val uiVariant: Maybe<UiVariant>

    /**
     * Distributes user into ui variant.
     */
    fun distributeUiVariant(): Single<UiVariant>
}
