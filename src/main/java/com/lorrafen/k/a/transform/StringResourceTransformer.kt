/*
 * Passes the title, subtitle and button text through resolveStringResource and writes the results
 * back into the same banner object, which is then returned.
 */
package com.lorrafen.k.a.transform

import android.content.Context
import android.content.res.Resources
import com.lorrafen.ixnerio.core.config.PromoBanner

/**
 * Replaces `string://` references in the banner texts with the app's string resources.
 */
internal class StringResourceTransformer(context: Context) : BannerTransformer {

    private val packageName: String = context.packageName
    private val resources: Resources = context.resources

    override fun transform(banner: PromoBanner): PromoBanner {
        banner.apply {
            title = resolveStringResource(title)
            subtitle = resolveStringResource(subtitle)
            buttonText = resolveStringResource(buttonText)
        }

        return banner
    }

    /**
     * Null becomes an empty string, and text without the prefix is kept as it is.
     */
    private fun resolveStringResource(resource: String?): String {
        return if (!resource.isNullOrEmpty() && resource.startsWith("string://")) {
            val stringRes = resource.substring("string://".length)
            val id = resources.getIdentifier(stringRes, "string", packageName)

            // getIdentifier returns 0 when no string has that name, and in that case the original
            // reference text is kept.
            if (id != 0) resources.getString(id) else resource
        } else {
            resource ?: ""
        }
    }
}
