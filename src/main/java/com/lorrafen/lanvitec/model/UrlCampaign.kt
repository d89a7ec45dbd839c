/*
 * Types implementing this expose one address string as url.
 */
package com.lorrafen.lanvitec.model

interface UrlCampaign {
    val url: String
}
