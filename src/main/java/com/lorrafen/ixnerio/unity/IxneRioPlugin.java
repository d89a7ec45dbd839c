/*
 * Static entry points for Unity that forward to the IxneRio instance from IxneRio.invoke() and
 * move its config across as JSON. Outgoing config takes the path config, then mapper.toDto, then
 * gson. InvalidateConfig goes the other way: it parses the JSON it receives into a config, asks
 * for a fresh one, and returns that to the listener as JSON. Both directions share the static gson
 * and mapper, so Unity reads and writes one format.
 */
package com.lorrafen.ixnerio.unity;

import com.lorrafen.ixnerio.core.config.IxneRioConfigAdapterV1;
import com.lorrafen.ixnerio.core.config.dto.IxneRioDto;
import com.lorrafen.unity.UnityCallable;
import com.lorrafen.unity.UnityParams;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import com.lorrafen.ixnerio.IxneRioLogger;
import com.lorrafen.ixnerio.IxneRio;

import com.lorrafen.ixnerio.core.config.IxneRioConfigMapper;

import com.lorrafen.k.a.locale.LocaleKtKt;

import java.util.Locale;
import java.util.logging.Level;

@UnityCallable
public final class IxneRioPlugin {

    /**
     * Uses the V1 adapter for IxneRioDto in both directions, so GetConfig, InvalidateConfig
     * and serialize all share one JSON format.
     */
    private static Gson gson = new GsonBuilder().registerTypeAdapter(IxneRioDto.class, new IxneRioConfigAdapterV1()).create();
    /**
     * Converts between the IxneRio config object and IxneRioDto; toDto and fromDto are the two
     * halves used below.
     */
    private static IxneRioConfigMapper mapper = new IxneRioConfigMapper();

    @UnityCallable
    public static void ExecuteBannerAction(String actionName, String promotionName, String bannerId, String source) {
        IxneRio.invoke().processBannerAction(actionName, promotionName, bannerId, source);
    }

    @UnityCallable
    public static String GetConfig() {
        return gson.toJson(mapper.toDto(IxneRio.invoke().getConfig()), IxneRioDto.class);
    }

    @UnityCallable
    public static void IncrementBannerImpressions(String actionName) {
        IxneRio.invoke().hideBanner(actionName);
    }

    @UnityCallable
    public static void Init(String unityParamString) {
        final UnityParams unityParams = UnityParams.parse(unityParamString, "couldn't parse init params");

        // A missing "logs" key leaves the current level unchanged; true enables every level and
        // false silences all output, with nothing in between.
        if (unityParams.has("logs")) {
            final boolean logs = unityParams.getBoolean("logs");
            final Level logLevel = logs ? Level.ALL : Level.OFF;
            IxneRioLogger.INSTANCE.setLogLevel(logLevel);
        }
    }

    @UnityCallable
    public static void InvalidateConfig(String incomingJson, final IxneRioConfigListener listener) {
        // The incoming JSON is parsed before the chain is built, so a malformed string throws here
        // to the caller. After that, any error from fetching, mapping or serializing is replaced
        // by the original incoming JSON, so the listener still gets a reply, holding the unchanged
        // config.
        IxneRio.invoke()
                .fetchConfig(mapper.fromDto(gson.fromJson(incomingJson, IxneRioDto.class)))
                .map(mapper::toDto)
                .map(IxneRioPlugin::serialize)
                .onErrorReturnItem(incomingJson)
                .doOnSuccess(listener::OnInvalidated)
                .subscribe();
    }

    @UnityCallable
    public static boolean IsRtlLocale() {
        return LocaleKtKt.isRtl(Locale.getDefault());
    }

    private static String serialize(IxneRioDto dto) throws Exception {
        return gson.toJson(dto, IxneRioDto.class);
    }

    @UnityCallable
    public static String GetModuleVersion() {
        return "1.3.9";
    }
}
