// Replacement, in stubs/, for the Spotlight library (com.takusemba.spotlight), which no registry here serves (see README).
package com.takusemba.spotlight;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.takusemba.spotlight.target.SimpleTarget;

/**
 * A dark overlay on the activity that marks each target's view and shows its title and description
 * beside it, one target after another. A tap on the overlay ends the target and goes on to the
 * next; after the last, the overlay goes and the listener hears the end.
 */
public class Spotlight {

    public interface OnSpotlightListener {
        void onStarted();

        void onTargetEnded(SimpleTarget target);

        void onEnded();
    }

    private final Activity activity;
    private final OnSpotlightListener listener;
    private SimpleTarget[] targets = new SimpleTarget[0];
    private int current;
    private FrameLayout overlay;
    private View mark;
    private TextView text;

    public Spotlight(Activity activity, OnSpotlightListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    public Spotlight setTargets(SimpleTarget... targets) {
        this.targets = targets;
        return this;
    }

    public void start() {
        overlay = new FrameLayout(activity);
        overlay.setBackgroundColor(0xcc000000);
        overlay.setOnClickListener(v -> next());
        mark = new View(activity);
        mark.setBackgroundColor(0x66ffffff);
        overlay.addView(mark, new FrameLayout.LayoutParams(0, 0));
        text = new TextView(activity);
        text.setTextColor(Color.WHITE);
        text.setPadding(32, 32, 32, 32);
        overlay.addView(text, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        ((ViewGroup) activity.getWindow().getDecorView()).addView(overlay,
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        listener.onStarted();
        current = 0;
        show();
    }

    private void show() {
        if (current >= targets.length) {
            ((ViewGroup) overlay.getParent()).removeView(overlay);
            listener.onEnded();
            return;
        }
        SimpleTarget target = targets[current];
        int[] location = new int[2];
        View view = target.getView();
        if (view != null)
            view.getLocationInWindow(location);
        int width = view == null ? 0 : view.getWidth(), height = view == null ? 0 : view.getHeight();
        FrameLayout.LayoutParams markParams = (FrameLayout.LayoutParams) mark.getLayoutParams();
        markParams.width = width;
        markParams.height = height;
        markParams.leftMargin = location[0];
        markParams.topMargin = location[1];
        mark.setLayoutParams(markParams);
        // the text goes below a target in the upper half of the window, else above it
        boolean upper = location[1] + height / 2 < overlay.getRootView().getHeight() / 2;
        FrameLayout.LayoutParams textParams = (FrameLayout.LayoutParams) text.getLayoutParams();
        textParams.gravity = upper ? Gravity.TOP : Gravity.BOTTOM;
        textParams.topMargin = upper ? location[1] + height : 0;
        textParams.bottomMargin = upper ? 0 : overlay.getRootView().getHeight() - location[1];
        text.setLayoutParams(textParams);
        text.setText(target.getTitle() + "\n" + target.getDescription());
    }

    private void next() {
        listener.onTargetEnded(targets[current]);
        current++;
        show();
    }
}
