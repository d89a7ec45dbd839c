/*
 * Stand-in for the Adjust SDK's Adjust facade: enabled, with a fixed adid (the members the id
 * providers read) and the push token; keeps the tracked events and ad revenue in memory and counts sessions
 * (onResume) for ActivityStateProviderImpl.
 */
package com.adjust.sdk;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class Adjust {
    public static final String ADID = "5b1e0c4f3a2d9e8f7a6b5c4d3e2f1a0b";

    public static AdjustConfig config;
    public static int sessionCount;
    private static long createdAt;
    public static final List<AdjustEvent> events = new ArrayList<>();

    public static boolean isEnabled() {
        return true;
    }

    public static String getAdid() {
        return ADID;
    }

    public static void onCreate(AdjustConfig adjustConfig) {
        config = adjustConfig;
        createdAt = System.currentTimeMillis();
    }

    public static void onResume() {
        sessionCount++;
    }

    public static void onPause() {
    }

    public static void trackEvent(AdjustEvent event) {
        synchronized (events) {
            events.add(event);
        }
    }

    public static void trackAdRevenue(String source, JSONObject payload) {
        AdjustEvent event = new AdjustEvent("ad_revenue_" + source);
        event.addCallbackParameter("payload", String.valueOf(payload));
        trackEvent(event);
    }

    public static String pushToken;

    public static void setPushToken(String token, android.content.Context context) {
        pushToken = token;
    }

    static long timeSpentSeconds() {
        return createdAt == 0 ? 0 : (System.currentTimeMillis() - createdAt) / 1000;
    }
}
