/*
 * Thin wrapper over android.util.Log that writes under a per-instance tag only when a gate passes:
 * the global release flag is false, the instance's switch is on, or isLoggable(LOG_TAG, VERBOSE)
 * succeeds. The d, e, w, v and i overloads all forward to four log methods that differ only in
 * whether the message goes through String.format and whether a Throwable is attached. setRelease
 * changes the flag for every instance at once, since it is static.
 */
package com.le.tools.utils;

import android.util.Log;

public class LeLogUtil {
    /**
     * Only used for the isLoggable check; output is written under each instance's own tag.
     */
    private static final String LOG_TAG = "LeEcoGameSDKTag";

    /**
     * Defaults to false, so every level logs until setRelease(true) is called.
     */
    private static boolean IS_RELEASE = false;

    private String tag = "LeEcoGameSDK";
    /**逻辑层的开关**/
    private boolean log_switch = false ;

    private LeLogUtil(String tag, boolean log_switch) {
        // Keeps at most 23 characters, so a 30-character tag keeps only its first 23; a null tag
        // throws here.
        if (tag.length() > 23) {
            tag = tag.substring(0, 23);
        }
        this.tag = tag;
        this.log_switch = log_switch ;
    }

    public static void setRelease(boolean isRelease) {
        IS_RELEASE = isRelease;
    }

    /**
     * The switch is off, so this logger's output depends only on the release flag and the
     * isLoggable check.
     */
    public static LeLogUtil getInstance(String tag) {
        return new LeLogUtil(tag, false );
    }

    public static LeLogUtil getInstance(String tag , boolean log_switch) {
        return new LeLogUtil(tag , log_switch  );
    }


    public void d( String format, Object... args) {
        log(Log.DEBUG, format, args);
    }

    public void d( Throwable tr, String format, Object... args) {
        log(Log.DEBUG, tr, format, args);
    }

    /**
     * Java picks this overload over d(String, Object...) for a single argument, so a message
     * containing '%' is logged as-is without formatting.
     */
    public void d(String log) {
        log(Log.DEBUG, log);
    }

    public void d( Throwable tr, String log) {
        log(Log.DEBUG, tr, log);
    }


    public void e( String format, Object... args) {
        log(Log.ERROR, format, args);
    }

    public void e( Throwable tr, String format, Object... args) {
        log(Log.ERROR, tr, format, args);
    }

    public void e(String log) {
        log(Log.ERROR, log);
    }

    public void e( Throwable tr, String log) {
        log(Log.ERROR, tr, log);
    }


    public void w( String format, Object... args) {
        log(Log.WARN, format, args);
    }

    public void w( Throwable tr, String format, Object... args) {
        log(Log.WARN, tr, format, args);
    }

    public void w(String log) {
        log(Log.WARN, log);
    }

    public void w( Throwable tr, String log) {
        log(Log.WARN, tr, log);
    }

    public void v( String format, Object... args) {
        log(Log.VERBOSE, format, args);
    }

    public void v( Throwable tr, String format, Object... args) {
        log(Log.VERBOSE, tr, format, args);
    }

    public void v(String log) {
        log(Log.VERBOSE, log);
    }

    public void v( Throwable tr, String log) {
        log(Log.VERBOSE, tr, log);
    }


    public void i( String format, Object... args) {
        log(Log.INFO, format, args);
    }

    public void i( Throwable tr, String format, Object... args) {
        log(Log.INFO, tr, format, args);
    }

    public void i(String log) {
        log(Log.INFO, log);
    }

    public void i( Throwable tr, String log) {
        log(Log.INFO, tr, log);
    }

    public void log(int type, String format,
                    Object... args) {
        // Formatting runs before the gate, so a bad format string throws IllegalFormatException
        // even when nothing would be logged.
        String log = String.format(format, args);
        /** 调试模式 或者 日志开关为true时 输出日志**/
        if (!IS_RELEASE ||  log_switch  || Log.isLoggable(LOG_TAG, Log.VERBOSE)) {
            // A type outside the five handled levels, such as Log.ASSERT, is silently dropped.
            switch (type) {
                case Log.VERBOSE:
                    Log.v(tag, log);
                    break;

                case Log.DEBUG:
                    Log.d(tag, log);
                    break;

                case Log.INFO:
                    Log.i(tag, log);
                    break;

                case Log.WARN:
                    Log.w(tag, log);
                    break;

                case Log.ERROR:
                    Log.e(tag, log);
                    break;
            }
        }
    }

    public void log( int type, Throwable tr, String format,
                     Object... args) {
        String msg = String.format(format, args);
        /** 调试模式 或者 日志开关为true时 输出日志**/
        if (!IS_RELEASE ||  log_switch  || Log.isLoggable(LOG_TAG, Log.VERBOSE)) {
            switch (type) {
                case Log.VERBOSE:
                    Log.v(tag, msg, tr);
                    break;

                case Log.DEBUG:
                    Log.d(tag, msg, tr);
                    break;

                case Log.INFO:
                    Log.i(tag, msg, tr);
                    break;

                case Log.WARN:
                    Log.w(tag, msg, tr);
                    break;

                case Log.ERROR:
                    Log.e(tag, msg, tr);
                    break;
            }
        }
    }

    /**
     * Same gate and level dispatch as above, but the message is used verbatim and Log appends the
     * Throwable's stack trace.
     */
    public void log( int type, Throwable tr, String msg) {
        /** 调试模式 或者 日志开关为true时 输出日志**/
        if (!IS_RELEASE ||  log_switch  || Log.isLoggable(LOG_TAG, Log.VERBOSE)) {
            switch (type) {
                case Log.VERBOSE:
                    Log.v(tag, msg, tr);
                    break;
                case Log.DEBUG:
                    Log.d(tag, msg, tr);
                    break;

                case Log.INFO:
                    Log.i(tag, msg, tr);
                    break;

                case Log.WARN:
                    Log.w(tag, msg, tr);
                    break;

                case Log.ERROR:
                    Log.e(tag, msg, tr);
                    break;
            }
        }
    }

    public void log(int type, String msg) {
        /** 调试模式 或者 日志开关为true时 输出日志**/
        if (!IS_RELEASE ||  log_switch  || Log.isLoggable(LOG_TAG, Log.VERBOSE)) {
            switch (type) {
                case Log.VERBOSE:
                    Log.v(tag, msg);
                    break;
                case Log.DEBUG:
                    Log.d(tag, msg);
                    break;

                case Log.INFO:
                    Log.i(tag, msg);
                    break;

                case Log.WARN:
                    Log.w(tag, msg);
                    break;

                case Log.ERROR:
                    Log.e(tag, msg);
                    break;
            }
        }
    }
}
