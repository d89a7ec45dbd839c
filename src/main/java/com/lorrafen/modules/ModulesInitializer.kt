/*
 * Uses a ContentProvider only as an early startup hook that receives a Context. onCreate hands the
 * application context to ModuleLoader.init. Every data operation is a stub that returns null or 0.
 */
package com.lorrafen.modules

import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.net.Uri

/**
 * Provides Context to modules
 */
internal class ModulesInitializer : ContentProvider() {

    override fun onCreate(): Boolean {
        context?.let {
            ModuleLoader.init(it.applicationContext)
        }
        // Creation is reported as successful even when no context was available and nothing was
        // initialized.
        return true //dummy
    }

    override fun insert(uri: Uri, values: ContentValues?): Uri? = null

    override fun query(
        uri: Uri,
        projection: Array<out String>?,
        selection: String?,
        selectionArgs: Array<out String>?,
        sortOrder: String?
    ): Cursor? = null

    override fun update(
        uri: Uri,
        values: ContentValues?,
        selection: String?,
        selectionArgs: Array<out String>?
    ): Int = 0

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?): Int = 0

    override fun getType(uri: Uri): String? = null

}
