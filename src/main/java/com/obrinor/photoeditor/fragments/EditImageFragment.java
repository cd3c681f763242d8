/*
 * Adjustment panel whose four seek bars set brightness, saturation, contrast and blur.
 * onProgressChanged turns raw progress into listener values: brightness minus 100, saturation
 * times 0.1, contrast by the mapping noted in onCreateView, and blur as is. The host moves the
 * bars from outside through reset and setSeekBar. A touch on any bar sends onEditStarted, and the
 * check image sends onEditCompleted.
 */
package com.obrinor.photoeditor.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;

import androidx.fragment.app.Fragment;

import com.obrinor.photoeditor.R;
import com.obrinor.photoeditor.interfaces.EditImageFragmentListener;

public class EditImageFragment extends Fragment implements SeekBar.OnSeekBarChangeListener {

    private EditImageFragmentListener listener;
    private SeekBar seekBar_brightness , seekBar_contrast,seekBar_saturation, seekBar_blur;
    private boolean aBoolean=false;

    public EditImageFragment() {
    }

    public void setListener(EditImageFragmentListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    /**
     * Puts every bar back at its starting value and skips bars not yet created. Where a value
     * changes, the seek bar's own callback fires and the listener hears it; for example,
     * saturation back at 10 reports 1.0.
     */
    public void reset()
    {
        if (seekBar_brightness!=null)
            seekBar_brightness.setProgress(100);
        if (seekBar_saturation!=null)
            seekBar_saturation.setProgress(10);
        if (seekBar_contrast!=null)
            seekBar_contrast.setProgress(0);
        if (seekBar_blur!=null)
            seekBar_blur.setProgress(1);
    }
    /**
     * Takes raw progress values, not mapped ones: brightness 100 here means a change of 0, and
     * saturation 10 means 1.0.
     */
    public void setSeekBar(int brightness,int saturation,int contrast,int blur)
    {
        if (seekBar_brightness!=null)
            seekBar_brightness.setProgress(brightness);
        if (seekBar_saturation!=null)
            seekBar_saturation.setProgress(saturation);
        if (seekBar_contrast!=null)
            seekBar_contrast.setProgress(contrast);
        if (seekBar_blur!=null)
            seekBar_blur.setProgress(blur);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View fragment=inflater.inflate(R.layout.fragment_edit_image,container,false);
        
        seekBar_brightness=fragment.findViewById(R.id.seekbar_brightness);
        seekBar_saturation=fragment.findViewById(R.id.seekbar_saturation);
        seekBar_contrast=fragment.findViewById(R.id.seekbar_constraint);
        seekBar_blur=fragment.findViewById(R.id.seekbar_blur);
        // Brightness runs from 0 to 200 and is centred on 100, so the listener sees -100 to 100
        // and 0 at the start.
        seekBar_brightness.setMax(200);
        seekBar_brightness.setProgress(100);

        // Contrast 0 to 20 maps to 1.0 to 3.0.
        seekBar_contrast.setMax(20);
        seekBar_contrast.setProgress(0);

        // Saturation 0 to 30 gives 0.0 to 3.0 and starts at 1.0.
        seekBar_saturation.setMax(30);
        seekBar_saturation.setProgress(10);

        seekBar_blur.setMax(24);
        seekBar_blur.setProgress(1);

        // onCreated runs before the change listeners are attached, so progress set up to this
        // point is not reported through onProgressChanged.
        if (listener!=null)
            listener.onCreated();
        seekBar_brightness.setOnSeekBarChangeListener(this);
        seekBar_saturation.setOnSeekBarChangeListener(this);
        seekBar_contrast.setOnSeekBarChangeListener(this);
        seekBar_blur.setOnSeekBarChangeListener(this);
        ImageView setEdit=fragment.findViewById(R.id.setEdit);
        setEdit.setOnClickListener((View view) -> {
            if (listener!=null)
                listener.onEditCompleted();
        });

        return fragment;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
        if (listener!=null)
            switch (seekBar.getId()) {
                case R.id.seekbar_brightness:
                    // For example, progress 150 gives 50 and progress 40 gives -60.
                    listener.onBrightnessChanged(i-100);
                    break;
                case R.id.seekbar_saturation:
                    listener.onSaturationChanged(.1f*i);
                    break;
                case R.id.seekbar_constraint:
                    // For example, progress 5 gives 0.1 times 15, about 1.5.
                    listener.onContrastChanged(.1f*(10+i));
                    break;
                case R.id.seekbar_blur:
                    listener.onBlurChanged(i);
                    break;

            }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Fires at the start of each touch on any of the four bars, before that bar's progress
        // changes.
        if (listener!=null)
            listener.onEditStarted();
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }
}
