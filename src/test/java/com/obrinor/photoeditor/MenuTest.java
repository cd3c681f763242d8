/*
 * Drives the editor through EditorHarness as a user would: launching with the bundled picture or a
 * shared image, opening from the gallery, camera or a URL, saving, sharing, undo and reset, and
 * cropping through uCrop. Each test checks the result by a pixel's colour, the overlay count,
 * toasts or the intents the activity starts. Work that runs off the main thread is waited for with
 * await.
 */
package com.obrinor.photoeditor;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;

import com.obrinor.photoeditor.adapters.ThumbnailAdapter;
import com.obrinor.photoeditor.fragments.BrushFragment;
import com.sun.net.httpserver.HttpServer;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;

public class MenuTest extends EditorHarness {

    @Test
    public void launcherShowsBundledPictureAndBrushPanel() {
        // The shown bitmap must be the very object kept as originalBitmap, which reset returns to.
        assertSame(PhotoEditorActivity.originalBitmap, shown());
        assertEquals(600, shown().getWidth());
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.fragment_editor) instanceof BrushFragment);
        assertNotNull(activity.findViewById(R.id.adView));
    }

    @Test
    public void sharedImageBecomesBase() throws Exception {
        // Relaunches with a share intent carrying a red file; a red centre shows the shared image
        // replaced the bundled one.
        launch(new Intent(Intent.ACTION_SEND).setType("image/png").putExtra(Intent.EXTRA_STREAM, image(Color.RED)));
        assertEquals(Color.RED, centre(shown()));
    }

    @Test
    public void galleryPickBecomesBaseAndAsksForInterstitial() throws Exception {
        menu(R.id.open);
        // reply() answers the pick request with a blue file and returns that request, so its
        // action can be checked here.
        Intent request = reply(Activity.RESULT_OK, new Intent().setData(image(Color.BLUE)));
        assertEquals(Intent.ACTION_PICK, request.getAction());
        assertEquals(Color.BLUE, centre(shown()));
        // The picked image also becomes the original that reset goes back to.
        assertEquals(Color.BLUE, centre(PhotoEditorActivity.originalBitmap));
        // The ad field is private, so reflection reads it to check that a gallery pick starts
        // loading an interstitial.
        java.lang.reflect.Field ad = PhotoEditorActivity.class.getDeclaredField("mInterstitialAd");
        ad.setAccessible(true);
        assertTrue(((com.google.android.gms.ads.InterstitialAd) ad.get(activity)).isLoading());
    }

    @Test
    public void unreadablePickIsToasted() throws Exception {
        menu(R.id.open);
        // The uri points to a file that does not exist, so decoding fails and a toast is expected
        // instead of a new image.
        reply(Activity.RESULT_OK, new Intent().setData(Uri.parse("file:///missing.png")));
        assertEquals("something wrong, please try again", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void cameraPhotoBecomesBase() throws Exception {
        menu(R.id.camera);
        // Peek keeps the request queued, so reply() below can still answer it.
        Intent request = shadowOf(activity).peekNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, request.getAction());
        // Writes a green PNG through the resolver into the EXTRA_OUTPUT entry, which is backed by
        // MediaFiles, as a camera would.
        try (OutputStream out = activity.getContentResolver().openOutputStream(request.getParcelableExtra(MediaStore.EXTRA_OUTPUT))) {
            Files.copy(Paths.get(image(Color.GREEN).getPath()), out);
        }
        // No data comes back; the activity is expected to read the photo from the output uri it
        // chose itself.
        reply(Activity.RESULT_OK, null);
        assertEquals(Color.GREEN, centre(shown()));

        // a cancelled camera leaves no empty entry for the next crop
        menu(R.id.camera);
        reply(Activity.RESULT_CANCELED, null);
        click(R.id.crop_editor);
        // The crop request appears only after the editor's own threads have worked, so the test
        // waits for it.
        await(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        // A non-null decode shows that the crop input is a readable image and not the entry left
        // empty by the cancelled camera.
        assertNotNull(read(shadowOf(activity).peekNextStartedActivityForResult().intent.getParcelableExtra(UCrop.EXTRA_INPUT_URI)));
    }

    @Test
    public void urlLoadsBaseOrMergeImageIgnoresEmptyAndToastsFailure() throws Exception {
        byte[] png = Files.readAllBytes(Paths.get(image(Color.YELLOW).getPath()));
        // Port 0 takes any free port. Only /photo.png is served, so /missing.png gets the server's
        // 404.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/photo.png", exchange -> {
            exchange.sendResponseHeaders(200, png.length);
            exchange.getResponseBody().write(png);
            exchange.close();
        });
        server.start();
        try {
            String base = "http://127.0.0.1:" + server.getAddress().getPort();
            // A URL of only spaces must produce no toast at all.
            enterUrl("  ");
            assertNull(ShadowToast.getLatestToast());
            enterUrl(base + "/missing.png");
            // Loading runs off the main thread, so the test waits for the failure toast rather
            // than checking it at once.
            await(() -> getString(R.string.image_load_failed).equals(ShadowToast.getTextOfLatestToast()));
            enterUrl(base + "/photo.png");
            await(() -> getString(R.string.image_load_success).equals(ShadowToast.getTextOfLatestToast()));
            assertEquals(Color.YELLOW, centre(shown()));

            // In the merge dialog, the negative button leads to the URL prompt that type() fills
            // in.
            click(R.id.image_marge);
            ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
            type(base + "/photo.png");
            ImageView preview = activity.findViewById(R.id.opacity_image);
            // The merge image shows up in the opacity preview once it has loaded.
            await(() -> preview.getDrawable() != null);
            assertEquals(Color.YELLOW, centre(((BitmapDrawable) preview.getDrawable()).getBitmap()));
        } finally {
            // Stopping the server in finally frees the port even when an assertion fails.
            server.stop(0);
        }
    }

    @Test
    public void saveInsertsEditedImageAndOpensIt() throws Exception {
        // An emoji is added directly so that there is an edit to save.
        activity.onEmojiSelected("X");
        menu(R.id.save);
        // The save confirmation is found by its text anywhere under the coordinator, since the
        // message is looked up by text and not by id.
        await(() -> findText(activity.findViewById(R.id.coordinator), "Image saved to gallery!") != null);
        // Tapping the confirmation's Open action must start a view intent whose data decodes as an
        // image.
        findText(activity.findViewById(R.id.coordinator), "Open").performClick();
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertNotNull(read(view.getData()));
    }

    @Test
    public void shareInsertsImageAndOffersChooser() throws Exception {
        menu(R.id.share);
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the real send intent, which carries the stored image as its stream.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/*", send.getType());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertNotNull(read(uri));

        // the gallery takes no image to share
        refuseMedia();
        menu(R.id.share);
        await(() -> "something wrong, please try again".equals(ShadowToast.getTextOfLatestToast()));
        // getNextStartedActivity above took the first chooser off the queue, so an empty queue
        // means no second share was started.
        assertNull(shadowOf(activity).peekNextStartedActivity());
    }

    @Test
    public void undoRemovesLastOverlayAndResetRestoresImageAndNormal() throws Exception {
        // The centre pixel of the untouched picture, compared after each reset.
        int original = centre(shown());
        click(R.id.edit_editor);
        seek(R.id.seekbar_brightness, 150);
        click(R.id.emoji_editor);
        activity.onEmojiSelected("A");
        activity.onEmojiSelected("B");
        // Two emoji are added, so one undo should leave exactly one overlay.
        menu(R.id.undo);
        assertEquals(1, overlays());
        menu(R.id.reset);
        assertEquals(0, overlays());
        assertEquals(original, centre(shown()));
        click(R.id.edit_editor);
        // Reset is expected to put brightness back to 100 after it was moved to 150.
        assertEquals(100, ((SeekBar) activity.findViewById(R.id.seekbar_brightness)).getProgress());

        click(R.id.filter_editor);
        RecyclerView strip = activity.findViewById(R.id.filter_rv);
        // The filter thumbnails are built asynchronously; seven items mean the strip is filled.
        await(() -> strip.getAdapter().getItemCount() == 7);
        item(R.id.filter_rv, 2).performClick();
        assertNotEquals(original, centre(shown()));
        menu(R.id.reset);
        assertEquals(original, centre(shown()));
        // Reset must also move the strip's selection back to the first thumbnail.
        assertEquals(0, ((ThumbnailAdapter) strip.getAdapter()).selectedIndex);
    }

    @Test
    public void cropSavesImageOpensUCropAndTakesItsResult() throws Exception {
        // the gallery takes no image to crop
        refuseMedia();
        click(R.id.crop_editor);
        await(() -> "please insert photo from gallery!".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(activity).peekNextStartedActivityForResult());

        // Registers a fresh MediaFiles, replacing the refusing provider that refuseMedia()
        // installed.
        Robolectric.setupContentProvider(MediaFiles.class, MediaStore.AUTHORITY);
        click(R.id.crop_editor);
        // The image is stored before uCrop starts, so the test waits for the request.
        await(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        Intent crop = shadowOf(activity).peekNextStartedActivityForResult().intent;
        assertEquals(UCropActivity.class.getName(), crop.getComponent().getClassName());
        Uri source = crop.getParcelableExtra(UCrop.EXTRA_INPUT_URI);
        assertNotNull(read(source));
        // uCrop's result carries the cropped image as EXTRA_OUTPUT_URI; a magenta file stands for
        // it.
        reply(Activity.RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, image(Color.MAGENTA)));
        assertEquals(Color.MAGENTA, centre(shown()));
        assertEquals(Color.MAGENTA, centre(PhotoEditorActivity.originalBitmap));

        click(R.id.crop_editor);
        // This is checked right after the click, with no wait, and the input uri is the same entry
        // used by the first crop.
        assertEquals(source, shadowOf(activity).peekNextStartedActivityForResult().intent.getParcelableExtra(UCrop.EXTRA_INPUT_URI));
        // An error result carries the throwable in EXTRA_ERROR, and its message is expected as the
        // toast.
        reply(UCrop.RESULT_ERROR, new Intent().putExtra(UCrop.EXTRA_ERROR, new IllegalStateException("crop failed")));
        assertEquals("crop failed", ShadowToast.getTextOfLatestToast());
    }

    private String getString(int id) {
        return activity.getString(id);
    }

    /**
     * Opens the URL dialog from the menu, then fills it in and confirms.
     */
    private void enterUrl(String url) {
        menu(R.id.load_url);
        type(url);
    }

    private void type(String url) {
        // Idles first so the dialog opened by the last action is shown before it is looked up.
        idle();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.dialog_url)).setText(url);
        // The positive button submits the text typed into dialog_url.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }
}
