/* Stand-in for Mintegral's MBridgeConstans: the debug flag. */
package com.mbridge.msdk;

public class MBridgeConstans {
    public static boolean DEBUG = false;
}
