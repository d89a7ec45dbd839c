package com.lorrafen.lanvitec.ui

import com.lorrafen.lanvitec.cache.CacheStateProvider
import com.lorrafen.lanvitec.model.Campaign

/**
 * A campaign dialog that also reads the campaign's cache state from the presentation api.
 */
internal abstract class BaseCampaignFragment<CampaignT : Campaign> : BaseCampaignDialog<CampaignT>() {

    val cacheStateProvider: CacheStateProvider
        get() = presentationApi
}
