/*
 * Reads the Wi-Fi MAC, the IMEI and ANDROID_ID, each falling back to "" on failure, and hashes
 * them together into a per-device UUID. isNetworkConnected reports whether the active network is
 * connected.
 */
package com.le.tools.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.util.UUID;

/**
 * Device facts for the SDK's requests. A missing permission or radio gives "" rather than an
 * exception.
 */
public class LeDeviceUtil {

    public static String getMacAddress(Context context) {
        try {
            WifiManager wifiManager = (WifiManager) context.getApplicationContext()
                    .getSystemService(Context.WIFI_SERVICE);
            String mac = wifiManager.getConnectionInfo().getMacAddress();
            return mac == null ? "" : mac;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getIMEI(Context context) {
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            String imei = telephonyManager.getDeviceId();
            return imei == null ? "" : imei;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Made from ANDROID_ID, IMEI and MAC, so it stays the same on one device.
     */
    public static String getDeviceUuid(Context context) {
        String androidId = "";
        try {
            androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
        }
        // The order of the sources is part of the result, so reordering them or adding one changes
        // every device's UUID.
        String seed = androidId + getIMEI(context) + getMacAddress(context);
        // nameUUIDFromBytes gives a version 3 UUID from the MD5 of the seed bytes, so equal seeds
        // always map to equal UUIDs. getBytes uses the platform's default charset.
        return UUID.nameUUIDFromBytes(seed.getBytes()).toString();
    }

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // With no active network the info is null, and the method returns false.
        return networkInfo != null && networkInfo.isConnected();
    }
}
