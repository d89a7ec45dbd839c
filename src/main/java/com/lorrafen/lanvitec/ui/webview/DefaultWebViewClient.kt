package com.lorrafen.lanvitec.ui.webview

/**
 * WebViewClient which gets data from network.
 */
internal class DefaultWebViewClient(callback: WebViewCallback) : AbstractWebViewClient(callback)
