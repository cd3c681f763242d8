/*
 * Callbacks that report changes to brush size, opacity, colour and on/off state.
 */
package com.obrinor.photoeditor.interfaces;

public interface BrushFragmentListener {
    void onBrushSizeChanged(float size);
    void onBrushOpacityChanged(int opacity);
    void onBrushColorChanged(int color);
    void onBrushStateChanged(boolean state);
}
