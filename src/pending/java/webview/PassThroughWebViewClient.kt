package webview

/**
 * Web client that just intercepts all the page related info and passes it to the [WebViewCallback]
 * without modifying request in any way.
 */
internal class PassThroughWebViewClient(webViewCallback: WebViewCallback) :
    InterceptingWebViewClient(webViewCallback)
