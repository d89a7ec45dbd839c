/*
 * Describes a destroyable ad loader with its loadable flag, impression analytics and placement.
 */
package com.lorrafen.ads.core.loadcycle

import com.lorrafen.ads.analytics.AdImpressionInfo

internal interface AdLoader2 : Destroyable {

    val isLoadable: Boolean

    val analytics: AdImpressionInfo

    val placement: String
}
