/*
 * Builds and shows a flower-wheel colour picker dialog from inside its constructor, starting at
 * white with density 15. The live-selection listener and the cancel button do nothing, so the
 * callback fires only on ok.
 */
package com.obrinor.photoeditor.tools;

import android.content.Context;
import android.graphics.Color;

import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.builder.ColorPickerDialogBuilder;

public class ColorPicker {

    public ColorPicker(Context context, IColorPicker iColorPicker) {
        ColorPickerDialogBuilder
                .with(context)
                .setTitle("Choose color")
                .initialColor(Color.WHITE)
                .wheelType(ColorPickerView.WHEEL_TYPE.FLOWER)
                .density(15)
                .setOnColorSelectedListener(selectedColor -> {

                })
                .setPositiveButton("ok", (dialog, selectedColor, allColors) -> iColorPicker.onColorSelected(selectedColor))
                .setNegativeButton("cancel", (dialog, which) -> {

                })
                .build()
                .show();

    }

    /**
     * Receives the chosen colour as an Android colour int, once per ok press.
     */
    public interface IColorPicker {
        void onColorSelected(int color);
    }
}
