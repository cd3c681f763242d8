/*
 * Single callback that passes the Drawable of a clicked frame to the implementer.
 */
package com.obrinor.photoeditor.interfaces;

import android.graphics.drawable.Drawable;

public interface FrameFragmentListener {
    void onFrameClicked(Drawable drawable);
}
