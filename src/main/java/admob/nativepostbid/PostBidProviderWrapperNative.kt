package admob.nativepostbid

import admob.nativebanner.AdMobNativeAdapter
import app.ads.di.AdsBaseDi

/**
 * AdsBaseDi members are forwarded to providerDi; the native adapter config is carried alongside
 * (like AdMobDalvaVelProviderWrapper for the standard banner).
 */
internal class PostBidProviderWrapperNative(
    val adapter: AdMobNativeAdapter,
    private val providerDi: AdsBaseDi
) : AdsBaseDi by providerDi
