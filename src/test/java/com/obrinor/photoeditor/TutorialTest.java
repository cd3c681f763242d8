/*
 * Runs the editor's first launch from the launcher intent, before any permission is granted, and
 * checks the tutorial and the Dexter permission flow that follows it. The overridden launch gives
 * every test that intent. spotlight finds the tutorial text in its title-newline-description form,
 * and answer plays Dexter's screen, giving one result to every permission it asks for.
 */
package com.obrinor.photoeditor;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import com.karumi.dexter.DexterActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

/**
 * The first launch, with no permission granted yet.
 */
public class TutorialTest extends EditorHarness {

    /**
     * Overrides the harness's launch, so each test here starts from the launcher intent.
     */
    @Before
    @Override
    public void launch() {
        launch(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
    }

    /**
     * Returns null when no view shows exactly that text, which the tests use to assert that a step
     * is absent.
     */
    private TextView spotlight(int title, int description) {
        return findText(activity.getWindow().getDecorView(), activity.getString(title) + "\n" + activity.getString(description));
    }

    @Test
    public void firstLaunchWalksTargetsInOrderThenAsksPermissionsAndRelaunchShowsNoTutorial() {
        // The tutorial is not up before the looper runs; advancing the looper by 1500 ms brings up
        // its first target.
        assertNull(spotlight(R.string.brush_image_title, R.string.brush_image_description));
        ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
        // Eleven targets, listed as title and description pairs in the order they must appear,
        // which is why the loop steps by two.
        int[] steps = {R.string.brush_image_title, R.string.brush_image_description, R.string.edit_image_title, R.string.edit_image_description,
                R.string.filter_image_title, R.string.filter_image_description, R.string.text_image_title, R.string.text_image_description,
                R.string.emoji_image_title, R.string.emoji_image_description, R.string.marge_image_title, R.string.marge_image_description,
                R.string.crop_image_title, R.string.crop_image_description, R.string.toggle_title, R.string.toggle_description,
                R.string.undo_title, R.string.undo_description, R.string.reset_title, R.string.reset_description,
                R.string.more_title, R.string.more_description};
        for (int i = 0; i < steps.length; i += 2) {
            TextView text = spotlight(steps[i], steps[i + 1]);
            assertNotNull(activity.getString(steps[i]), text);
            // No activity may start while the tutorial is showing, so the permission request has
            // to wait until it ends.
            assertNull(shadowOf(activity).peekNextStartedActivity());
            ((View) text.getParent()).performClick();
            idle();
        }
        assertNull(spotlight(R.string.more_title, R.string.more_description));
        // After the last target Dexter's screen is started. Granting everything must leave no
        // dialog.
        answer(PackageManager.PERMISSION_GRANTED);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // A second launch must not bring up the tutorial, even after the same 1500 ms.
        launch(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
        ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
        assertNull(spotlight(R.string.brush_image_title, R.string.brush_image_description));
    }

    /** Dexter's screen asks for the permissions, and the user answers each the same. */
    private void answer(int result) {
        // The next started activity must be Dexter's. It is then built and set up from that
        // intent, so it makes its own permission request, which is read back from its shadow.
        Intent dexter = shadowOf(activity).getNextStartedActivity();
        assertEquals(DexterActivity.class.getName(), dexter.getComponent().getClassName());
        DexterActivity screen = Robolectric.buildActivity(DexterActivity.class, dexter).setup().get();
        idle();
        ShadowActivity.PermissionsRequest request = shadowOf(screen).getLastRequestedPermission();
        // One result is made for each requested permission, all of them equal.
        int[] results = new int[request.requestedPermissions.length];
        Arrays.fill(results, result);
        screen.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        idle();
    }

    @Test
    public void actionWithoutPermissionAsksAndRefusalOffersSettings() {
        menu(R.id.open);
        answer(PackageManager.PERMISSION_DENIED);
        // Drains every activity started so far and checks that none of them is a pick.
        for (Intent next; (next = shadowOf(activity).getNextStartedActivity()) != null; )
            assertNotEquals(Intent.ACTION_PICK, next.getAction());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Need Permissions", shadowOf(dialog).getTitle().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // The settings screen is expected to be started for a result, not with a plain start.
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(activity).getNextStartedActivityForResult().intent.getAction());
    }
}
