/*
 * One shared item for the reset row of view type 7, carrying no data.
 */
package com.lorrafen.adprefs

import com.lorrafen.consent.state2.AdapterItem

object ResetItem : AdapterItem(7)
