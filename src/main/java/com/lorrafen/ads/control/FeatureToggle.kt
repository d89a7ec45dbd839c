/*
 * Client and server flags plus a stream of their combined enabled state.
 */
package com.lorrafen.ads.control

import io.reactivex.Observable

internal interface FeatureToggle {
    var isClientEnabled: Boolean
    var isServerEnabled: Boolean
    fun observeEnabled(): Observable<Boolean>
}
