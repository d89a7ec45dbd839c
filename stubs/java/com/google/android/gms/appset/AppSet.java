/* Stand-in for Play services' app set id API: a client that answers a fixed app set id. */
package com.google.android.gms.appset;

import android.content.Context;
import com.google.android.gms.tasks.Task;

public final class AppSet {
    public static final String APP_SET_ID = "a7b3c1d2-0e4f-4a5b-9c6d-7e8f90a1b2c3";

    public static AppSetIdClient getClient(Context context) {
        return new AppSetIdClient();
    }

    public static final class AppSetIdClient {
        public Task<AppSetIdInfo> getAppSetIdInfo() {
            return Task.forResult(new AppSetIdInfo(APP_SET_ID, AppSetIdInfo.SCOPE_APP));
        }
    }
}
