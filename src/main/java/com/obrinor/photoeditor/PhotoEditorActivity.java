/*
 * Runs a single-screen photo editor: a base image, taken from a shared intent or from a bundled
 * asset, is kept as three bitmaps (original, filtered, final) and shown in a PhotoEditorView,
 * whose PhotoEditor draws brush strokes, text, emoji and images on top of it. Tool buttons swap
 * one tool fragment into the fragment_editor container, and each fragment calls back through the
 * listener interfaces this activity implements. Filters always restart from originalBitmap, and
 * the brightness, saturation and contrast sliders re-run one combined filter chain over
 * filteredBitmap. Gallery, camera, URL and crop results replace all three bitmaps, while saving,
 * sharing and cropping flatten the editor into MediaStore first. Ads are set up in onCreate; an
 * interstitial is loaded after some image loads, and a rewarded video after each successful URL
 * load.
 */
package com.obrinor.photoeditor;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.transition.Slide;
import androidx.transition.Transition;
import androidx.transition.TransitionManager;

import com.obrinor.photoeditor.fragments.BrushFragment;
import com.obrinor.photoeditor.fragments.CropFragment;
import com.obrinor.photoeditor.fragments.EditImageFragment;
import com.obrinor.photoeditor.fragments.EmojiFragment;
import com.obrinor.photoeditor.fragments.FiltersListFragment;
import com.obrinor.photoeditor.fragments.FrameFragment;
import com.obrinor.photoeditor.fragments.ImageFragment;
import com.obrinor.photoeditor.fragments.TextFragment;
import com.obrinor.photoeditor.interfaces.BrushFragmentListener;
import com.obrinor.photoeditor.interfaces.EditImageFragmentListener;
import com.obrinor.photoeditor.interfaces.EmojiFragmentListener;
import com.obrinor.photoeditor.interfaces.FilterListFragmentListener;
import com.obrinor.photoeditor.interfaces.ISpotLight;
import com.obrinor.photoeditor.interfaces.IUrlLoader;
import com.obrinor.photoeditor.interfaces.TextFragmentListener;
import com.obrinor.photoeditor.tools.AppProgress;
import com.obrinor.photoeditor.tools.BasicTools;
import com.obrinor.photoeditor.tools.UrlLoader;
import com.obrinor.photoeditor.utils.BitmapUtils;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.google.android.material.snackbar.Snackbar;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.takusemba.spotlight.target.CustomTarget;
import com.takusemba.spotlight.target.SimpleTarget;
import com.yalantis.ucrop.UCrop;
import com.zomato.photofilters.imageprocessors.Filter;
import com.zomato.photofilters.imageprocessors.subfilters.BrightnessSubFilter;
import com.zomato.photofilters.imageprocessors.subfilters.ContrastSubFilter;
import com.zomato.photofilters.imageprocessors.subfilters.SaturationSubfilter;

import ja.burhanrashid52.photoeditor.OnSaveBitmap;
import ja.burhanrashid52.photoeditor.PhotoEditorView;

import java.io.File;
import java.util.List;

public class PhotoEditorActivity extends AppCompatActivity
        implements
        RewardedVideoAdListener,
        FilterListFragmentListener,
        EditImageFragmentListener,
        BrushFragmentListener,
        EmojiFragmentListener,
        TextFragmentListener,
        ImageFragment.ImageListener,
        FrameFragment.FrameListener,
        CropFragment.onCropButtonClicked,
        View.OnClickListener {
    /**
     * Asset name that loadImage decodes when the activity was not started with a shared image.
     */
    public static final String pictureName = "test.jpg";
    /**
     * Static, so it is not tied to one activity instance. It is the base that filter selection and
     * the reset menu item rebuild from, and the gallery, camera and URL paths recycle the old one
     * before replacing it.
     */
    public static Bitmap originalBitmap;
    //tools
    private final String TAG = PhotoEditorActivity.class.getSimpleName();
    //views
    private CoordinatorLayout coordinatorLayout;
    /**
     * The view's getSource() ImageView holds the base bitmap directly, and photoEditor adds its
     * overlays on top of that view.
     */
    private PhotoEditorView photoEditorView;
    private ja.burhanrashid52.photoeditor.PhotoEditor photoEditor;
    private LinearLayout toolsLayout, layout;
    /**
     * more, undo and reset are only looked up in the delayed block of onCreateOptionsMenu, so they
     * stay null until the first-launch tutorial is about to start.
     */
    private View more, undo, reset, camera, gallery, save;
    private ImageView brush_editor, text_editor, frame_editor, emoji_editor, edit_editor,
            filter_editor, crop_editor, toggleUp, toggleDown, marge_editor;
    //bitmap
    private Bitmap filteredBitmap, finalBitmap;
    //fragments
    private Fragment current_fragment;
    private FiltersListFragment filtersListFragment;
    private EditImageFragment editImageFragment;
    private BrushFragment brushFragment;
    private TextFragment textFragment;
    private EmojiFragment emojiFragment;
    private ImageFragment imageFragment;
    private FrameFragment frameFragment;
    private CropFragment cropFragment;

    /**
     * Holds the system screen brightness read in updateBrightness, not the image brightness slider
     * value.
     */
    private int brightness;
    private AppProgress appProgress;
    //link
    private Uri image_uri;
    //ads
    private RewardedVideoAd mRewardedVideoAd;
    private InterstitialAd mInterstitialAd;
    //editor changes
    private int brightness_final = 0;
    private float contrast_final = 1;
    private float saturation_final = 1;
    private int blur_final = 1;

    // codes
    public static final int pick_camera = 1;
    /**
     * Request codes, together with pick_camera above, passed to startActivityForResult and matched
     * in onActivityResult. UCrop results arrive under the library's own REQUEST_CROP code instead.
     */
    public static final int pick_gallery = 2;
    public static final int insert_from_gallery = 3;
    public static final int marge_image = 4;

    /**
     * Order matters: setContentView must run before init_ads and the findViewById calls, and the
     * views, fragments and photoEditor must exist before onSharedIntent, because loadImage uses
     * photoEditorView and brushFragment.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.e(TAG,TAG);
        setContentView(R.layout.activity_photo_editor);
        // init_ads looks up the banner AdView itself, so it can only run after the layout is set.
        init_ads();
        // views
        coordinatorLayout = findViewById(R.id.coordinator);
        photoEditorView = findViewById(R.id.imageView);
        toolsLayout = findViewById(R.id.toolsLayout);
        toggleUp = findViewById(R.id.toggle_up);
        toggleDown = findViewById(R.id.toggle_down);
        layout = findViewById(R.id.action_layout);
        //
        brush_editor = findViewById(R.id.bursh_editor);
        edit_editor = findViewById(R.id.edit_editor);
        emoji_editor = findViewById(R.id.emoji_editor);
        text_editor = findViewById(R.id.text_editor);
        frame_editor = findViewById(R.id.image_editor);
        marge_editor = findViewById(R.id.image_marge);
        filter_editor = findViewById(R.id.filter_editor);
        crop_editor = findViewById(R.id.crop_editor);
        // tools
        filtersListFragment = new FiltersListFragment();
        editImageFragment = new EditImageFragment();
        brushFragment = new BrushFragment();
        textFragment = new TextFragment();
        emojiFragment = new EmojiFragment();
        imageFragment = new ImageFragment();
        frameFragment = new FrameFragment();
        cropFragment = new CropFragment();
        appProgress = new AppProgress(this);
        // editor
        photoEditor = new ja.burhanrashid52.photoeditor.PhotoEditor.Builder(this, photoEditorView)
                .setPinchTextScalable(true)
                .setDefaultEmojiTypeface(Typeface.createFromAsset(getAssets(), "emojione-android.ttf"))
                .build();
        // Loads the starting image and shows the brush tool. When no usable bitmap results, only a
        // toast is shown and the three bitmaps stay null.
        onSharedIntent();
        init_events();
        // The frame button stays hidden. The tutorial creates a target for it but does not pass
        // that target to setTargets, so it is never highlighted.
        frame_editor.setVisibility(View.GONE);
    }

    /**
     * Sets up three ad formats. The banner loads at once. The interstitial only loads through
     * showAd and shows itself from InterstitialListener.onAdLoaded. The rewarded video only loads
     * after a successful URL image load.
     */
    private void init_ads() {
        //app id
        MobileAds.initialize(this, getString(R.string.app_id));
        // A second initialize call with an empty completion callback; nothing here waits for
        // initialization before the loads below.
        MobileAds.initialize(this, initializationStatus -> {
        });
        //interstitial
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.instruction));
        // InterstitialListener and adListener are field initializers, so they already exist when
        // onCreate reaches this point.
        mInterstitialAd.setAdListener(InterstitialListener);
        //rewarded
        mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(this);
        mRewardedVideoAd.setRewardedVideoAdListener(this);
        //banner
        AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new
                AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        mAdView.setAdListener(adListener);
    }

    /**
     * Runs only when checkSystemWritePermission returns true. It forces manual brightness mode,
     * reads the current system brightness and writes that same value back, then applies it to this
     * window as a fraction of 255.
     */
    private void updateBrightness() {
        if (checkSystemWritePermission()) {
            try {
                Settings.System.putInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
                brightness = Settings.System.getInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
                Settings.System.putInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, brightness);
                WindowManager.LayoutParams layout = getWindow().getAttributes();
                // Example: a system brightness of 128 gives 128 / 255 ≈ 0.502 for the window.
                layout.screenBrightness = brightness / (float) 255;
                getWindow().setAttributes(layout);
            } catch (Settings.SettingNotFoundException | SecurityException e) {
                // If reading the setting fails, the mode has already been switched to manual
                // above; only the window attributes are left untouched.
                Log.e(TAG, e.toString());
                e.printStackTrace();
            }
        }
    }

    private void onSharedIntent() {
        Intent receivedIntent = getIntent();
        String receivedAction = receivedIntent.getAction();
        String receivedType = receivedIntent.getType();
        boolean is_receivedImage = false;
        if (receivedAction != null && receivedAction.equals(Intent.ACTION_SEND)) {
            if (receivedType != null) {
                // check mime type of intent
                if (receivedType.startsWith("image/")) {
                    Uri receivedUri = receivedIntent.getParcelableExtra(Intent.EXTRA_STREAM);
                    if (receivedUri != null) {
                        // convert intent uri to bitmap
                        originalBitmap = BitmapUtils.getBitmapFromGallery(this, receivedUri, 300, 300);
                        // The flag is set even when decoding returns null. loadImage then skips
                        // the asset and shows the error toast instead.
                        is_receivedImage = true;
                    }
                }
            }
        }
        // Always called, so the editor gets a base image, or the error toast, on every creation.
        loadImage(is_receivedImage);
    }

    /**
     * Hands the image to UCrop, whose result comes back to onActivityResult under
     * UCrop.REQUEST_CROP.
     */
    private void startCrop(@NonNull Uri uri) {
        // A random file name in the cache directory gives each crop its own output file, so one
        // crop's output never overwrites another's.
        String destinationFileName = java.util.UUID.randomUUID().toString() + ".jpg";
        UCrop.of(uri, Uri.fromFile(new File(getCacheDir(), destinationFileName))).start(this);
    }

    /**
     * Builds the first-launch spotlight tour over the tool buttons and menu items. Permissions are
     * requested only when the tour ends, so on first launch the permission prompts follow the
     * tour.
     */
    private void init_overly_tutorial() {
        AppTutorial tutorial = new AppTutorial(this, new ISpotLight() {
            @Override
            public void onStarted() {
            }

            @Override
            public void onEnded() {
                // This is the first point where a fresh install asks for camera and storage
                // permissions without a tool needing them.
                requestMultiplePermissions();
            }

            @Override
            public void onTargetEnded(SimpleTarget simpleTarget, View targetView) {
            }

            @Override
            public void onTargetEnded(CustomTarget customTarget) {
            }

        });
        SimpleTarget brush = tutorial.addTarget(brush_editor, getString(R.string.brush_image_title), getString(R.string.brush_image_description));
        SimpleTarget edit = tutorial.addTarget(edit_editor, getString(R.string.edit_image_title), getString(R.string.edit_image_description));
        SimpleTarget filter = tutorial.addTarget(filter_editor, getString(R.string.filter_image_title), getString(R.string.filter_image_description));
        SimpleTarget text = tutorial.addTarget(text_editor, getString(R.string.text_image_title), getString(R.string.text_image_description));
        SimpleTarget emoji = tutorial.addTarget(emoji_editor, getString(R.string.emoji_image_title), getString(R.string.emoji_image_description));
        // The frame target is created but left out of the setTargets call below, matching the
        // frame button being hidden in onCreate.
        tutorial.addTarget(frame_editor, getString(R.string.frame_image_title), getString(R.string.frame_image_description));
        SimpleTarget marage = tutorial.addTarget(marge_editor, getString(R.string.marge_image_title), getString(R.string.marge_image_description));
        SimpleTarget crop = tutorial.addTarget(crop_editor, getString(R.string.crop_image_title), getString(R.string.crop_image_description));
        SimpleTarget toggle = tutorial.addTarget(toggleUp, getString(R.string.toggle_title), getString(R.string.toggle_description));
        // this.undo, this.reset and this.more were assigned in onCreateOptionsMenu's delayed block
        // just before this method runs.
        SimpleTarget undo = tutorial.addTarget(this.undo, getString(R.string.undo_title), getString(R.string.undo_description));
        SimpleTarget reset = tutorial.addTarget(this.reset, getString(R.string.reset_title), getString(R.string.reset_description));
        SimpleTarget more = tutorial.addTarget(this.more, getString(R.string.more_title), getString(R.string.more_description));
        // Eleven targets are shown in this order; the tour advances through them in sequence.
        tutorial.getSpotlight().setTargets(brush, edit, filter, text, emoji, marage, crop, toggle, undo, reset, more);
        tutorial.start();
    }

    /**
     * Sets up the three bitmaps and shows the brush tool. Unless an image was received, it first
     * decodes the bundled asset.
     */
    private void loadImage(boolean is_receivedImage) {
        if (!is_receivedImage) {
            originalBitmap = BitmapUtils.getBitmapFromAsset(this, 300, 300, pictureName);
        }
        if (originalBitmap != null) {
            // Mutable ARGB_8888 copies, so filter and slider passes can write into them without
            // touching originalBitmap.
            filteredBitmap = originalBitmap.copy(Bitmap.Config.ARGB_8888, true);
            finalBitmap = originalBitmap.copy(Bitmap.Config.ARGB_8888, true);
            photoEditorView.getSource().setImageBitmap(originalBitmap);
            // current_fragment points at the instance built in onCreate, not at the new one
            // committed below. Both are BrushFragment instances, so the instanceof checks
            // elsewhere see the same type.
            current_fragment = brushFragment;
            brushFragment = new BrushFragment();
            brushFragment.setListener(this);
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.fragment_editor, brushFragment);
            transaction.commit();
        } else {
            Toast.makeText(getApplicationContext(), "something wrong, please try again", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Switches tools: records the fragment, slides the tool panel open and swaps the container
     * contents. The commit is asynchronous, so the fragment's views are not ready when this
     * returns.
     */
    private void replaceFragment(Fragment fragment) {
        current_fragment = fragment;
        // Every tool switch reopens the panel, even when it was collapsed.
        toggle(true);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.fragment_editor, fragment);
        transaction.commit();
    }


    /**
     * Asks Dexter for camera and both storage permissions in one request, with callbacks delivered
     * on the calling thread. Errors from Dexter are ignored.
     */
    private void requestMultiplePermissions() {
        Dexter.withActivity(this)
                .withPermissions(
                        Manifest.permission.CAMERA,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE
                ).withListener(new MultiplePermissionsListener() {
            @Override
            public void onPermissionsChecked(MultiplePermissionsReport report) {
                // check if all permissions are granted
                if (!report.areAllPermissionsGranted()) {
                    // Any single denial leads to the settings dialog, even when the other
                    // permissions were granted.
                    showSettingsDialog();
                }
            }

            @Override
            public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                // No rationale is shown; the system request simply continues.
                token.continuePermissionRequest();
            }
        }).withErrorListener(error -> {
        }).onSameThread().check();
    }

    /**
     * Returns true below API 23, where no special grant is needed. From API 23 it returns
     * Settings.System.canWrite, which reflects the state at the moment of the call.
     */
    private boolean checkSystemWritePermission() {
        boolean retVal = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // A grant made on the settings screen opened below only shows up on a later call; this
            // call still returns false.
            retVal = Settings.System.canWrite(this);
            if (!retVal && !BasicTools.isAskBrightness(this)) {
                // The flag is set before the dialog appears, so the prompt is offered only while
                // BasicTools reports that it has not been asked yet.
                BasicTools.setAskBrightness(this, true);
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("Need Permission");
                builder.setMessage("This app needs permissions to change Brightness of screen automatically " +
                        "when you open it, You can grant this in app settings.");
                builder.setPositiveButton("GO TO SETTINGS", (dialog, which) -> {
                    dialog.cancel();
                    startActivity(new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS));
                });
                builder.setNegativeButton("Cancel", (dialog, which) -> dialog.cancel());
                builder.show();
            }
        }
        return retVal;
    }

    /**
     * Showing Alert Dialog with Settings option
     * Navigates user to app settings
     * NOTE: Keep proper title and message depending on your app
     */
    private void showSettingsDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Need Permissions");
        builder.setMessage("This app needs permissions to use this feature. You can grant them in app settings.");
        builder.setPositiveButton("GO TO SETTINGS", (dialog, which) -> {
            dialog.cancel();
            openSettings();
        });
        builder.setNegativeButton("Cancel", (dialog, which) -> dialog.cancel());
        builder.show();

    }

    // navigate to app settings
    private void openSettings() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", getPackageName(), null);
        intent.setData(uri);
        startActivityForResult(intent, 101);
    }

    /***********************           EDITOR FRAGMENT             ******************************/

    private void setEdit() {
        // Rebuilds the slider result from scratch on each call, so moving one slider keeps the
        // values of the other two. Blur is not part of this chain, so any slider change redraws
        // the image without blur.
        Log.e(TAG, brightness_final + ", " + saturation_final + ", " + contrast_final);
        // The copy keeps filteredBitmap intact for the next pass; without it, repeated slider
        // moves would compound on one another.
        Bitmap editedBitmap = filteredBitmap.copy(Bitmap.Config.ARGB_8888, true);
        Filter finalFilter = new Filter();
        finalFilter.addSubFilter(new BrightnessSubFilter(brightness_final));
        finalFilter.addSubFilter(new SaturationSubfilter(saturation_final));
        finalFilter.addSubFilter(new ContrastSubFilter(contrast_final));
        // Sub-filters run in the order added: brightness, then saturation, then contrast.
        finalBitmap = finalFilter.processFilter(editedBitmap);
        photoEditorView.getSource().setImageBitmap(finalBitmap);
    }

    @Override
    public void onBrightnessChanged(int brightness) {
        brightness_final = brightness;

        setEdit();
    }

    @Override
    public void onSaturationChanged(float saturation) {
        saturation_final = saturation;
        setEdit();
    }

    @Override
    public void onContrastChanged(float contrast) {
        contrast_final = contrast;
        setEdit();
    }

    /**
     * Blurs the current slider result and only displays it; finalBitmap itself changes only when
     * onEditCompleted reads the displayed image back.
     */
    @Override
    public void onBlurChanged(int blur) {
        if (blur < 1)
            blur = 1;
        if (blur > 24)
            blur = 24;
        // Example: 0 becomes 1 and 30 becomes 24, so the value passed to blurRenderScript is
        // always within 1..24.
        blur_final = blur;
        Bitmap blured_bitmap = BitmapUtils.blurRenderScript(getApplicationContext(), finalBitmap, blur);
        photoEditorView.getSource().setImageBitmap(blured_bitmap);
    }

    @Override
    public void onEditStarted() {
    }

    /**
     * Commits the edit by reading whatever the source view now displays, blur included, back into
     * finalBitmap, then collapses the tool panel.
     */
    @Override
    public void onEditCompleted() {
        Drawable d = photoEditorView.getSource().getDrawable();
        if (BitmapUtils.drawableToBitmap(d) != null) {
            // drawableToBitmap runs a second time here, so finalBitmap is a fresh conversion, not
            // the object tested above.
            finalBitmap = BitmapUtils.drawableToBitmap(d);
            toggle(false);
        } else {
            Toast.makeText(getApplicationContext(), "something wrong, please try again", Toast.LENGTH_LONG).show();
        }
    }

    //show edit seekbars after fragment created
    @Override
    public void onCreated() {
        // Maps stored values back to seekbar positions. Example: the neutral brightness 0,
        // saturation 1.0, contrast 1.0 and blur 1 give positions 100, 10, 0 and 1.
        if (editImageFragment != null)
            editImageFragment.setSeekBar(brightness_final + 100, Math.round(saturation_final * 10), Math.round(contrast_final * 10 - 10), blur_final);
    }

    /**
     * Filters do not stack: both working bitmaps are rebuilt from originalBitmap before the chosen
     * filter runs.
     */
    @Override
    public void onFilterSelected(Filter filter) {
        // Slider values return to neutral first, so a new filter starts without earlier
        // brightness, saturation or contrast changes.
        reset();
        filteredBitmap = originalBitmap.copy(Bitmap.Config.ARGB_8888, true);
        finalBitmap = originalBitmap.copy(Bitmap.Config.ARGB_8888, true);
        Bitmap editedBitmap = filter.processFilter(filteredBitmap);
        photoEditorView.getSource().setImageBitmap(editedBitmap);
    }

    // reset editor changes
    private void reset() {
        // The edit fragment's own reset is only called while it is the visible tool; the stored
        // values below are always cleared. blur_final is not cleared.
        if (current_fragment instanceof EditImageFragment) {
            editImageFragment.reset();
        }
        brightness_final = 0;
        contrast_final = 1.0f;
        saturation_final = 1.0f;
    }

    /***********************           ACTION MENU             *********************************/

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflates the toolbar actions and, on first launch only, schedules the tutorial.
        getMenuInflater().inflate(R.menu.edit_action_menu, menu);
        // The first-launch flag is cleared immediately, so later menu inflations do not schedule
        // the tour again.
        if (BasicTools.isFirstLaunch(this)) {
            Log.e(TAG, String.valueOf(BasicTools.isFirstLaunch(this)));
            BasicTools.setFirstLaunch(this, false);
            //init tutorial
            new Handler().postDelayed(() -> {
                Log.e(TAG, String.valueOf(BasicTools.isFirstLaunch(PhotoEditorActivity.this)));
                //more
                more = findViewById(R.id.overflowMenu);
                // Along with more, these views are looked up inside the delayed block, so they
                // come from the toolbar as it stands 1500 ms after inflation.
                undo = findViewById(R.id.undo);
                reset = findViewById(R.id.reset);
                init_overly_tutorial();
            }, 1500);
        }
        return true;
    }

    /**
     * Routes each toolbar action by item id and always reports the event as handled.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.open) {
            openImageFromGallery();
        } else if (id == R.id.save) {
            saveImageInGallery();
        } else if (id == R.id.undo) {
            // Only the PhotoEditor overlay history is undone; filter and slider changes set
            // directly on the source view are not tracked there.
            photoEditor.undo();
        } else if (id == R.id.reset) {
            // Full reset: overlays removed, slider values cleared, both working bitmaps rebuilt
            // from originalBitmap, then the first filter in the list reapplied.
            photoEditor.clearAllViews();
            reset();
            filteredBitmap = originalBitmap.copy(Bitmap.Config.ARGB_8888, true);
            finalBitmap = originalBitmap.copy(Bitmap.Config.ARGB_8888, true);
            photoEditorView.getSource().setImageBitmap(filteredBitmap);
            try {
                // apply the first filter of the list and select its thumbnail
                Bitmap temp_bitmap = filtersListFragment.thumbnailItems.get(0).filter.processFilter(filteredBitmap);
                photoEditorView.getSource().setImageBitmap(temp_bitmap);
                filtersListFragment.thumbnailAdapter.selectedIndex = 0;
                filtersListFragment.thumbnailAdapter.notifyDataSetChanged();
            } catch (NullPointerException e) {
                // When the filter list has not been filled yet, the NullPointerException is caught
                // and the unfiltered copy set just above stays on screen.
                e.printStackTrace();
            }
        } else if (id == R.id.camera) {
            openCamera();
        } else if (id == R.id.share) {
            shareImageToApps();
        } else if (id == R.id.load_url) {
            loadURL(false);
        }
        return true;
    }

    /**
     * Shares the flattened image, overlays included, by first inserting it into MediaStore and
     * then sending the resulting content Uri through a chooser.
     */
    private void shareImageToApps() {
        if (isStoragePermissionGranted()) {
            appProgress.show();
            // saveAsBitmap includes all overlays. The progress dialog is dismissed once the bitmap
            // has been inserted, or has failed to be.
            photoEditor.saveAsBitmap(new OnSaveBitmap() {
                @Override
                public void onBitmapReady(Bitmap saveBitmap) {
                    // save image to storage and convert path to uri to share and open
                    String saved_uri = BitmapUtils.insertImage(getContentResolver(), saveBitmap, System.currentTimeMillis() + ".jpg", "description");
                    appProgress.dismiss();
                    if (saved_uri == null) {
                        Toast.makeText(getApplicationContext(), "something wrong, please try again", Toast.LENGTH_LONG).show();
                        return;
                    }
                    // insertImage returns a Uri string; it is decoded before parsing back into a
                    // Uri.
                    Uri uri = Uri.parse(Uri.decode(saved_uri));
                    // Create share intent
                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    // Opens the chosen share target as its own document-style task entry.
                    shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                    shareIntent.setType("image/*");
                    shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                    startActivity(Intent.createChooser(shareIntent, "Share via"));
                }
            });
        } else {
            requestMultiplePermissions();
        }
    }

    /**
     * for_marge is passed to UrlLoader, and UrlLoaderListener.onLoaded branches on the forMerge
     * flag it receives: false replaces the base image, true sends the image to the image-merge
     * tool.
     */
    private void loadURL(boolean for_marge) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AlertDialogTheme);
        builder.setTitle("Enter image URL");
        builder.setIcon(R.drawable.ic_download);
        View layout = getLayoutInflater().inflate(R.layout.dialog_load_url, null);
        builder.setView(layout);
        EditText urlInput = layout.findViewById(R.id.dialog_url);
        builder.setPositiveButton(getString(R.string.Ok), (dialog, which) -> {
            // Leading and trailing spaces are stripped before the emptiness check.
            String url = urlInput.getText().toString().trim();
            // Empty or whitespace-only input is ignored. Otherwise the progress dialog stays up
            // until UrlLoaderListener dismisses it on success or failure.
            if (!url.equals("")) {
                appProgress.show();
                // The loader is not kept in a field; results arrive only through the listener.
                new UrlLoader(this, photoEditorView, url, new UrlLoaderListener(), for_marge);
            }
        });
        builder.setNegativeButton(getString(R.string.cancel), (dialog, which) -> dialog.dismiss());
        builder.show();
    }

    /**
     * Prepares the image-merge tool and asks where the second photo comes from. The panel stays
     * collapsed while the dialog is up and reopens once a merge image arrives.
     */
    private void openImageFragmentDialog() {
        imageFragment = new ImageFragment();
        imageFragment.setListener(this);
        // A new ImageFragment is created each time, and the marge_image result and the URL
        // listener both send their bitmap to this instance.
        replaceFragment(imageFragment);
        // replaceFragment opens the panel, so it is collapsed again straight away.
        toggle(false);
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AlertDialogTheme);
        builder.setTitle("Insert Image");
        builder.setIcon(R.drawable.ic_image_black_24dp);
        builder.setMessage("insert a photo to merge with current photo");
        // The storage button picks from the gallery under marge_image, and the URL button calls
        // loadURL(true).
        builder.setPositiveButton(getString(R.string.storage), (dialog, which) -> {
            dialog.dismiss();
            openImageFromGalleryToMarge();
        });
        builder.setNegativeButton(getString(R.string.url), (dialog, which) -> {
            dialog.dismiss();
            loadURL(true);
        });
        builder.show();
    }

    /**
     * Without the camera permission, only the permission request runs and no capture starts.
     */
    private void openCamera() {
        if (isCameraPermissionGranted()) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.TITLE, "new picture");
            values.put(MediaStore.Images.Media.DISPLAY_NAME, System.currentTimeMillis() + ".jpg");
            values.put(MediaStore.Images.Media.DESCRIPTION, "from camera");
            // This value is the MIME type stored on the new MediaStore entry.
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/*");
            values.put(MediaStore.Images.ImageColumns.DATE_ADDED, System.currentTimeMillis());
            // An empty MediaStore entry is created first, so the camera has a content Uri to write
            // the photo into. The same Uri is then used by the pick_camera result and, once a photo
            // is taken, by later crops.
            image_uri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            // The camera writes into image_uri, so the pick_camera result reads the photo from
            // there instead of from the returned intent.
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, image_uri);
            startActivityForResult(intent, pick_camera);
        }
    }

    /**
     * Flattens the editor, overlays included, into MediaStore. The snackbar's Open action views
     * the saved image by its Uri.
     */
    private void saveImageInGallery() {
        if (isStoragePermissionGranted()) {
            photoEditor.saveAsBitmap(new OnSaveBitmap() {
                @Override
                public void onBitmapReady(Bitmap saveBitmap) {
                    String saved_uri = BitmapUtils.insertImage(getContentResolver(), saveBitmap, System.currentTimeMillis() + ".jpg", "description");
                    // TextUtils.isEmpty covers both a null and an empty Uri string, and both lead
                    // to the failure snackbar.
                    if (!TextUtils.isEmpty(saved_uri)) {
                        Snackbar snackbar = Snackbar.make(coordinatorLayout, "Image saved to gallery!", Snackbar.LENGTH_LONG);
                        snackbar.setAction("Open", v -> {
                            openImage(saved_uri);
                        });
                        snackbar.show();
                    } else {
                        Snackbar snackbar = Snackbar.make(coordinatorLayout, "unable to save image in gallery!", Snackbar.LENGTH_LONG);
                        snackbar.show();
                    }
                }
            });
        }
    }

    /**
     * The picked image returns under pick_gallery and replaces the base image.
     */
    private void openImageFromGallery() {
        if (isStoragePermissionGranted()) {
            Intent intent = new Intent(Intent.ACTION_PICK);
            intent.setType("image/*");
            startActivityForResult(intent, pick_gallery);
        }
    }

    /**
     * The picked image returns under marge_image and goes to the image-merge tool, not to the base
     * image.
     */
    private void openImageFromGalleryToMarge() {
        if (isStoragePermissionGranted()) {
            Intent intent = new Intent(Intent.ACTION_PICK);
            intent.setType("image/*");
            startActivityForResult(intent, marge_image);
        }
    }

    /**
     * Dispatches results by request code. The outer check accepts RESULT_OK and
     * UCrop.RESULT_ERROR, so a crop error that no earlier branch claims reaches the RESULT_ERROR
     * branch below. Other cancelled results are ignored, apart from the camera case at the end.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK || resultCode == UCrop.RESULT_ERROR) {
            if (requestCode == pick_gallery) {
                if (data != null) {
                    Uri uri = data.getData();
                    // The new image is decoded before anything is recycled, so a failed decode
                    // leaves the current image and bitmaps untouched.
                    Bitmap temp_original = BitmapUtils.getBitmapFromGallery(this, uri, 800, 800);
                    if (temp_original != null) {
                        // Keeping the picked Uri lets a later crop start straight from that file,
                        // without the current overlays.
                        image_uri = data.getData();
                        // The old bitmaps are recycled before being replaced; any later use of
                        // those objects would fail.
                        originalBitmap.recycle();
                        finalBitmap.recycle();
                        originalBitmap = temp_original.copy(Bitmap.Config.ARGB_8888, true);
                        filteredBitmap = originalBitmap.copy(Bitmap.Config.ARGB_8888, true);
                        finalBitmap = originalBitmap.copy(Bitmap.Config.ARGB_8888, true);
                        photoEditorView.getSource().setImageBitmap(originalBitmap);
                        temp_original.recycle();
                        // Thumbnails are refreshed only while the filter list is visible;
                        // otherwise they are rebuilt the next time that tool is opened.
                        if (current_fragment instanceof FiltersListFragment) {
                            filtersListFragment.displayThumbnail(originalBitmap);
                        }
                        // A successful gallery load triggers an interstitial load, which shows
                        // itself once loaded.
                        showAd();
                    } else {
                        Toast.makeText(getApplicationContext(), "something wrong, please try again", Toast.LENGTH_LONG).show();
                    }
                }
            } else if (requestCode == pick_camera) {
                // image_uri was created in openCamera and the camera wrote the photo into it.
                if (image_uri != null) {
                    Bitmap temp_original = BitmapUtils.getBitmapFromGallery(this, image_uri, 800, 800);
                    if (temp_original != null) {
                        originalBitmap.recycle();
                        finalBitmap.recycle();
                        originalBitmap = temp_original.copy(Bitmap.Config.ARGB_8888, true);
                        filteredBitmap = originalBitmap.copy(Bitmap.Config.ARGB_8888, true);
                        finalBitmap = originalBitmap.copy(Bitmap.Config.ARGB_8888, true);
                        photoEditorView.getSource().setImageBitmap(originalBitmap);
                        temp_original.recycle();
                        if (current_fragment instanceof FiltersListFragment) {
                            filtersListFragment.displayThumbnail(originalBitmap);
                        }
                    } else {
                        Toast.makeText(getApplicationContext(), "something wrong, please try again", Toast.LENGTH_LONG).show();
                    }
                }
            } else if (requestCode == insert_from_gallery) {
                // Adds the picked photo as a movable overlay through photoEditor; the base bitmaps
                // are untouched.
                if (data != null) {
                    Uri uri = data.getData();
                    Bitmap temp_original = BitmapUtils.getBitmapFromGallery(this, uri, 200, 200);
                    if (temp_original != null) {
                        photoEditor.addImage(temp_original);
                        showAd();
                    } else {
                        Toast.makeText(getApplicationContext(), "something wrong, please try again", Toast.LENGTH_LONG).show();
                    }
                }
            } else if (requestCode == marge_image) {
                // Sends the picked photo to the ImageFragment created in openImageFragmentDialog
                // and reopens the tool panel.
                if (data != null) {
                    Uri uri = data.getData();
                    Bitmap temp_original = BitmapUtils.getBitmapFromGallery(this, uri, 200, 200);
                    if (temp_original != null) {
                        imageFragment.setImageBitmap(temp_original);
                        toggle(true);
                    } else {
                        Toast.makeText(getApplicationContext(), "something wrong, please try again", Toast.LENGTH_LONG).show();
                    }
                }
            } else if (requestCode == UCrop.REQUEST_CROP && resultCode == RESULT_OK) {
                // Reached only for REQUEST_CROP with RESULT_OK; a crop error falls to the
                // RESULT_ERROR branch below.
                if (data != null) {
                    Uri imageUri = UCrop.getOutput(data);
                    if (imageUri != null) {
                        // The cropped file is shown first, then read back from the view as a
                        // BitmapDrawable to rebuild the three bitmaps.
                        photoEditorView.getSource().setImageURI(imageUri);
                        BitmapDrawable croppedDrawable = (BitmapDrawable) photoEditorView.getSource().getDrawable();
                        originalBitmap = croppedDrawable.getBitmap().copy(Bitmap.Config.ARGB_8888, true);
                        filteredBitmap = originalBitmap.copy(Bitmap.Config.ARGB_8888, true);
                        finalBitmap = originalBitmap.copy(Bitmap.Config.ARGB_8888, true);
                    } else {
                        Toast.makeText(getApplicationContext(), "Cannot retrieve crop image..!", Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(getApplicationContext(), "unexpected error..!", Toast.LENGTH_LONG).show();
                }

            } else if (resultCode == UCrop.RESULT_ERROR) {
                // Shows UCrop's error message when the result carries one, or a generic message
                // otherwise.
                if (data != null) {
                    Throwable cropError = UCrop.getError(data);
                    if (cropError != null) {
                        Toast.makeText(getApplicationContext(), "" + cropError.getMessage(), Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(getApplicationContext(), "unexpected error!!", Toast.LENGTH_LONG).show();
                    }
                }
            } else {
                // Reached for an OK result whose request code matches none of the branches above.
                Toast.makeText(getApplicationContext(), "unexpected error!", Toast.LENGTH_LONG).show();
            }
        } else if (requestCode == pick_camera) {
            // The camera was cancelled, so the empty entry made for its photo is no crop source.
            image_uri = null;
        }
    }

    /**
     * Opens the saved image in an external viewer. Like every storage action here, it does nothing
     * but request permission when storage access is missing.
     */
    private void openImage(String path) {
        if (isStoragePermissionGranted()) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            Uri uri = Uri.parse(path);
            intent.setDataAndType(uri, "image/*");
            startActivity(intent);
        }
    }


    /******************************       BrushFragment events     ****************************/

    @Override
    public void onBrushSizeChanged(float brushSize) {
        // The brush callbacks forward each setting straight to photoEditor; the values are not
        // stored in this class.
        photoEditor.setBrushSize(brushSize);
    }

    @Override
    public void onBrushOpacityChanged(int opacity) {
        photoEditor.setOpacity(opacity);
    }

    @Override
    public void onBrushColorChanged(int color) {
        photoEditor.setBrushColor(color);
    }

    @Override
    public void onBrushStateChanged(boolean isEraser) {
        // The eraser and the drawing brush are exclusive modes of photoEditor; choosing the brush
        // re-enables drawing mode.
        if (isEraser) {
            photoEditor.brushEraser();
        } else {
            photoEditor.setBrushDrawingMode(true);
        }
    }

    /*****************************          EmojiFragment         ******************************************/

    @Override
    public void onEmojiSelected(String emoji) {
        photoEditor.addEmoji(emoji);
    }

    /*****************************         toggle editor tools         *************************************/
    private void toggle(boolean isOpened) {
        // Access the ViewGroup objects in your layout
        ViewGroup transitionsContainer = findViewById(R.id.action_layout_parent);

        // Define a transition
        Transition slide = new Slide();
        // The slide lasts 700 ms and only animates action_layout inside action_layout_parent.
        slide.setDuration(700);
        slide.addTarget(R.id.action_layout);

        // Start recording changes to the view hierarchy
        TransitionManager.beginDelayedTransition(transitionsContainer, slide);

        // beginDelayedTransition above must run before these visibility changes, or they apply
        // without animation. In both states exactly one of toggleUp and toggleDown is visible.
        if (isOpened) {
            toggleUp.setVisibility(View.GONE);
            toggleDown.setVisibility(View.VISIBLE);
            layout.setVisibility(View.VISIBLE);
        } else {
            layout.setVisibility(View.GONE);
            toggleDown.setVisibility(View.GONE);
            toggleUp.setVisibility(View.VISIBLE);
        }
    }

    /**************************           text fragments          **********************************************/
    @Override
    public void onAddTextButtonClick(String text, int colorCodeTextView) {
        // Adds a text overlay after collapsing the panel and hiding the keyboard.
        toggle(false);
        hideSoftKeyboard(this);
        photoEditor.addText(text, colorCodeTextView);
    }

    @Override
    public void onPick(Bitmap bitmap) {
        // Adds a picked image as an overlay and collapses the panel.
        toggle(false);
        photoEditor.addImage(bitmap);
    }

    /**
     * Fragment-driven crop. When no source Uri is known yet, finalBitmap, without overlays, is
     * written to MediaStore synchronously on this thread and that Uri is kept for later crops.
     */
    @Override
    public void onCrop() {
        if (image_uri == null) {
            if (isStoragePermissionGranted()) {
                appProgress.show();
                // The progress dialog is shown and dismissed within this same call, since the
                // insert is not asynchronous.
                String saved_uri = BitmapUtils.insertImage(getContentResolver(), finalBitmap, System.currentTimeMillis() + ".jpg", "description");
                image_uri = saved_uri == null ? null : Uri.parse(Uri.decode(saved_uri));
                appProgress.dismiss();
            }
        }
        // A failed insert, or missing permission, leaves image_uri null, and no crop starts.
        if (image_uri != null)
            startCrop(image_uri);
    }

    /**
     * Only requests an ad; showing it happens in InterstitialListener.onAdLoaded.
     */
    private void showAd() {
        if (mInterstitialAd != null)
            mInterstitialAd.loadAd(new AdRequest.Builder().build());
    }

    /**************************           fragment maginment          **********************************************/

    private void init_events() {
        // All tool buttons and both panel toggles share onClick below.
        brush_editor.setOnClickListener(this);
        edit_editor.setOnClickListener(this);
        emoji_editor.setOnClickListener(this);
        text_editor.setOnClickListener(this);
        frame_editor.setOnClickListener(this);
        filter_editor.setOnClickListener(this);
        crop_editor.setOnClickListener(this);
        toggleDown.setOnClickListener(this);
        toggleUp.setOnClickListener(this);
        marge_editor.setOnClickListener(this);
    }

    /**
     * Handles every tool button. Brush drawing is switched off first on every click, so only the
     * brush button leaves photoEditor in drawing mode.
     */
    @Override
    public void onClick(View v) {
        photoEditor.setBrushDrawingMode(false);
        switch (v.getId()) {
            case R.id.bursh_editor: {
                photoEditor.setBrushDrawingMode(true);
                brushFragment = new BrushFragment();
                brushFragment.setListener(this);
                replaceFragment(brushFragment);
            }
            break;
            case R.id.edit_editor: {
                // The edit and filter fragments are kept and reused, so their state survives tool
                // switches; the other tools get a new instance each time.
                if (editImageFragment == null) {
                    editImageFragment = new EditImageFragment();
                }
                editImageFragment.setListener(this);
                replaceFragment(editImageFragment);
            }

            break;
            case R.id.emoji_editor: {
                emojiFragment = new EmojiFragment();
                emojiFragment.setListener(this);
                replaceFragment(emojiFragment);
            }
            break;
            case R.id.text_editor: {
                textFragment = new TextFragment();
                textFragment.setListener(this);
                replaceFragment(textFragment);
            }
            break;
            case R.id.image_editor: {
                frameFragment = new FrameFragment();
                frameFragment.setListener(this);
                replaceFragment(frameFragment);
            }
            break;
            case R.id.image_marge: {
                openImageFragmentDialog();
            }
            break;
            case R.id.filter_editor:
                if (filtersListFragment == null) {
                    filtersListFragment = new FiltersListFragment();
                }
                filtersListFragment.setListener(this);
                replaceFragment(filtersListFragment);

                break;
            case R.id.crop_editor: {
                // The crop button collapses the panel and starts a crop without showing any
                // fragment.
                toggle(false);
                prepareCrop();
            }
            break;
            case R.id.toggle_up: {
                toggle(true);
            }
            break;
            case R.id.toggle_down: {
                toggle(false);
            }
            break;

        }
    }

    /**
     * Button-driven crop. A known image_uri is cropped directly; otherwise the editor is flattened
     * with its overlays, inserted into MediaStore, and that Uri is kept so later crops reuse it.
     */
    private void prepareCrop() {
        if (image_uri == null) {
            if (isStoragePermissionGranted()) {
                appProgress.show();
                // saveAsBitmap completes through a callback, so the progress dialog stays up until
                // the insert succeeds or fails.
                photoEditor.saveAsBitmap(new OnSaveBitmap() {
                    @Override
                    public void onBitmapReady(Bitmap saveBitmap) {

                        String saved_uri = BitmapUtils.insertImage(getContentResolver(), saveBitmap, System.currentTimeMillis() + ".jpg", "description");
                        // A null insert result keeps image_uri null, so the next attempt flattens
                        // the editor again.
                        image_uri = saved_uri == null ? null : Uri.parse(Uri.decode(saved_uri));
                        appProgress.dismiss();
                        if (image_uri != null) {
                            startCrop(image_uri);
                        } else {
                            Toast.makeText(getApplicationContext(), "please insert photo from gallery!", Toast.LENGTH_LONG).show();
                        }
                    }
                });
            }
        } else {
            startCrop(image_uri);
        }
    }


    /**
     * Requires both storage permissions. When either is missing, it starts the permission request
     * as a side effect and returns false, and callers then do nothing further.
     */
    private boolean isStoragePermissionGranted() {
        boolean is_granted;

        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            is_granted = true;
        } else {
            requestMultiplePermissions();
            is_granted = false;
        }
        return is_granted;
    }

    private boolean isCameraPermissionGranted() {
        boolean is_granted;
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            is_granted = true;
        } else {
            requestMultiplePermissions();
            is_granted = false;
        }
        return is_granted;
    }

    private void changeOpacity(Bitmap sourceBitmap, int opicity) {
        Bitmap transparentBitmap = Bitmap.createBitmap(sourceBitmap.getWidth(), sourceBitmap.getHeight(), sourceBitmap.getConfig());
        Canvas canvas = new Canvas(transparentBitmap);
        canvas.drawColor(Color.TRANSPARENT);
        Paint paint = new Paint();
        paint.setAlpha(99);
        canvas.drawBitmap(sourceBitmap, 0, 0, paint);
        photoEditor.addImage(sourceBitmap);
    }

    /**
     * Adds the chosen frame as an overlay image and collapses the panel.
     */
    @Override
    public void onAddFrame(Bitmap bitmap) {
        toggle(false);
        photoEditor.addImage(bitmap);
    }

    /**
     * Fragment callback that opens the URL dialog in merge mode.
     */
    @Override
    public void LoadURL() {
        loadURL(true);
    }

    /**
     * The keyboard is tied to the focused view's window token; with no focused view there is
     * nothing to hide.
     */
    private void hideSoftKeyboard(Activity activity) {
        if (activity.getCurrentFocus() != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
            if (inputMethodManager != null) {
                inputMethodManager.hideSoftInputFromWindow(
                        activity.getCurrentFocus().getWindowToken(), 0);
            }
        }
    }

    static {
        // Runs when the class loads, so the native image-processing library is in place before any
        // processFilter call made by this activity.
        System.loadLibrary("NativeImageProcessor");
    }

    /**
     * Interstitial callbacks. The ad is shown as soon as it finishes loading; every other event is
     * ignored.
     */
    private AdListener InterstitialListener = new AdListener() {
        @Override
        public void onAdLoaded() {
            mInterstitialAd.show();
        }

        @Override
        public void onAdClosed() {
        }

        @Override
        public void onAdFailedToLoad(int i) {
        }

        @Override
        public void onAdOpened() {
        }

        @Override
        public void onAdLeftApplication() {
        }

        @Override
        public void onAdClicked() {
        }
    };
    /**
     * Banner callbacks; every event is ignored.
     */
    private AdListener adListener = new AdListener() {
        @Override
        public void onAdLoaded() {
        }

        @Override
        public void onAdClosed() {
        }

        @Override
        public void onAdFailedToLoad(int errorCode) {
        }

        @Override
        public void onAdOpened() {
        }

        @Override
        public void onAdLeftApplication() {
        }

        @Override
        public void onAdClicked() {
        }
    };

    /**
     * Receives URL load results. Both callbacks move to the UI thread before touching views or
     * bitmaps, so they can be called from any thread.
     */
    private class UrlLoaderListener implements IUrlLoader {
        @Override
        public void onLoaded(Drawable drawable, boolean forMerge) {
            runOnUiThread(() -> {
                Bitmap temp_original = BitmapUtils.drawableToBitmap(drawable);
                // Non-merge loads replace the base image in the same way as the gallery path.
                if (!forMerge) {
                    originalBitmap.recycle();
                    finalBitmap.recycle();
                    originalBitmap = temp_original.copy(Bitmap.Config.ARGB_8888, true);
                    filteredBitmap = originalBitmap.copy(Bitmap.Config.ARGB_8888, true);
                    finalBitmap = originalBitmap.copy(Bitmap.Config.ARGB_8888, true);
                    photoEditorView.getSource().setImageBitmap(originalBitmap);
                    if (current_fragment instanceof FiltersListFragment) {
                        filtersListFragment.displayThumbnail(originalBitmap);
                    }
                    // Clearing the crop Uri makes the next crop flatten this new image instead of
                    // cropping the previous source.
                    image_uri = null;
                } else {
                    // A merge image is applied only while the image tool is still current;
                    // otherwise it is dropped, yet the progress dialog and the success toast still
                    // follow.
                    if (current_fragment instanceof ImageFragment) {
                        if (imageFragment != null) {
                            imageFragment.setImageBitmap(temp_original);
                            toggle(true);
                            showAd();
                        }
                    }
                }
                // Dismissed on both branches, matching the show call made in loadURL.
                appProgress.dismiss();
                // A rewarded video is requested after each successful URL load; all of its
                // callbacks below are empty.
                loadRewardedVideoAd();
                Toast.makeText(getApplicationContext(), getString(R.string.image_load_success), Toast.LENGTH_SHORT).show();
            });
        }

        @Override
        public void onFailed() {
            runOnUiThread(() -> {
                appProgress.dismiss();
                Toast.makeText(getApplicationContext(), getString(R.string.image_load_failed), Toast.LENGTH_LONG).show();
            });
        }
    }

    /**
     * Rewarded video callbacks; none of them reacts to any event.
     */
    @Override
    public void onRewardedVideoAdLoaded() {

    }

    @Override
    public void onRewardedVideoAdOpened() {

    }

    @Override
    public void onRewardedVideoStarted() {

    }

    @Override
    public void onRewardedVideoAdClosed() {

    }

    @Override
    public void onRewarded(RewardItem rewardItem) {

    }

    @Override
    public void onRewardedVideoAdLeftApplication() {

    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int i) {

    }

    @Override
    public void onRewardedVideoCompleted() {

    }

    private void loadRewardedVideoAd() {
        mRewardedVideoAd.loadAd(getString(R.string.rewarded), new AdRequest.Builder().build());
    }

    /**
     * The rewarded ad instance is told about each lifecycle step, resume before the activity's own
     * resume, pause and destroy before the activity's.
     */
    @Override
    public void onResume() {
        mRewardedVideoAd.resume(this);
        super.onResume();
    }

    @Override
    public void onPause() {
        mRewardedVideoAd.pause(this);
        super.onPause();
    }

    @Override
    public void onDestroy() {
        mRewardedVideoAd.destroy(this);
        super.onDestroy();
    }

    /**
     * Runs only for configuration changes the activity handles itself; it then adjusts the tools
     * row instead of being recreated.
     */
    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The orientation is read 2000 ms after the change, on the main thread's handler.
        new Handler().postDelayed(() -> {
            // Rotation is relative to the display's natural orientation: 0 and 180 give a vertical
            // tools row, and 90 and 270 a horizontal one.
            switch (getWindowManager().getDefaultDisplay().getRotation()) {
                case Surface.ROTATION_0:
                case Surface.ROTATION_180: {
                    if (toolsLayout != null)
                        toolsLayout.setOrientation(LinearLayout.VERTICAL);
                }
                break;
                case Surface.ROTATION_90:
                case Surface.ROTATION_270: {
                    if (toolsLayout != null)
                        toolsLayout.setOrientation(LinearLayout.HORIZONTAL);
                }
                break;
                default:
                    break;
            }
        }, 2000);
    }
}
