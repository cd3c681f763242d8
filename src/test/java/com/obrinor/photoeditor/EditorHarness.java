package com.obrinor.photoeditor;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowContentResolver;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.function.BooleanSupplier;

import ja.burhanrashid52.photoeditor.PhotoEditorView;

/**
 * Test helper: the editor started by its launcher intent, with the host's MediaStore and the
 * user's permissions granted, and the user's gestures on it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class EditorHarness {
    protected ActivityController<PhotoEditorActivity> controller;
    protected PhotoEditorActivity activity;

    @Before
    public void launch() {
        Robolectric.setupContentProvider(MediaFiles.class, MediaStore.AUTHORITY);
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        launch(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
    }

    protected void launch(Intent intent) {
        controller = Robolectric.buildActivity(PhotoEditorActivity.class, intent).setup();
        activity = controller.get();
        idle();
    }

    /** The host's MediaStore when it stores nothing more, as on a full disk: insert gives null. */
    protected static void refuseMedia() {
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new MediaFiles() {
            @Override
            public Uri insert(Uri uri, ContentValues values) {
                return null;
            }
        });
    }

    protected void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until condition holds, while the editor's own threads work. */
    protected void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(25);
            idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    protected void click(int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    protected void menu(int id) {
        shadowOf(activity).clickMenuItem(id);
        idle();
    }

    protected void seek(int id, int progress) {
        ((SeekBar) activity.findViewById(id)).setProgress(progress);
        idle();
    }

    /** Taps the colour picker dialog's swatch at position, then its OK. */
    protected void pickColor(int position) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((ViewGroup) shadowOf(dialog).getView()).getChildAt(position).performClick();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** The list's item at position, scrolled into view. */
    protected View item(int listId, int position) {
        RecyclerView list = activity.findViewById(listId);
        list.scrollToPosition(position);
        idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Hands the result to the last activity started for one, as the other screen would. */
    protected Intent reply(int resultCode, Intent data) {
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(request, resultCode, data);
        idle();
        return request;
    }

    protected PhotoEditorView canvas() {
        return activity.findViewById(R.id.imageView);
    }

    protected Bitmap shown() {
        return ((BitmapDrawable) canvas().getSource().getDrawable()).getBitmap();
    }

    protected static int centre(Bitmap bitmap) {
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    /** The text, emoji and image views added on the canvas, beside its source, filter and drawing views. */
    protected int overlays() {
        return canvas().getChildCount() - 3;
    }

    /** A solid image file of that colour. */
    protected static Uri image(int color) throws IOException {
        File file = File.createTempFile("image", ".png");
        file.deleteOnExit();
        Bitmap bitmap = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(file);
    }

    protected Bitmap read(Uri uri) throws IOException {
        try (InputStream in = activity.getContentResolver().openInputStream(uri)) {
            return BitmapFactory.decodeStream(in);
        }
    }

    protected static TextView findText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString()))
            return (TextView) view;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null)
                    return found;
            }
        return null;
    }
}
