/*
 * Supplies a blank 1x1 bitmap as the default video poster in place of WebView's own.
 */
package com.lorrafen.lanvitec.ui.webview

import android.graphics.Bitmap
import android.webkit.WebChromeClient

internal class VideoPosterChromeClient : WebChromeClient() {

    override fun getDefaultVideoPoster(): Bitmap? {
        return Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)
    }
}
