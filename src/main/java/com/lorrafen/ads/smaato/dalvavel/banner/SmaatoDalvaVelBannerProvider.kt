/*
 * Smaato's banner post-bid provider. Its post-bid config is read from the wrapper's current config
 * on every access, and that same object also serves as its auction config provider.
 */
package com.lorrafen.ads.smaato.dalvavel.banner

import com.lorrafen.ads.auction.AuctionConfigProvider
import com.lorrafen.ads.smaato.SmaatoWrapper
import com.lorrafen.ads.smaato.dalvavel.SmaatoDalvaVelProvider
import com.lorrafen.ads.dalvavel.smaato.config.SmaatoDalvaVelConfig

internal class SmaatoDalvaVelBannerProvider(smaatoWrapper: SmaatoWrapper) : SmaatoDalvaVelProvider(smaatoWrapper) {

    override val dalvaVelConfig: SmaatoDalvaVelConfig
        get() = wrapper.config.dalvaVelConfig

    override val config: AuctionConfigProvider
        get() = dalvaVelConfig
}
