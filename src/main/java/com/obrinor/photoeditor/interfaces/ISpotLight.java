/*
 * Spotlight tour callbacks: run start and end, plus the end of a simple target (with its anchor
 * view) or a custom target.
 */
package com.obrinor.photoeditor.interfaces;

import android.view.View;

import com.takusemba.spotlight.target.CustomTarget;
import com.takusemba.spotlight.target.SimpleTarget;

public interface ISpotLight {
    void onTargetEnded(SimpleTarget simpleTarget, View anchor);
    void onTargetEnded(CustomTarget customTarget);
    void onStarted();
    void onEnded();
}
