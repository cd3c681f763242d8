/*
 * Loads an image from a URL with Glide as soon as it is constructed and reports the outcome
 * through IUrlLoader. An AsyncTask posts the Glide request back to the UI thread, and the listener
 * passes the result on with the caller's asFrame flag echoed unchanged.
 */
package com.obrinor.photoeditor.tools;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;

import androidx.annotation.Nullable;

import com.obrinor.photoeditor.interfaces.IUrlLoader;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import ja.burhanrashid52.photoeditor.PhotoEditorView;

public class UrlLoader {

    public UrlLoader(Activity activity, PhotoEditorView photoEditorView, String imageUrl, IUrlLoader iUrlLoader, boolean asFrame){
        this.activity = activity;
        this.imageUrl = imageUrl;
        this.iUrlLoader = iUrlLoader;
        this.photoEditorView = photoEditorView;
        this.asFrame = asFrame;
        // This call must stay last, because the load reads the fields assigned above, including
        // iUrlLoader and asFrame used in the callbacks.
        loadImage();
    }
    Activity activity;
    String imageUrl = "";
    IUrlLoader iUrlLoader;
    private PhotoEditorView photoEditorView;
    boolean asFrame;

    private void loadImage() {
        activity.runOnUiThread(() -> {

        });
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                try {
                    // Posting to the UI thread lets Glide.with tie the request to the activity's
                    // lifecycle; called from a background thread, it would use the
                    // application-wide request manager instead.
                    activity.runOnUiThread(() ->
                            Glide.with(activity)
                                    .asDrawable()
                                    .load(imageUrl)
                                    .listener(new RequestListener<Drawable>() {
                                        @Override
                                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                            iUrlLoader.onFailed();
                                            // Returning true marks the failure as handled, so
                                            // Glide does not also pass it to the submit() target.
                                            return true;
                                        }

                                        @Override
                                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                            iUrlLoader.onLoaded(resource, asFrame);
                                            // Returning true consumes the resource here instead of
                                            // handing it to the submit() target.
                                            return true;
                                        }
                                    }).submit());
                } catch (Exception ignore) {
                    // This catch only covers the posting call itself. The lambda runs later on the
                    // UI thread, so Glide errors are not caught here, and load failures arrive
                    // through onLoadFailed.
                    iUrlLoader.onFailed();
                }
                return null;
            }
        }.execute();
    }
}
