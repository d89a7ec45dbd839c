/*
 * Singleton adapter item of type 0, carrying no data of its own.
 */
package com.lorrafen.adprefs

import com.lorrafen.consent.state2.AdapterItem

internal object SpacerItem : AdapterItem(type = 0)
