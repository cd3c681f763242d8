/*
 * Works out a grid's column count from the screen width in dp.
 */
package com.obrinor.photoeditor.utils;

import android.content.Context;
import android.util.DisplayMetrics;

public class CalculateColumns {

    /**
     * How many columns of columnWidthDp fit across the screen.
     */
    public static int calculateNoOfColumns(Context context, float columnWidthDp) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        float screenWidthDp = displayMetrics.widthPixels / displayMetrics.density;
        // The fraction is truncated. For example, 1080 px at density 3 is 360 dp, and 360 / 100 dp
        // gives 3 columns.
        return (int) (screenWidthDp / columnWidthDp);
    }
}
