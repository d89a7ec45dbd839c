/*
 * Declares the minimal contract of a campaign: its identifier, click target and rewarded flag.
 */
package com.lorrafen.lanvitec.model

interface Campaign2 {
    val id: String
    val clickUrl: String
    val isRewarded: Boolean
}
