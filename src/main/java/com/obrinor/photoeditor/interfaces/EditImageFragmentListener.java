/*
 * Callbacks reporting brightness, saturation, contrast and blur values, plus signals for edit
 * start, edit completion and creation.
 */
package com.obrinor.photoeditor.interfaces;

public interface EditImageFragmentListener {
    void onBrightnessChanged(int brightness);
    void onSaturationChanged(float saturation);
    void onContrastChanged(float contrast);
    void onEditStarted();
    void onEditCompleted();
    void onBlurChanged(int value);
    void onCreated();
}
