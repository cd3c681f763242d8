/*
 * Stores two boolean flags in SharedPreferences, each in its own private file named after its key.
 * The setters write with apply, so the new value is visible to reads in the same process at once
 * while the write to disk finishes in the background.
 */
package com.obrinor.photoeditor.tools;

import android.content.Context;
import android.content.SharedPreferences;

public class BasicTools {

    public static void setFirstLaunch(Context context, boolean value) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("FIRST_ACTIVITY", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("FIRST_ACTIVITY", value);
        editor.apply();
    }

    public static boolean isFirstLaunch(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("FIRST_ACTIVITY", Context.MODE_PRIVATE);
        // The default of true means a fresh install counts as a first launch until a value is
        // stored.
        return sharedPreferences.getBoolean("FIRST_ACTIVITY", true);
    }

    public static void setAskBrightness(Context context, boolean value) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("ASK_BRIGHTNESS", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("ASK_BRIGHTNESS", value);
        editor.apply();
    }

    public static boolean isAskBrightness(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("ASK_BRIGHTNESS", Context.MODE_PRIVATE);
        // With no stored value this reads false, the opposite default to isFirstLaunch.
        return sharedPreferences.getBoolean("ASK_BRIGHTNESS", false);
    }
}
