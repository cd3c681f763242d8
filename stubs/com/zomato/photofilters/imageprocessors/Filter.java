// Replacement, in stubs/, for the photo filters library (com.zomato.photofilters), which no registry here serves (see README).
package com.zomato.photofilters.imageprocessors;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

/**
 * A named list of subfilters. processFilter applies them in order to the bitmap it is given, in
 * place, and returns that bitmap.
 */
public class Filter {

    private final String name;
    private final List<SubFilter> subFilters = new ArrayList<>();

    public Filter() {
        this(null);
    }

    public Filter(String name) {
        this.name = name;
    }

    public void addSubFilter(SubFilter subFilter) {
        subFilters.add(subFilter);
    }

    public Bitmap processFilter(Bitmap bitmap) {
        for (SubFilter subFilter : subFilters) {
            subFilter.process(bitmap);
        }
        return bitmap;
    }

    public String getName() {
        return name;
    }
}
