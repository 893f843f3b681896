/*
 * Shared helpers for the tests. One installs a game's manifest meta-data into Robolectric's
 * package manager. Another polls a condition while running the main looper, so background answers
 * posted there get delivered. The rest read the stub server's log file, whose path comes from the
 * stub.log system property, to count requests or pull out the last SMS code.
 */
package com.le.legamesdk;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * What the tests share: the game's meta-data, waiting for the stub server's answers, and its log.
 */
public final class TestSupport {

    private TestSupport() {
    }

    /** Gives the app the meta-data that a game's manifest carries, and returns it. */
    public static Bundle gameMetaData() {
        Application app = RuntimeEnvironment.getApplication();
        Bundle metaData = new Bundle();
        // Tests may override this id on the returned bundle to get a different server answer.
        metaData.putInt("lepay_appid", 123456);
        metaData.putString("lepay_appkey", "game-app-key");
        metaData.putInt("LP_CHANNEL_ID", 88);
        metaData.putString("lepaysdk_version", "2.2.1");
        // The whole metaData bundle is replaced, so keys left by an earlier call never survive.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData = metaData;
        return metaData;
    }

    /** Runs the main looper until the condition holds; fails after 10 s. */
    public static void waitFor(BooleanSupplier condition) {
        // The deadline uses wall-clock time, because the answers come from work running outside
        // the main looper.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // Idling first runs everything posted to the main looper, so callbacks are delivered
            // before the condition is checked; a condition that already holds returns after one
            // idle and no sleep.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            // This is checked after the condition, so a result that lands just before the deadline
            // still passes; fail throws an AssertionError.
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt becomes a test failure, not a silent retry.
                throw new AssertionError(e);
            }
        }
    }

    /** The verify code that the stub server last "sent" to the phone for the type. */
    public static String smsCode(String phone, String type) {
        // Matches "SMS to <phone> (<type>): " followed by exactly six digits, with the brackets
        // escaped.
        Matcher sms = Pattern.compile("SMS to " + phone + " \\(" + type + "\\): (\\d{6})")
                .matcher(serverLog());
        String code = null;
        // Keeps the last match, so after two codes for the same phone and type the second one is
        // returned.
        while (sms.find()) {
            code = sms.group(1);
        }
        // Fails the test if no code was ever logged for that phone and type.
        assertNotNull(code);
        return code;
    }

    /** The stub server's log: the requests it served and the verify codes it "sent". */
    public static String serverLog() {
        try {
            // Reads the whole file on every call, so counts reflect everything logged so far. A
            // missing property or file becomes an AssertionError through the catch below.
            return new String(Files.readAllBytes(Paths.get(System.getProperty("stub.log"))),
                    StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
