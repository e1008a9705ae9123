package com.quatetec.plugin.image;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

/**
 * Loads an image URL into a view (Glide, from the host app) and reports when it is shown, unless
 * the view was meanwhile tagged for another URL.
 */
public class ImageLoader {
    /** Told once the image is on the view. */
    public interface ImageLoadCallback {
        void onImageLoaded();
    }

    private static final ImageLoader INSTANCE = new ImageLoader();

    public static ImageLoader getInstance() {
        return INSTANCE;
    }

    public void displayImage(final String url, final ImageView view, final int tagKey, final ImageLoadCallback callback) {
        final Object tag = view.getTag(tagKey);
        Glide.with(view).load(url).listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                if (callback != null && (tag == null || tag.equals(view.getTag(tagKey)))) {
                    callback.onImageLoaded();
                }
                return false;
            }
        }).into(view);
    }
}
