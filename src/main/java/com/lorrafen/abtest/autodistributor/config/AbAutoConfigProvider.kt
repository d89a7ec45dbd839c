/*
 * Supplies the auto-distributor configuration asynchronously; an empty Maybe means none is
 * available.
 */
package com.lorrafen.abtest.autodistributor.config

import io.reactivex.Maybe

internal interface AbAutoConfigProvider {

    fun getConfig(): Maybe<AbAutoDistributorConfig>

}
