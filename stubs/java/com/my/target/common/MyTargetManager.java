/* Stand-in for myTarget's manager: the debug flag. */
package com.my.target.common;

public class MyTargetManager {
    private static boolean debugMode;

    public static void setDebugMode(boolean enabled) { debugMode = enabled; }
}
