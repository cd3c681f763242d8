package com.obrinor.photoeditor.tools;

import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;

/**
 * Modal progress dialog, shown while an image is saved or loaded.
 */
public class AppProgress {

    private Dialog dialog;

    public AppProgress(Context context) {
        dialog = new Dialog(context);
        dialog.setContentView(new ProgressBar(context));
        dialog.setCancelable(false);
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
