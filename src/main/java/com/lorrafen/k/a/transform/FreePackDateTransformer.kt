/*
 * Gives untitled free-pack banners a title built from the injected calendar's time, written as day
 * and full month name, such as "05 March".
 */
package com.lorrafen.k.a.transform

import android.annotation.SuppressLint
import com.lorrafen.ixnerio.core.config.PromoBanner
import java.text.SimpleDateFormat
import java.util.Calendar

internal class FreePackDateTransformer(private val calendar: Calendar) : BannerTransformer {

    @SuppressLint("SimpleDateFormat")
    private val dateFormat = SimpleDateFormat("dd MMMM")

    override fun transform(banner: PromoBanner): PromoBanner {
        // Edits the banner in place and returns the same object.
        if (banner.type == "free-pack" && banner.title.isEmpty()) {
            banner.title = dateFormat.format(calendar.time)
        }

        return banner
    }
}
