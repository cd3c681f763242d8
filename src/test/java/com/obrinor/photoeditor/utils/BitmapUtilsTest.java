/*
 * Checks BitmapUtils under Robolectric: the size of an asset decoded for a requested size, null
 * for unreadable input, no media entry left behind by a failed insert, and what the blur does to a
 * solid image and to a single bright pixel.
 */
package com.obrinor.photoeditor.utils;

import static org.junit.Assert.*;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;

import com.obrinor.photoeditor.MediaFiles;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.FileNotFoundException;

@RunWith(RobolectricTestRunner.class)
public class BitmapUtilsTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void decodingSamplesDownAndGivesNullWhenUnreadable() {
        Bitmap sampled = BitmapUtils.getBitmapFromAsset(context, 100, 100, "test.jpg");
        // A 100x100 request yields 150x100, so one side may stay above the requested size.
        assertEquals(150, sampled.getWidth());
        assertEquals(100, sampled.getHeight());
        assertNull(BitmapUtils.getBitmapFromAsset(context, 100, 100, "missing.jpg"));
        assertNull(BitmapUtils.getBitmapFromGallery(context, Uri.parse("file:///missing.png"), 100, 100));
    }

    @Test
    public void failedInsertGivesNullAndLeavesNoEntry() {
        // Registers MediaFiles under the MediaStore authority, so the insert has a provider to
        // write through.
        Robolectric.setupContentProvider(MediaFiles.class, MediaStore.AUTHORITY);
        // A null bitmap makes the insert fail. Row 1 under external images must then fail to open.
        assertNull(BitmapUtils.insertImage(context.getContentResolver(), null, "title", "description"));
        assertThrows(FileNotFoundException.class, () -> context.getContentResolver().openInputStream(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "1")));
    }

    @Test
    public void blurSpreadsEdgesButKeepsSolidColour() {
        Bitmap bitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        // A solid colour stays exactly solid even at radius 24, checked here at a corner pixel.
        assertEquals(Color.BLUE, BitmapUtils.blurRenderScript(context, bitmap, 24).getPixel(0, 39));
        bitmap.setPixel(20, 20, Color.WHITE);
        Bitmap blurred = BitmapUtils.blurRenderScript(context, bitmap, 2);
        // At radius 2, pixel (22,18) lies two pixels off the white dot on both axes and picks some
        // of it up, while (23,20) lies three away and stays blue.
        assertNotEquals(Color.BLUE, blurred.getPixel(22, 18));
        assertEquals(Color.BLUE, blurred.getPixel(23, 20));
        assertEquals(Color.WHITE, bitmap.getPixel(20, 20));
    }
}
