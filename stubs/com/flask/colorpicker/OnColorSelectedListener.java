// Replacement, in stubs/, for the colour picker library (com.flask.colorpicker), which no registry here serves (see README).
package com.flask.colorpicker;

/**
 * Told of each colour tapped in the dialog.
 */
public interface OnColorSelectedListener {
    void onColorSelected(int selectedColor);
}
