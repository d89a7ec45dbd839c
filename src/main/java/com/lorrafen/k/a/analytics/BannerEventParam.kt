/*
 * Keys for the parameters attached to banner analytics events.
 */
package com.lorrafen.k.a.analytics

enum class BannerEventParam {
    impressions,
    banner_id,
    banner_type,
    banner_tag,
}
