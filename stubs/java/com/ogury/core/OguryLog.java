/* Stand-in for Ogury's log switch: keeps the level. */
package com.ogury.core;

public class OguryLog {
    public enum Level { DEBUG, ERROR }

    private static Level level = Level.ERROR;

    public static void enable(Level newLevel) { level = newLevel; }
}
