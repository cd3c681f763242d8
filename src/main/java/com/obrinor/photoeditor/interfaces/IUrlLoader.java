/*
 * Receives UrlLoader's result: the Drawable with its asFrame flag, or a failure.
 */
package com.obrinor.photoeditor.interfaces;

import android.graphics.drawable.Drawable;

public interface IUrlLoader {
    void onLoaded(Drawable drawable, boolean asFrame);
    void onFailed();
}
