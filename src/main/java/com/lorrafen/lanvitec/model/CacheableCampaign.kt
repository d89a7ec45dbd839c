package com.lorrafen.lanvitec.model

/**
 * A campaign whose page and assets are downloaded before it is shown.
 */
interface CacheableCampaign : Campaign {
    val urlToCache: String
}
