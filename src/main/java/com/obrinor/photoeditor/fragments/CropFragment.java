/*
 * Crop panel with one button: a tap calls onCrop on the listener given through setListener, and
 * the crop itself is left to that listener.
 */
package com.obrinor.photoeditor.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.Fragment;

import com.obrinor.photoeditor.R;

public class CropFragment extends Fragment {
   /**
    * Must be set through setListener before the button is tapped, because the click handler calls
    * it without a null check.
    */
   onCropButtonClicked listener;

    public void setListener(onCropButtonClicked listener) {
        this.listener = listener;
    }

    public CropFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View fragment =inflater.inflate(R.layout.fragment_crop,container,false);
        Button button=fragment.findViewById(R.id.crop_image);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onCrop();
            }
        });
        return fragment;
    }
    /**
     * Callback the host implements to carry out the crop when the button is pressed.
     */
    public  interface onCropButtonClicked {
        void onCrop();
    }
}
