/*
 * Small text helpers: blank checks, reading a UTF-8 asset into one string, null-safe trimming, and
 * a millisecond timestamp.
 */
package com.letv.lepaysdk.utils;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class StringUtil {

    /**
     * True for null and for text that is only blanks.
     */
    public static boolean isEmptyString(String s) {
        // trim removes every character up to U+0020, so tabs and newlines count as blank, but a
        // non-breaking space does not.
        return s == null || s.trim().length() == 0;
    }

    public static boolean isNotNull(String s) {
        return !isEmptyString(s);
    }

    /**
     * The asset's lines joined with no separator, or "" when it is missing or unreadable.
     */
    public static String getFromAssets(String fileName, Context context) {
        StringBuilder result = new StringBuilder();
        // try-with-resources closes the reader, and with it the asset stream, on every exit.
        try (BufferedReader reader = new BufferedReader(
                new InputStreamReader(context.getAssets().open(fileName), "utf-8"))) {
            String line;
            while ((line = reader.readLine()) != null) {
                // readLine drops line endings, so the lines "a" and "b" give "ab".
                result.append(line);
            }
        } catch (IOException e) {
            // A read that fails partway discards what was already read.
            return "";
        }
        return result.toString();
    }

    /**
     * null gives "", anything else loses its leading and trailing blanks.
     */
    public static String trimStr(String s) {
        return s == null ? "" : s.trim();
    }

    /**
     * The current time in milliseconds, as text.
     */
    public static String getTimestamp() {
        return String.valueOf(System.currentTimeMillis());
    }
}
