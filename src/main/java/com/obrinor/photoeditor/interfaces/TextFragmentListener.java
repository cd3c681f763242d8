/*
 * Single callback that delivers the text to add together with its colour.
 */
package com.obrinor.photoeditor.interfaces;

public interface TextFragmentListener {
    void onAddTextButtonClick(String text, int color);
}
