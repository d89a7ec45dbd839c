/*
 * Opens Zendesk help-center or request-list screens with a ticket configuration that carries
 * device details plus fields supplied by the caller. Each public entry point parses the caller's
 * JSON field map synchronously. It then fetches the advertising id asynchronously with a 200 ms
 * limit, builds a RequestConfiguration, and shows the screen once that Single succeeds. Five fixed
 * fields for ad id, device model, an app version string, locale and network type are placed before
 * the caller's fields.
 */
package com.lorrafen.unity.zendesk;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import androidx.fragment.app.FragmentActivity;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import advertising.AdIdProvider;

import io.reactivex.Single;

import zendesk.configurations.Configuration;
import zendesk.support.CustomField;
import zendesk.support.guide.HelpCenterActivity;
import zendesk.support.request.RequestConfiguration;
import zendesk.support.requestlist.RequestListActivity;

/**
 * Helpers for showing Zendesk screens with custom fields describing the device and user.
 */
public class LorrafenZendeskHelper {

    /**
     * Turns a JSON object of id-to-value strings into CustomField objects. For example
     * {"123":"abc"} yields one field with id 123L and value "abc". Field order follows HashMap
     * iteration, not the JSON order.
     */
    private static List<CustomField> parseCustomFields(String jsonString) {
        Gson gson = new Gson();
        //Custom fields map in JSON is Map<String, String> - id -> value
        Type type = new TypeToken<HashMap<String, String>>(){}.getType();
        Map<String, String> map = gson.fromJson(jsonString, type);
        List<CustomField> fieldList = new ArrayList<>();
        for (Map.Entry<String, String> entry : map.entrySet()) {
            // Each key must be a decimal number: otherwise parseLong throws, and the public caller
            // fails before any screen opens.
            Long fieldId = Long.parseLong(entry.getKey());
            CustomField field = new CustomField(fieldId, entry.getValue());
            fieldList.add(field);
        }
        return fieldList;
    }

    private static Single<Configuration> buildConfigurationAsync(final Context context, final List<CustomField> customFields)
    {
        return AdIdProvider.Companion.getInstance()
                .getAdInfoIdAsync()
                .timeout(200L, TimeUnit.MILLISECONDS)
                .onErrorReturnItem("")
                .map(s -> buildConfiguration(context, customFields, s));
    }

    /**
     * Wi-Fi is checked before mobile data, so a device with both connected reports "wifi". Any
     * connected or connecting mobile network is reported as "3g" whatever its generation, and no
     * ConnectivityManager or no connection gives "none".
     */
    private static String getNetworkType(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            NetworkInfo wifiInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            if (wifiInfo != null && wifiInfo.isConnectedOrConnecting()) {
                return "wifi";
            }
            NetworkInfo cellularInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            if (cellularInfo != null && cellularInfo.isConnectedOrConnecting()) {
                return "3g";
            }
        }
        return "none";
    }

    /**
     * Declared to throw Exception so it can be called from the RxJava map lambda, whose function
     * type allows checked exceptions.
     */
    private static Configuration buildConfiguration(final Context context, final List customFields, final String token) throws Exception {
        final List<CustomField> assembleCustomFields = new ArrayList<>();
        assembleCustomFields.add(new CustomField(360000890111L,
                                                 token));
        assembleCustomFields.add(new CustomField(360000836112L,
                                                 android.os.Build.MODEL));
        assembleCustomFields.add(new CustomField(360000890271L,
                                                 "2.20.0"));
        assembleCustomFields.add(new CustomField(360000836132L,
                                                 Locale.getDefault()
                                                         .toString()));
        assembleCustomFields.add(new CustomField(360000890431L,
                                                 getNetworkType(context)));
        // Caller fields are appended after the five fixed ones. A null list just leaves the fixed
        // fields.
        if (customFields != null)
        {
            assembleCustomFields.addAll(customFields);
        }

        // The assembled list becomes a request configuration, so these fields are attached to
        // tickets created from the shown screens.
        final Configuration customFieldsConfiguration = new RequestConfiguration.Builder().withCustomFields(assembleCustomFields)
                .config();

        return customFieldsConfiguration;
    }

    /**
     * The throws clause lets this run inside doOnSuccess, whose consumer type permits checked
     * exceptions.
     */
    private static void showHelpCenter(final FragmentActivity activity, final Configuration config) throws Exception {
        HelpCenterActivity.builder()
                .show(activity, config);
    }

    private static void showRequestList(final FragmentActivity activity, final Configuration config) throws Exception {
        RequestListActivity.builder()
                .show(activity, config);
    }

    public static void showHelpCenterActivity(final FragmentActivity activity, String fields) {
        // The JSON is parsed on the calling thread. The screen opens only when the Single emits,
        // and subscribe is what starts the ad id lookup.
        buildConfigurationAsync(activity, parseCustomFields(fields))
                .doOnSuccess((configuration) -> showHelpCenter(activity, configuration))
                .subscribe();
    }

    public static void showRequestListActivity(final FragmentActivity activity, String fields) {
        buildConfigurationAsync(activity, parseCustomFields(fields))
                .doOnSuccess((configuration) -> showRequestList(activity, configuration))
                .subscribe();
    }

}
