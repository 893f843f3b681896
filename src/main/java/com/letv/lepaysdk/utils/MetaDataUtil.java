/*
 * Reads one value from the application's manifest meta-data and returns it as text.
 */
package com.letv.lepaysdk.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class MetaDataUtil {

    /**
     * The app's meta-data value under key as text (an integer 123456 gives "123456"), or "" when
     * it is absent.
     */
    public static String getLePayMetaData(String key, Context context) {
        try {
            Bundle metaData = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            // metaData is null when the manifest declares none, which is handled the same as a
            // missing key.
            Object value = metaData == null ? null : metaData.get(key);
            // Any type becomes text: a boolean true gives "true", and a float 1.5 gives "1.5".
            return value == null ? "" : String.valueOf(value);
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
