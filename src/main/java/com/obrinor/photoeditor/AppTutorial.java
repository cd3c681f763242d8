package com.obrinor.photoeditor;

import android.app.Activity;
import android.view.View;

import com.obrinor.photoeditor.interfaces.ISpotLight;
import com.takusemba.spotlight.Spotlight;
import com.takusemba.spotlight.target.SimpleTarget;

/**
 * First-launch walk through the tools: one spotlight target per view, shown in the order given to
 * getSpotlight().setTargets. The spotlight's start and end, and each target's end with its view,
 * go to the ISpotLight.
 */
public class AppTutorial implements Spotlight.OnSpotlightListener {

    private ISpotLight iSpotLight;
    private Spotlight spotlight;

    public AppTutorial(Activity activity, ISpotLight iSpotLight) {
        this.iSpotLight = iSpotLight;
        this.spotlight = new Spotlight(activity, this);
    }

    public SimpleTarget addTarget(View view, String title, String description) {
        return new SimpleTarget(view, title, description);
    }

    public Spotlight getSpotlight() {
        return spotlight;
    }

    public void start() {
        spotlight.start();
    }

    @Override
    public void onStarted() {
        iSpotLight.onStarted();
    }

    @Override
    public void onTargetEnded(SimpleTarget target) {
        iSpotLight.onTargetEnded(target, target.getView());
    }

    @Override
    public void onEnded() {
        iSpotLight.onEnded();
    }
}
