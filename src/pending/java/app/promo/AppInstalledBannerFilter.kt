/*
 * Accepts every banner whose type is neither "cross-promo" nor "pre-order"; those two types pass
 * only with a non-empty package name that is not installed.
 */
package app.promo

import android.content.Context
import com.lorrafen.extensions.isPackageInstalled
import promo.PromoBanner

class AppInstalledBannerFilter(private val context: Context) : BannerFilter {
    override fun accept(banner: PromoBanner): Boolean {
        return banner.type != "cross-promo" && banner.type != "pre-order"
                ||
                banner.packageName.isNotEmpty() && !context.isPackageInstalled(banner.packageName)
    }
}
