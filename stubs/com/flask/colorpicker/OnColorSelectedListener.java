package com.flask.colorpicker;

/**
 * Replacement (stubs/) for the colour picker library: told of each colour tapped in the dialog.
 */
public interface OnColorSelectedListener {
    void onColorSelected(int selectedColor);
}
