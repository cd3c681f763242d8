// Replacement, in stubs/, for the photo filters library (com.zomato.photofilters), which no registry here serves (see README).
package com.zomato.photofilters.utils;

import android.graphics.Bitmap;

import com.zomato.photofilters.imageprocessors.Filter;

/**
 * One entry of the filter strip. Its filter changes nothing until another is set.
 */
public class ThumbnailItem {
    public Bitmap image;
    public Filter filter = new Filter();
    public String filterName;
}
