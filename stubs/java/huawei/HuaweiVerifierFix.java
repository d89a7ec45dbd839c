/* Stand-in for the Huawei package-verifier workaround library (a fix for Huawei devices below Android 9): nothing to fix off those devices, so it does nothing. */
package huawei;

import android.app.Application;

public final class HuaweiVerifierFix {
    public static void apply(Application application) {
    }
}
