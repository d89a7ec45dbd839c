/* Stand-in for MoPub's AdLoader: the proxy listener that sees every ad response or request failure. */
package com.mopub.network;

public class AdLoader {
    public interface Listener {
        void onResponse(AdResponse response);

        void onErrorResponse(MoPubNetworkError networkError);
    }

    private static Listener proxyListener;

    public static void setProxyListener(Listener listener) {
        proxyListener = listener;
    }
}
