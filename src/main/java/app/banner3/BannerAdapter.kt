/*
 * Declares the contract shared by banner adapters and BannerManager: attach to an activity and
 * container, report availability, load a banner as a Single, and unregister.
 */
package app.banner3

import ads.events.ImpressionInfo
import adapter.AdapterBase
import android.app.Activity
import app.banner.BannerContainer
import io.reactivex.Single

internal interface BannerAdapter:
    AdapterBase {

    fun attach(activity: Activity, bannerContainer: BannerContainer)

    fun isAvailable(): Boolean

    fun loadBanner(
        impressionId: ImpressionInfo,
        params: BannerLoadParams
    ): Single<BannerResult>

    fun unregister()

}
