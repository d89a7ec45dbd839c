/*
 * A sealed type for rows whose isSelected togglePartnerSelection flips and stores.
 */
package com.lorrafen.consent2.ui.adpreferences.partners

import com.lorrafen.consent2.ui.adpreferences.common.Expandable

sealed interface SelectablePartnerData : Expandable {
    var isSelected: Boolean
}
