/*
 * Inflates a small layout holding an image, a caption and a progress indicator, and exposes its
 * root view so a caller can place it on a screen. The caption is set once in the constructor.
 * loadImage then fetches an image through Glide into the image view and hides the indicator when
 * the image arrives.
 */
package com.zenvotra.tradeinsdk.image;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.zenvotra.tradeinsdk.R;

public class CustomImageView {

    private LayoutInflater inflater;
    private View rootView;
    private ImageView imageView;
    private Activity activity;
    private TextView textView;
    private ProgressBar progressBar;

    public CustomImageView (Activity activity, String text) {
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With a null parent and attachToRoot false, the root comes back unattached and its XML
        // layout parameters are not applied, so the caller must add getView() to a parent itself.
        rootView = inflater.inflate(R.layout.view_custom_image, null, false);

        this.activity = activity;
        progressBar = rootView.findViewById(R.id.indicator);
        imageView = rootView.findViewById(R.id.imageView);
        textView = rootView.findViewById(R.id.textView);
        textView.setText(text);

    }

    public View getView() {
        return rootView;
    }

    public void loadImage(String path) {
        // Glide.with(activity) ties the request to that activity's lifecycle. Returning false from
        // both listener methods keeps Glide's default handling, so it still sets the drawable or
        // runs its own error handling.
        Glide.with(activity).load(path).listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                // On failure the indicator is not hidden and stays visible.
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                progressBar.setVisibility(View.GONE);
                return false;
            }
        }).into(imageView);
    }
}
