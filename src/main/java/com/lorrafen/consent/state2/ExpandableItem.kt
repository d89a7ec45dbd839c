/*
 * A single mutable flag that ExpandableViewHolder reads to show or hide details.
 */
package com.lorrafen.consent.state2

interface ExpandableItem {

    var isExpanded: Boolean
}
