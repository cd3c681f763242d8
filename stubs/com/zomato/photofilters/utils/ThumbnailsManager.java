// Replacement, in stubs/, for the photo filters library (com.zomato.photofilters), which no registry here serves (see README).
package com.zomato.photofilters.utils;

import android.content.Context;
import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

/**
 * A queue of thumbnails; processThumbs gives each its own copy of its image with its filter
 * applied.
 */
public class ThumbnailsManager {

    private static final List<ThumbnailItem> queue = new ArrayList<>();

    public static void clearThumbs() {
        queue.clear();
    }

    public static void addThumb(ThumbnailItem item) {
        queue.add(item);
    }

    public static List<ThumbnailItem> processThumbs(Context context) {
        List<ThumbnailItem> processed = new ArrayList<>(queue);
        for (ThumbnailItem item : processed) {
            item.image = item.filter.processFilter(item.image.copy(Bitmap.Config.ARGB_8888, true));
        }
        queue.clear();
        return processed;
    }
}
