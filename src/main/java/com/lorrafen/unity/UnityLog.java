/*
 * Static logging facade. d, i, v, w and e write to a java.util.logging Logger named
 * "com.lorrafen.unity" at CONFIG, INFO, FINE, WARNING and SEVERE, and a private handler prints
 * whatever passes it to Logcat. The logger itself accepts every level, so filtering happens only
 * at the handler. The handler's level starts at OFF, so nothing prints until setLogLevel lowers
 * it. The varargs forms format the message first, and the Throwable forms attach the error so its
 * stack trace is appended.
 */
package com.lorrafen.unity;

import android.util.Log;

import androidx.annotation.NonNull;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogManager;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

public class UnityLog {

    private static final LogHandler handler = new LogHandler();
    private static final Logger logger = Logger.getLogger("com.lorrafen.unity");

    static {
        // Keeps records away from the root logger's handlers, so each message is printed only by
        // this handler.
        logger.setUseParentHandlers(false);
        logger.setLevel(Level.ALL);

        // Silent by default; setLogLevel is the only switch.
        handler.setLevel(Level.OFF);

        LogManager.getLogManager().addLogger(logger);
        attachHandler(logger, handler);
    }

    private UnityLog() {
    }

    private static void attachHandler(@NonNull Logger logger, @NonNull Handler handler) {
        // Skips adding the handler again if this logger already has it.
        for (final Handler it : logger.getHandlers()) {
            if (it.equals(handler)) {
                //already added
                return;
            }
        }
        logger.addHandler(handler);
    }

    private static void logRecord(Level level, String message) {
        logger.log(level, message);
    }

    private static void logRecordWithThrowable(Level level, String message, Throwable error) {
        logger.log(level, message, error);
    }

    public static void d(String message) {
        logRecord(Level.CONFIG, message);
    }

    public static void e(String message) {
        logRecord(Level.SEVERE, message);
    }

    private static void logFormatted(Level level, String message, Object... params) {
        // Locale.ENGLISH keeps output independent of the device locale: "%.1f" with 1.5 gives 1.5,
        // never 1,5.
        logRecord(level, String.format(Locale.ENGLISH, message, params));
    }

    public static void i(String message) {
        logRecord(Level.INFO, message);
    }

    public static boolean isLoggable(Level level) {
        // Compares numeric levels against the handler's level. With the handler at WARNING (900),
        // INFO (800) is not loggable; at OFF (Integer.MAX_VALUE), nothing is.
        return handler.getLevel().intValue() <= level.intValue();
    }

    public static void setLogLevel(Level level) {
        handler.setLevel(level);
    }

    public static void v(String message) {
        logRecord(Level.FINE, message);
    }

    public static void w(String message) {
        logRecord(Level.WARNING, message);
    }

    public static void d(String message, Object... params) {
        logFormatted(Level.CONFIG, message, params);
    }

    public static void e(String message, Object... params) {
        logFormatted(Level.SEVERE, message, params);
    }

    public static void i(String message, Object... params) {
        logFormatted(Level.INFO, message, params);
    }

    public static void v(String message, Object... params) {
        logFormatted(Level.FINE, message, params);
    }

    public static void w(String message, Object... params) {
        logFormatted(Level.WARNING, message, params);
    }

    public static void e(String message, Throwable error) {
        logRecordWithThrowable(Level.SEVERE, message, error);
    }

    public static void w(String message, Throwable error) {
        logRecordWithThrowable(Level.WARNING, message, error);
    }

    private static final class LogHandler extends Handler {

        private static final Map<Level, Integer> levelToPriority = new HashMap<>(7);

        static {
            levelToPriority.put(Level.FINEST, Log.VERBOSE);
            levelToPriority.put(Level.FINER, Log.VERBOSE);
            levelToPriority.put(Level.FINE, Log.VERBOSE);
            levelToPriority.put(Level.CONFIG, Log.DEBUG);
            levelToPriority.put(Level.INFO, Log.INFO);
            levelToPriority.put(Level.WARNING, Log.WARN);
            levelToPriority.put(Level.SEVERE, Log.ERROR);
        }

        @Override
        public void close() {
        }

        @Override
        public void flush() {
        }

        @Override
        public void publish(final LogRecord record) {
            if (!isLoggable(record)) {
                return;
            }

            // Levels outside the map, such as ALL or a custom level, fall back to VERBOSE.
            final int priority = levelToPriority.containsKey(record.getLevel()) ?
                    levelToPriority.get(record.getLevel()) : Log.VERBOSE;

            // The message ends in a newline, and a thrown error's stack trace follows it, all in
            // one Logcat entry tagged UnityModule.
            String message = record.getMessage() + "\n";
            final Throwable throwable = record.getThrown();

            if (throwable != null) {
                message += Log.getStackTraceString(throwable);
            }

            Log.println(priority, "UnityModule", message);
        }
    }
}
