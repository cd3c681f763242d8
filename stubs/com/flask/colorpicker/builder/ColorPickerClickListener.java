// Replacement, in stubs/, for the colour picker library (com.flask.colorpicker), which no registry here serves (see README).
package com.flask.colorpicker.builder;

import android.content.DialogInterface;

/**
 * The positive button's listener, given the picked colour.
 */
public interface ColorPickerClickListener {
    void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors);
}
