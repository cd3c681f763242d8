/*
 * Lets the user pick a frame image, from a horizontal list or through the listener's URL request,
 * then adjust its opacity over a fill color and hand the result back. Two panels share the layout,
 * the frame list and an edit panel with preview, opacity bar and insert button, and toggle fades
 * between them. The preview ImageView holds what gets inserted: opacity redraws replace its
 * bitmap, and the insert button converts whatever it currently shows. setImageBitmap only takes
 * effect once onCreateView has created the views.
 */
package com.obrinor.photoeditor.fragments;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.transition.Fade;
import androidx.transition.Transition;
import androidx.transition.TransitionManager;

import com.obrinor.photoeditor.R;
import com.obrinor.photoeditor.adapters.ColorAdapter;
import com.obrinor.photoeditor.adapters.FrameAdapter;
import com.obrinor.photoeditor.utils.BitmapUtils;

import java.util.ArrayList;
import java.util.List;

public class FrameFragment extends Fragment implements SeekBar.OnSeekBarChangeListener, ColorAdapter.onColorAdapterListener {

    /**
     * recyclerView holds the color swatches, which are hidden; frame_rv is the frame list shown
     * while the edit panel is closed.
     */
    private RecyclerView recyclerView,frame_rv;
    private LinearLayout frame_edit;
    private Button button;
    private ColorAdapter colorAdapter;
    private FrameListener frameListener;
    private SeekBar seekBar;
    private ImageView imageView;
    /**
     * bitmap is the source each opacity redraw starts from; originalBitmap keeps the image as last
     * loaded.
     */
    private Bitmap bitmap, originalBitmap;
    private int value = 0;
    /**
     * Fill painted under the frame on each opacity redraw; it equals the first entry of
     * getColorList.
     */
    private int selectedColor = Color.parseColor("#00000000");

    /**
     * Without a listener the insert button does nothing and the URL button only switches panels.
     */
    public void setListener(FrameListener frameListener) {
        this.frameListener = frameListener;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_frame, container, false);

        frame_rv = view.findViewById(R.id.frame_rv);
        frame_edit = view.findViewById(R.id.frame_edit);
        frame_rv.setHasFixedSize(true);
        frame_rv.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false));
        // Picking a frame loads it into the preview and opens the edit panel; a null drawable is
        // ignored and the list stays shown.
        FrameAdapter frameAdapter = new FrameAdapter(getContext(), drawable -> {
            if (drawable != null){
                setImageBitmap(BitmapUtils.drawableToBitmap(drawable));
                toggle(view, false);
            }
        });
        frame_rv.setAdapter(frameAdapter);
        button = view.findViewById(R.id.insert_image);
        seekBar = view.findViewById(R.id.seekbar_opacity);
        imageView = view.findViewById(R.id.opacity_image);
        ImageView action_back = view.findViewById(R.id.back_image);
        action_back.setOnClickListener(view1 -> toggle(view, true));
        Button load_url = view.findViewById(R.id.load_url);
        // The panel switches to editing whether or not a listener is set.
        load_url.setOnClickListener(view2 -> {
            if (frameListener != null){
                frameListener.LoadURL();
            }
            toggle(view, false);
        });
        recyclerView = view.findViewById(R.id.image_rv);
        //hide color list
        recyclerView.setVisibility(View.GONE);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false));
        colorAdapter = new ColorAdapter(getActivity(), getColorList(), this, true);
        recyclerView.setAdapter(colorAdapter);
        // Progress is set before the listener is attached, so this initial value triggers no
        // redraw.
        seekBar.setMax(250);
        seekBar.setProgress(250);
        seekBar.setOnSeekBarChangeListener(this);
        // Sends the preview as currently drawn, opacity included; nothing is sent if no frame is
        // loaded.
        button.setOnClickListener(view1 -> {
            if (frameListener != null){
                if (imageView.getDrawable() != null) {
                    frameListener.onAddFrame(BitmapUtils.drawableToBitmap(imageView.getDrawable()));
                }
            }
        });

        return view;
    }

    /**
     * Before onCreateView imageView is null and the call is ignored.
     */
    public void setImageBitmap(Bitmap image) {
        if (imageView != null) {
            bitmap = image;
            originalBitmap = image;
            imageView.setImageBitmap(image);
        }
    }

    /**
     * Builds a new bitmap the size of the source, fills it with selectedColor, then draws the
     * source with the paint alpha set to opacity. At 125 the frame is about half transparent over
     * the fill; at 0 only the fill shows. The source is never changed, so repeated bar moves do
     * not compound.
     */
    private void changeOpacity(int opacity) {
        Log.e("changeOpacity", opacity + "");
        Bitmap result = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(),
                bitmap.getConfig());
        //create a canvas
        Canvas canvas = new Canvas(result);
        //fill with color
        canvas.drawColor(selectedColor);
        //create a paint
        Paint paint = new Paint();
        //set opacity
        paint.setAlpha(opacity);
        //draw bitmap
        canvas.drawBitmap(bitmap, 0f, 0f, paint);
        imageView.setImageBitmap(result);
    }

    @Override
    public void onSelectedColor(int color) {
        changeColor(color);
    }
    /**
     * Captures the current preview as the new source, so later opacity changes start from what is
     * shown. Resetting the bar to 250 can trigger a redraw before selectedColor is updated, so
     * that redraw still uses the previous color; the new one appears on the next bar move.
     */
    private void changeColor(int color) {
        if (imageView.getDrawable() != null) {
            bitmap = BitmapUtils.drawableToBitmap(imageView.getDrawable());
        }
        if (seekBar != null) {
            seekBar.setProgress(250);
        }
        selectedColor = color;
    }

    private List<Integer> getColorList() {
        List<Integer> colorList = new ArrayList<>();
        colorList.add(Color.parseColor("#00000000"));
        colorList.add(Color.parseColor("#000000"));
        colorList.add(Color.parseColor("#ffffff"));
        colorList.add(Color.parseColor("#aa3939"));
        colorList.add(Color.parseColor("#ffb2b2"));
        colorList.add(Color.parseColor("#c6e3ff"));
        colorList.add(Color.parseColor("#390071"));
        colorList.add(Color.parseColor("#244c96"));
        colorList.add(Color.parseColor("#ca94bd"));
        colorList.add(Color.parseColor("#a95292"));
        colorList.add(Color.parseColor("#662f64"));
        colorList.add(Color.parseColor("#cd7f32"));
        colorList.add(Color.parseColor("#ffd700"));
        colorList.add(Color.parseColor("#0000ff"));
        colorList.add(Color.parseColor("#98ff98"));
        colorList.add(Color.parseColor("#c0c0c0"));
        return colorList;
    }

    /**
     * Runs for every change, including setProgress calls in code, but only once a frame is in the
     * preview.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
        if (imageView.getDrawable() != null) {
            changeOpacity(i);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    /**
     * flag true shows the frame list and hides the edit panel; false does the opposite.
     * beginDelayedTransition must run before the visibility changes so the 700 ms fade on
     * action_layout animates them.
     */
    private void toggle(View root, boolean flag){
        ViewGroup transitionsContainer = root.findViewById(R.id.frame_layout);
        Transition transition = new Fade();
        transition.setDuration(700);
        transition.addTarget(R.id.action_layout);
        TransitionManager.beginDelayedTransition(transitionsContainer, transition);
        if(flag){
            frame_edit.setVisibility(View.GONE);
            frame_rv.setVisibility(View.VISIBLE);
        }else{
            frame_edit.setVisibility(View.VISIBLE);
            frame_rv.setVisibility(View.GONE);
        }
    }

    /**
     * onAddFrame receives the finished frame bitmap; LoadURL is called when the URL button is
     * pressed.
     */
    public interface FrameListener {
        void onAddFrame(Bitmap bitmap);
        void LoadURL();
    }

}
