/*
 * Every lookup calls getIdentifier on the context's own package with the type the wrapper names.
 * For example, ("le_sdk_list_pull", "string") finds the id that R.string.le_sdk_list_pull would
 * hold.
 */
package com.letv.lepaysdk.utils;

import android.content.Context;

/**
 * Looks resources up by name, so the SDK's code does not depend on the R class of the game that
 * carries it. An unknown name gives 0.
 */
public class ResourceUtil {

    public static int getLayoutResource(Context context, String name) {
        return getResource(context, name, "layout");
    }

    public static int getIdResource(Context context, String name) {
        return getResource(context, name, "id");
    }

    public static int getStringResource(Context context, String name) {
        return getResource(context, name, "string");
    }

    public static int getDrawableResource(Context context, String name) {
        return getResource(context, name, "drawable");
    }

    public static int getColorResource(Context context, String name) {
        return getResource(context, name, "color");
    }

    private static int getResource(Context context, String name, String type) {
        // getIdentifier searches by name on each call. Passing a 0 result on to getString or
        // inflate throws.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
