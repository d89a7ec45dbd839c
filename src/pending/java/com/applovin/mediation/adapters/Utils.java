/*
 * Builds BidMachine request settings from MAX adapter response parameters: a custom param marking
 * the mediation mode as a MAX waterfall, a price floor taken from the price entry, and the
 * placement id. The setup methods apply these to builders supplied by the caller and return the
 * same builders for chaining.
 */
package com.applovin.mediation.adapters;

import android.os.BaseBundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.applovin.mediation.adapter.parameters.MaxAdapterResponseParameters;

import io.bidmachine.AdPlacementConfig;
import io.bidmachine.CustomParams;
import io.bidmachine.PriceFloorParams;
import io.bidmachine.models.e_2;

class Utils {

    @NonNull
    private static final String MEDIATION_MODE = "mediation_mode";

    @NonNull
    private static final String MEDIATION_MODE_WATERFALL_MAX = "waterfall_max";

    @NonNull
    public static final String APP_ID = "app_id";

    @NonNull
    private static final String CUSTOM_PARAMS_PRICE = "price";

    @NonNull
    public static CustomParams createCustomParams() {
        return new CustomParams()
                .addParam(MEDIATION_MODE, MEDIATION_MODE_WATERFALL_MAX);
    }

    @Nullable
    public static PriceFloorParams createPriceFloorParams(
            @Nullable MaxAdapterResponseParameters parameters) {
        if (parameters == null) {
            return null;
        }

        BaseBundle serverParams = parameters.getCustomParameters();
        if (serverParams == null) {
            return null;
        }

        Object priceObject = serverParams.get(CUSTOM_PARAMS_PRICE);
        // The price is parsed from its string form, so 1.5 and "1.5" both give 1.5. A missing key
        // gives 0.0, and text that is not a number throws NumberFormatException.
        double price = (priceObject != null) ? Double.parseDouble(priceObject.toString()) : 0.0;

        // addPriceFloor is called even when the price was absent, in which case it receives 0.0.
        return new PriceFloorParams().addPriceFloor(price);
    }

    @NonNull
    public static AdPlacementConfig.Builder setupAdPlacementConfig(
            @NonNull AdPlacementConfig.Builder builder,
            @Nullable MaxAdapterResponseParameters parameters) {
        if (parameters != null) {
            String placementId = parameters.getThirdPartyAdPlacementId();
            builder.withPlacementId(placementId);
        }
        return builder.withCustomParams(Utils.createCustomParams());
    }

    @NonNull
    public static <T extends e_2<?, ?>> T setupAdRequest(
            @NonNull T builder,
            @Nullable MaxAdapterResponseParameters parameters) {
        // Null parameters or null custom parameters yield a null floor object, which is passed to
        // setPriceFloorParams as is.
        PriceFloorParams priceFloorParams = Utils.createPriceFloorParams(parameters);
        builder.setPriceFloorParams(priceFloorParams);
        return builder;
    }

}
