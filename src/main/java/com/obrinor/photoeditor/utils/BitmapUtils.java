package com.obrinor.photoeditor.utils;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class BitmapUtils {

    /**
     * The asset decoded and sampled down to about width x height, or null when it can't be read.
     */
    public static Bitmap getBitmapFromAsset(Context context, int width, int height, String fileName) {
        return decode(() -> context.getAssets().open(fileName), width, height);
    }

    /**
     * The image at uri decoded and sampled down to about width x height, or null when it can't be
     * read.
     */
    public static Bitmap getBitmapFromGallery(Context context, Uri uri, int width, int height) {
        return decode(() -> context.getContentResolver().openInputStream(uri), width, height);
    }

    private interface Source {
        InputStream open() throws IOException;
    }

    private static Bitmap decode(Source source, int width, int height) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            try (InputStream in = source.open()) {
                BitmapFactory.decodeStream(in, null, options);
            }
            // halve while both sides stay at least the asked size
            options.inSampleSize = 1;
            while (options.outWidth / (options.inSampleSize * 2) >= width
                    && options.outHeight / (options.inSampleSize * 2) >= height) {
                options.inSampleSize *= 2;
            }
            options.inJustDecodeBounds = false;
            try (InputStream in = source.open()) {
                return BitmapFactory.decodeStream(in, null, options);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * A BitmapDrawable's own bitmap, else the drawable drawn into a new bitmap; null for no
     * drawable.
     */
    public static Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable == null)
            return null;
        if (drawable instanceof BitmapDrawable)
            return ((BitmapDrawable) drawable).getBitmap();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, drawable.getIntrinsicWidth()),
                Math.max(1, drawable.getIntrinsicHeight()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * Stores the bitmap as a JPEG in a new MediaStore image entry. Returns the entry's content uri,
     * or null when it can't be stored.
     */
    public static String insertImage(ContentResolver contentResolver, Bitmap bitmap, String title, String description) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.TITLE, title);
        values.put(MediaStore.Images.Media.DISPLAY_NAME, title);
        values.put(MediaStore.Images.Media.DESCRIPTION, description);
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        Uri uri = null;
        try {
            uri = contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            try (OutputStream out = contentResolver.openOutputStream(uri)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            return uri.toString();
        } catch (Exception e) {
            e.printStackTrace();
            if (uri != null)
                contentResolver.delete(uri, null, null);
            return null;
        }
    }

    /**
     * A blurred copy of bitmap, for a radius of 1 to 24. RenderScript's blur is not there in every
     * host, so the pixels are blurred here: a box of 2 * radius + 1 across, then down.
     */
    public static Bitmap blurRenderScript(Context context, Bitmap bitmap, int radius) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        pixels = blurRows(blurRows(pixels, width, height, radius), height, width, radius);
        Bitmap blurred = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        blurred.setPixels(pixels, 0, width, 0, 0, width, height);
        return blurred;
    }

    /**
     * Averages each pixel with its row neighbours and returns the result turned (height x width),
     * so that a second call blurs the columns and turns it back.
     */
    private static int[] blurRows(int[] pixels, int width, int height, int radius) {
        int[] turned = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int from = Math.max(0, x - radius), to = Math.min(width - 1, x + radius);
                int[] sum = new int[4];
                for (int i = from; i <= to; i++) {
                    int pixel = pixels[y * width + i];
                    for (int c = 0; c < 4; c++)
                        sum[c] += (pixel >>> (8 * c)) & 0xff;
                }
                int count = to - from + 1, blurred = 0;
                for (int c = 0; c < 4; c++)
                    blurred |= (sum[c] / count) << (8 * c);
                turned[x * height + y] = blurred;
            }
        }
        return turned;
    }
}
