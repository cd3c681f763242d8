/*
 * Drives each editing tool of the launched editor through its panel and checks what reaches the
 * strokes, the shown bitmap, the overlays and the panel's own controls. Every test starts from the
 * harness's launched activity and uses its click, seek, item and menu helpers, calling idle or
 * advancing the looper before it reads a result. The private helpers find the drawing view, draw
 * one stroke with touch events, lift a finger off a seek bar and read the preview bitmap that the
 * merge and frame panels share.
 */
package com.obrinor.photoeditor;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.obrinor.photoeditor.fragments.BrushFragment;
import com.obrinor.photoeditor.fragments.FiltersListFragment;
import com.zomato.photofilters.utils.ThumbnailItem;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import ja.burhanrashid52.photoeditor.DrawingView;

public class ToolsTest extends EditorHarness {

    /**
     * Looks only at the canvas's direct children and returns the first DrawingView. If the brush
     * view has not been added yet, this fails with an AssertionError rather than returning null.
     */
    private DrawingView drawing() {
        for (int i = 0; i < canvas().getChildCount(); i++)
            if (canvas().getChildAt(i) instanceof DrawingView)
                return (DrawingView) canvas().getChildAt(i);
        throw new AssertionError("no drawing view");
    }

    /**
     * Draws one stroke from (20,20) to (80,90) as down, move and up events that share one
     * timestamp. It then returns the paint of the path that peek() gives from the first element of
     * getDrawingPath(), so the settings made before the call can be read back.
     */
    private Paint stroke() {
        DrawingView drawing = drawing();
        long now = SystemClock.uptimeMillis();
        drawing.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 20, 20, 0));
        drawing.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 80, 90, 0));
        drawing.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 80, 90, 0));
        idle();
        return drawing.getDrawingPath().first.peek().getPaint();
    }

    @Test
    public void brushSettingsColourPickerAndEraserReachTheStrokes() {
        click(R.id.bursh_editor);
        assertTrue(drawing().isDrawingEnabled());
        seek(R.id.seekbar_brush_size, 30);
        seek(R.id.seekbar_brush_opacity, 50);
        // Picks swatch index 2 of the brush colour list, whose RGB is checked below as 0xaa3939.
        item(R.id.brush_rv, 2).performClick();
        Paint paint = stroke();
        assertEquals(30f, paint.getStrokeWidth(), 0f);
        // Only the low 24 bits are compared, because opacity is carried in the alpha channel and
        // is checked on its own.
        assertEquals(0xaa3939, paint.getColor() & 0xffffff);
        // Opacity progress 50 gives alpha 127, which is 50% of 255 (127.5) with the fraction
        // dropped.
        assertEquals(127, paint.getAlpha());
        click(R.id.pick_color);
        // Swatch 0 of the stub picker has hue 0°, which is pure red for any density.
        pickColor(0);
        assertEquals(0xff0000, stroke().getColor() & 0xffffff);
        click(R.id.brush_btn);
        // A non-null Xfermode on the new stroke is what this test takes as the eraser being on.
        assertNotNull(stroke().getXfermode());

        // made anew, the activity gets back the panel, with the eraser on but no listener yet
        activity = controller.recreate().get();
        idle();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.fragment_editor) instanceof BrushFragment);
    }

    @Test
    public void adjustSlidersChangeCanvasAndPanelReopensAtSameValuesWithoutApplyingThemAgain() {
        click(R.id.edit_editor);
        Bitmap before = shown();
        int pixel = centre(before);
        // Brightness 150 is expected to add 50 to each channel, capped at 255. For example, a red
        // of 230 becomes 255, not 280.
        seek(R.id.seekbar_brightness, 150);
        assertEquals(Math.min(255, Color.red(pixel) + 50), Color.red(centre(shown())));
        assertEquals(Math.min(255, Color.blue(pixel) + 50), Color.blue(centre(shown())));
        seek(R.id.seekbar_saturation, 0);
        int grey = centre(shown());
        assertTrue(Color.red(grey) == Color.green(grey) && Color.green(grey) == Color.blue(grey));
        seek(R.id.seekbar_saturation, 10);
        seek(R.id.seekbar_constraint, 10);
        int contrasted = centre(shown());
        // setEdit closes the panel. Reopening it after another tool must show the same three
        // progress values and the very same pixel, so reopening must not apply the sliders a
        // second time.
        click(R.id.setEdit);
        click(R.id.bursh_editor);
        click(R.id.edit_editor);
        assertEquals(150, ((SeekBar) activity.findViewById(R.id.seekbar_brightness)).getProgress());
        assertEquals(10, ((SeekBar) activity.findViewById(R.id.seekbar_saturation)).getProgress());
        assertEquals(10, ((SeekBar) activity.findViewById(R.id.seekbar_constraint)).getProgress());
        assertEquals(contrasted, centre(shown()));
        Bitmap sharp = shown();
        seek(R.id.seekbar_blur, 12);
        assertFalse(sharp.sameAs(shown()));
        click(R.id.text_editor);
        // Reset runs from the menu while another panel is open. The edit panel must then open on
        // the restored image without the earlier blur of 12 being applied again.
        menu(R.id.reset);
        Bitmap restored = shown();
        click(R.id.edit_editor);
        assertTrue(restored.sameAs(shown()));
        // A blur of 10, closed with setEdit, must still be on the image after the panel is opened
        // again.
        seek(R.id.seekbar_blur, 10);
        click(R.id.setEdit);
        Bitmap blurred = shown();
        click(R.id.text_editor);
        click(R.id.edit_editor);
        assertTrue(blurred.sameAs(shown()));
    }

    @Test
    public void filterStripIsMadeFromImageAndTapAppliesFilter() throws Exception {
        int pixel = centre(shown());
        click(R.id.filter_editor);
        FiltersListFragment strip = (FiltersListFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_editor);
        // The thumbnail count is awaited rather than asserted at once. Seven is Normal plus the
        // six filters that the stub FilterPack returns.
        await(() -> strip.thumbnailAdapter.getItemCount() == 7);
        List<String> names = new ArrayList<>();
        for (ThumbnailItem item : strip.thumbnailItems)
            names.add(item.filterName);
        assertEquals(Arrays.asList("Normal", "Bright", "Dark", "Vivid", "Mono", "Punch", "Faded"), names);
        // The Normal and Dark thumbnails must differ, so each thumbnail has to be drawn with its
        // own filter.
        assertFalse(strip.thumbnailItems.get(0).image.sameAs(strip.thumbnailItems.get(2).image));
        item(R.id.filter_rv, 1).performClick();
        // Bright is BrightnessSubFilter(40), so red rises by 40, capped at 255.
        assertEquals(Math.min(255, Color.red(pixel) + 40), Color.red(centre(shown())));
        item(R.id.filter_rv, 0).performClick();
        assertEquals(pixel, centre(shown()));

        // a new image remakes the strip; its list is never seen half made
        ThumbnailItem first = strip.thumbnailItems.get(0);
        // Rebuilds the strip from the same original bitmap. The await passes once the list has
        // changed size or its first item has been replaced, and the size check after it requires
        // the rebuilt list to hold seven items again.
        strip.displayThumbnail(PhotoEditorActivity.originalBitmap);
        await(() -> strip.thumbnailItems.size() != 7 || strip.thumbnailItems.get(0) != first);
        assertEquals(7, strip.thumbnailItems.size());
    }

    @Test
    public void textIsAddedInSwatchOrPickedColour() {
        click(R.id.text_editor);
        ((EditText) activity.findViewById(R.id.text_text)).setText("Hello");
        item(R.id.text_rv, 2).performClick();
        click(R.id.text_btn);
        // Unlike the brush, whose alpha came from the opacity bar, the text colour keeps full
        // alpha.
        assertEquals(0xffaa3939, findText(canvas(), "Hello").getCurrentTextColor());
        click(R.id.text_editor);
        click(R.id.pick_color);
        pickColor(5);
        ((EditText) activity.findViewById(R.id.text_text)).setText("World");
        click(R.id.text_btn);
        assertEquals(Color.GREEN, findText(canvas(), "World").getCurrentTextColor());
    }

    @Test
    public void tappedEmojiIsAdded() {
        click(R.id.emoji_editor);
        // The fourth emoji cell is taken, and its own text is then searched for on the canvas, so
        // the test does not depend on which emoji sits there.
        TextView cell = (TextView) item(R.id.emojicon_rv, 3);
        cell.performClick();
        assertNotNull(findText(canvas(), cell.getText().toString()));
    }

    @Test
    public void mergeImageIsPreviewedFadedFilledResetAndInserted() throws Exception {
        click(R.id.image_marge);
        // The dialog's positive button is pressed, and reply then answers with a result that
        // carries a solid blue image from the harness.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        reply(Activity.RESULT_OK, new Intent().setData(image(Color.BLUE)));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.action_layout).getVisibility());
        assertEquals(Color.BLUE, centre(preview()));
        // Here the opacity progress maps one-to-one onto the preview's alpha: 125 gives 125.
        seek(R.id.seekbar_opacity, 125);
        assertEquals(125, Color.alpha(centre(preview())));
        release(R.id.seekbar_opacity);
        seek(R.id.seekbar_blur, 5);
        item(R.id.image_rv, 1).performClick();
        // With image_rv option 1 chosen, the same progress of 125 leaves the preview opaque and no
        // longer blue.
        seek(R.id.seekbar_opacity, 125);
        assertEquals(255, Color.alpha(centre(preview())));
        assertNotEquals(Color.BLUE, centre(preview()));
        click(R.id.reset_image);
        assertTrue(Color.blue(centre(preview())) >= 250);
        assertEquals(255, Color.alpha(centre(preview())));
        click(R.id.insert_image);
        assertEquals(1, overlays());
    }

    /** A finger put down on the bar's middle and lifted, as a drag ends. */
    private void release(int id) {
        View bar = activity.findViewById(id);
        long now = SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, bar.getWidth() / 2f, bar.getHeight() / 2f, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, bar.getWidth() / 2f, bar.getHeight() / 2f, 0));
        idle();
    }

    /**
     * Throws ClassCastException if opacity_image holds a drawable that is not a BitmapDrawable,
     * and NullPointerException if it holds none.
     */
    private Bitmap preview() {
        return ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.opacity_image)).getDrawable()).getBitmap();
    }

    @Test
    public void frameIsPreviewedFadedAndInserted() {
        click(R.id.image_editor);
        item(R.id.frame_rv, 0).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.frame_edit).getVisibility());
        // The frame preview is sampled at (2,2), near its corner, rather than at the centre.
        assertEquals(255, Color.alpha(preview().getPixel(2, 2)));
        seek(R.id.seekbar_opacity, 125);
        assertEquals(125, Color.alpha(preview().getPixel(2, 2)));
        click(R.id.insert_image);
        assertEquals(1, overlays());
    }

    @Test
    public void panelSlidesAndToolsTurnWithScreen() {
        click(R.id.toggle_down);
        assertEquals(View.GONE, activity.findViewById(R.id.action_layout).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.toggle_up).getVisibility());
        click(R.id.toggle_up);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.action_layout).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.toggle_up).getVisibility());
        // The rotation is set on the shadow display and onConfigurationChanged is called by hand
        // with a copy of the current configuration.
        shadowOf(activity.getWindowManager().getDefaultDisplay()).setRotation(Surface.ROTATION_90);
        activity.onConfigurationChanged(new Configuration(activity.getResources().getConfiguration()));
        // Advances the main looper's clock by two seconds, so tasks posted with delays up to then
        // also run before the orientation is read.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals(LinearLayout.HORIZONTAL, ((LinearLayout) activity.findViewById(R.id.toolsLayout)).getOrientation());
    }
}
