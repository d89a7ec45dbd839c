package webview

import android.graphics.Bitmap
import android.webkit.WebChromeClient

/**
 * `WebChromeClient` that provides empty background by default, so WebViews don't try to show
 * blank video while the actual one is loading.
 */
internal class VideoPosterChromeClient() : WebChromeClient() {

    override fun getDefaultVideoPoster(): Bitmap {
        // A new 1x1 bitmap on each call replaces the default video poster.
        return Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)
    }
}
