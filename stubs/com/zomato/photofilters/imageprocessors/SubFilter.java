// Replacement, in stubs/, for the photo filters library (com.zomato.photofilters), which no registry here serves (see README).
package com.zomato.photofilters.imageprocessors;

import android.graphics.Bitmap;

/**
 * One step of a Filter. It maps the red, green and blue of every pixel of a mutable bitmap in
 * place; alpha stays.
 */
public abstract class SubFilter {

    /**
     * The new value, unclamped, of one channel, given the pixel's luma (0 to 255).
     */
    protected abstract float map(int channel, int luma);

    public void process(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        for (int i = 0; i < pixels.length; i++) {
            int pixel = pixels[i];
            int red = (pixel >> 16) & 0xff, green = (pixel >> 8) & 0xff, blue = pixel & 0xff;
            int luma = (299 * red + 587 * green + 114 * blue) / 1000;
            pixels[i] = (pixel & 0xff000000) | clamp(map(red, luma)) << 16
                    | clamp(map(green, luma)) << 8 | clamp(map(blue, luma));
        }
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
    }

    private static int clamp(float value) {
        return Math.max(0, Math.min(255, Math.round(value)));
    }
}
