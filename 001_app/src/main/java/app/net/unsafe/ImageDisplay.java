package app.net.unsafe;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.target.CustomViewTarget;
import com.bumptech.glide.request.transition.Transition;

/**
 * Loads images (a URL or a drawable resource id) into views through Glide.
 */
public class ImageDisplay {

    /**
     * Start-up hook run by LiveGlideModule before the Glide builder is set; Glide needs nothing
     * more here.
     */
    public static void init() {
    }

    /**
     * Loads model (a URL string or a drawable resource id) into imageView. A null or 0 model
     * clears the view; options may be null.
     */
    public static void display(Context context, Object model, ImageView imageView, ImageOptions options) {
        if (imageView == null) {
            return;
        }
        Context ctx = context != null ? context : imageView.getContext();
        if (model == null || (model instanceof Integer && (Integer) model == 0)) {
            Glide.with(ctx).clear(imageView);
            imageView.setImageDrawable(null);
            return;
        }
        RequestBuilder<Drawable> request = Glide.with(ctx).load(model);
        if (options != null && options.placeholderRes != 0) {
            request = request.placeholder(options.placeholderRes).error(options.placeholderRes);
        }
        request.into(imageView);
    }

    /**
     * Loads a drawable resource as the background of view.
     */
    public static void displayBackground(final View view, int resId) {
        if (view == null) {
            return;
        }
        Glide.with(view).load(resId).into(backgroundTarget(view));
    }

    /** A Glide target that sets what it gets, the placeholder while loading included, as the view's background. */
    public static CustomViewTarget<View, Drawable> backgroundTarget(final View view) {
        return new CustomViewTarget<View, Drawable>(view) {
            @Override
            protected void onResourceCleared(@Nullable Drawable placeholder) {
                view.setBackground(placeholder);
            }

            @Override
            protected void onResourceLoading(@Nullable Drawable placeholder) {
                if (placeholder != null) {
                    view.setBackground(placeholder);
                }
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                view.setBackground(errorDrawable);
            }

            @Override
            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                view.setBackground(resource);
            }
        };
    }
}
