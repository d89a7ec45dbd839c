/*
 * Resolves string resource IDs through the given context's resources; an unknown ID throws from
 * the resources lookup.
 */
package com.lorrafen.consent.ui

import android.content.Context

/**
 * Basic [StringProvider] interface implementation
 */
internal class ContextStringProvider(
    private val context: Context
) : StringProvider {

    override fun getString(res: Int): String {
        return context.resources.getString(res)
    }
}
