/*
 * Single callback that hands the chosen emoji string to the implementer.
 */
package com.obrinor.photoeditor.interfaces;

public interface EmojiFragmentListener {
    void onEmojiSelected(String emoji);
}
