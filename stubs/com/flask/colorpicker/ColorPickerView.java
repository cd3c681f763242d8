// Replacement, in stubs/, for the colour picker library (com.flask.colorpicker), which no registry here serves (see README).
package com.flask.colorpicker;

/**
 * Only the wheel type that the dialog builder is given.
 */
public class ColorPickerView {
    public enum WHEEL_TYPE {
        FLOWER
    }
}
