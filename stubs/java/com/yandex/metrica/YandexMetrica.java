/* Stand-in for AppMetrica's YandexMetrica: the location and statistics switches, remembered only. */
package com.yandex.metrica;

import android.content.Context;

public class YandexMetrica {

    private static boolean locationTracking = true;
    private static boolean statisticsSending = true;

    public static void setLocationTracking(Context context, boolean enabled) {
        locationTracking = enabled;
    }

    public static void setStatisticsSending(Context context, boolean enabled) {
        statisticsSending = enabled;
    }
}
