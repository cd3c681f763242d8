package com.flask.colorpicker;

/**
 * Replacement (stubs/) for the colour picker library, which no registry here serves: only the
 * wheel type that the dialog builder is given.
 */
public class ColorPickerView {
    public enum WHEEL_TYPE {
        FLOWER
    }
}
