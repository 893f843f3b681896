package com.le.legamesdk;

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

/**
 * What the tests share: the game's meta-data, waiting for the stub server's answers, and its log.
 */
public final class TestSupport {

    private TestSupport() {
    }

    /** Gives the app the meta-data that a game's manifest carries. */
    public static void gameMetaData() {
        Application app = RuntimeEnvironment.getApplication();
        Bundle metaData = new Bundle();
        metaData.putInt("lepay_appid", 123456);
        metaData.putString("lepay_appkey", "game-app-key");
        metaData.putInt("LP_CHANNEL_ID", 88);
        metaData.putString("lepaysdk_version", "2.2.1");
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData = metaData;
    }

    /** Runs the main looper until the condition holds; fails after 10 s. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The stub server's log, where it writes the verify codes that it "sends". */
    public static String serverLog() {
        try {
            return new String(Files.readAllBytes(Paths.get(System.getProperty("stub.log"))),
                    StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
