/* Stand-in for MoPub's IronSource adapter router: reads the IronSource app key from the manifest meta-data. */
package com.mopub.mobileads;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class IronSourceRouter {

    public static String getAppIdFromManifest(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            return info.metaData == null ? "" : info.metaData.getString("com.ironsource.AppKey", "");
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
