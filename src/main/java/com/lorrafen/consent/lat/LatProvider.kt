/*
 * Provides the current limit-ad-tracking flag and a stream of its changes.
 */
package com.lorrafen.consent.lat

import io.reactivex.Observable

interface LatProvider {

    fun isLatEnabled(): Boolean

    fun latChanges(): Observable<Boolean>

}
