package com.flask.colorpicker.builder;

import android.content.DialogInterface;

/**
 * Replacement (stubs/) for the colour picker library: the positive button's listener, given the
 * picked colour.
 */
public interface ColorPickerClickListener {
    void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors);
}
