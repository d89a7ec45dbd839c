/*
 * Contract for rewriting a banner action into the link to open.
 */
package com.lorrafen.ixnerio.banner.action

import io.reactivex.Single

internal interface ActionProcessor {
    fun process(action: String): Single<String>
    fun canHandle(action: String, bannerType: String): Boolean
}
