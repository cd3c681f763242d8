// Replacement, in stubs/, for the Spotlight library (com.takusemba.spotlight), which no registry here serves (see README).
package com.takusemba.spotlight.target;

import android.view.View;

/**
 * A view to point at, with its title and description.
 */
public class SimpleTarget {

    private final View view;
    private final String title;
    private final String description;

    public SimpleTarget(View view, String title, String description) {
        this.view = view;
        this.title = title;
        this.description = description;
    }

    public View getView() {
        return view;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }
}
