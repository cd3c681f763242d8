/*
 * Edits a picked image with an opacity bar, a blur bar and a fill color, then hands the shown
 * result to the listener. Both bars share one progress handler that redraws the preview live,
 * while onStopTrackingTouch stores the finished step so the other bar builds on it: the opacity
 * result goes into blurBitmap, the blur result into bitmap. Swatch taps and the ColorPicker dialog
 * both go through changeColor. tempBlur and originalBitmap keep the loaded image, and reset
 * restores the sources from originalBitmap.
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
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obrinor.photoeditor.R;
import com.obrinor.photoeditor.adapters.ColorAdapter;
import com.obrinor.photoeditor.tools.ColorPicker;
import com.obrinor.photoeditor.utils.BitmapUtils;

import java.util.ArrayList;
import java.util.List;

public class ImageFragment extends Fragment implements SeekBar.OnSeekBarChangeListener, ColorAdapter.onColorAdapterListener {

    private RecyclerView recyclerView;
    private Button button;
    private ColorAdapter colorAdapter;
    private ImageListener imageListener;
    /**
     * seekBar controls opacity from 0 to 250; seekBar_blur controls blur radius from 0 to 24.
     */
    private SeekBar seekBar, seekBar_blur;
    private ImageView imageView;
    /**
     * bitmap is the opacity source and blurBitmap the blur source; originalBitmap and tempBlur
     * keep the image given to setImageBitmap.
     */
    private Bitmap bitmap, blurBitmap, originalBitmap, tempBlur;
    /**
     * Last progress reported by either bar, read again in onStopTrackingTouch.
     */
    private int value = 0;
    private int selectedColor = Color.parseColor("#00000000");

    public void setListener(ImageListener imageListener) {
        this.imageListener = imageListener;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_image, container, false);

        button = view.findViewById(R.id.insert_image);
        seekBar = view.findViewById(R.id.seekbar_opacity);
        seekBar_blur = view.findViewById(R.id.seekbar_blur);
        imageView = view.findViewById(R.id.opacity_image);
        ImageView action_reset = view.findViewById(R.id.reset_image);
        action_reset.setOnClickListener(view1 -> {
            // bitmap and blurBitmap are restored before the bars are reset, so the opacity and
            // blur redraws that setProgress may trigger start from the original.
            if (imageView != null && originalBitmap != null) {
                imageView.setImageBitmap(originalBitmap);
                bitmap = originalBitmap;
                blurBitmap = originalBitmap;
                seekBar.setProgress(250);
                seekBar_blur.setProgress(1);
            }
        });
        Button pick_Color = view.findViewById(R.id.pick_color);
        // The picker result takes the same path as a swatch tap.
        pick_Color.setOnClickListener(view1 -> new ColorPicker(getContext(), this::changeColor));

        recyclerView = view.findViewById(R.id.image_rv);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false));
        colorAdapter = new ColorAdapter(getActivity(), getColorList(), this, true);
        recyclerView.setAdapter(colorAdapter);
        seekBar.setMax(250);
        // Initial values are set before the listeners are attached, so they trigger no redraw.
        seekBar.setProgress(250);
        seekBar_blur.setMax(24);
        seekBar_blur.setProgress(1);
        seekBar.setOnSeekBarChangeListener(this);
        seekBar_blur.setOnSeekBarChangeListener(this);
        // Sends the preview as currently drawn, with opacity and blur applied; nothing is sent
        // without a listener or an image.
        button.setOnClickListener(view1 -> {
            if (imageListener != null){
                if (imageView.getDrawable() != null) {
                    imageListener.onPick(BitmapUtils.drawableToBitmap(imageView.getDrawable()));
                }
            }
        });

        return view;
    }

    /**
     * All four sources start from the same image; before onCreateView imageView is null and the
     * call is ignored.
     */
    public void setImageBitmap(Bitmap image) {
        if (imageView != null) {
            bitmap = image;
            blurBitmap = image;
            originalBitmap = image;
            tempBlur = image;
            imageView.setImageBitmap(image);
        }
    }

    /**
     * Fills a new bitmap with selectedColor, then draws bitmap with the paint alpha set to
     * opacity; 200, for example, gives a mostly opaque image over the fill.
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

    /**
     * Blurs blurBitmap rather than the current preview, so successive bar moves do not stack blur.
     * A progress of 0 becomes radius 1, so moving the bar always applies some blur.
     */
    private void changeBlur(int blur) {
        // keep the blur radius between 1 and 24
        int radius = blur;
        if (radius < 1) {
            radius = 1;
        }
        if (radius > 24) {
            radius = 24;
        }

        Log.e("changeBlur", radius + "");
        Bitmap blurred = BitmapUtils.blurRenderScript(getContext(), blurBitmap, radius);
        imageView.setImageBitmap(blurred);
    }

    @Override
    public void onSelectedColor(int color) {
        changeColor(color);
    }
    /**
     * Captures the current preview as the opacity source and resets the opacity bar; a redraw
     * triggered by that reset still uses the previous color, because selectedColor is assigned
     * last.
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

    @Override
    public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
        // value is shared by both bars, so onStopTrackingTouch relies on the last change having
        // come from the bar being released.
        value = i;
        int id = seekBar.getId();
        if (id == R.id.seekbar_opacity) {
            if (imageView.getDrawable() != null) {
                changeOpacity(i);
            }
        } else if (id == R.id.seekbar_blur) {
            if (imageView.getDrawable() != null) {
                changeBlur(i);
            }
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    /**
     * Stores the finished step so the other bar builds on it. Both branches start from tempBlur,
     * the loaded image, not from the result the other bar stored.
     */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        int id = seekBar.getId();
        if (id == R.id.seekbar_opacity) {
            if (tempBlur != null) {
                Bitmap result = Bitmap.createBitmap(tempBlur.getWidth(), tempBlur.getHeight(),
                        tempBlur.getConfig());
                //create a canvas
                Canvas canvas = new Canvas(result);
                //fill with color
                canvas.drawColor(selectedColor);
                //create a paint
                Paint paint = new Paint();
                //set opacity
                paint.setAlpha(value);
                //draw bitmap
                canvas.drawBitmap(tempBlur, 0f, 0f, paint);
                // The blur bar now blurs this faded, filled image.
                blurBitmap = result;
            }
        } else if (id == R.id.seekbar_blur) {
            // keep the blur radius between 1 and 24
            int radius = value;
            if (radius < 1) {
                radius = 1;
            }
            if (radius > 24) {
                radius = 24;
            }

            // The opacity bar now redraws on this blurred image; the radius follows the same clamp
            // as changeBlur, so a value of 0 becomes 1.
            if (tempBlur != null)
                bitmap = BitmapUtils.blurRenderScript(getActivity(), tempBlur, radius);
        }
    }

    /**
     * Called with the finished bitmap when the insert button is pressed.
     */
    public interface ImageListener {
        void onPick(Bitmap bitmap);
    }

}
