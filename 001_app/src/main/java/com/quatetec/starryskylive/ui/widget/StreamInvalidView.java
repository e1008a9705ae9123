/*
 * A reason overlay that has to be built through create, because only create binds reasonText, plus
 * a helper that puts a full-size poster image beneath a parent's other children. show sets the
 * text and makes the overlay visible. isShowing also requires that it still has a parent, and
 * remove detaches it from that parent.
 */
package com.quatetec.starryskylive.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.kklive.sun.R;

/**
 * The overlay shown when the current channel's stream cannot play, with the reason.
 */
public class StreamInvalidView extends FrameLayout {
    private TextView reasonText;

    public StreamInvalidView(Context context) {
        super(context);
    }

    public StreamInvalidView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Inflates the overlay into parent.
     */
    public static StreamInvalidView create(ViewGroup parent) {
        // attachToRoot is false so the layout params come from parent, while the add happens
        // explicitly below, after the text view has been found.
        StreamInvalidView view = (StreamInvalidView) LayoutInflater.from(parent.getContext())
                .inflate(R.layout.view_stream_invalid, parent, false);
        view.reasonText = view.findViewById(R.id.stream_invalid_reason);
        parent.addView(view);
        return view;
    }

    /**
     * Adds the channel poster behind the player to parent, shown while a fast switch loads.
     */
    public static ImageView createPoster(ViewGroup parent) {
        ImageView poster = new ImageView(parent.getContext());
        poster.setScaleType(ImageView.ScaleType.CENTER_CROP);
        poster.setImageResource(R.drawable.bg_channel_poster);
        // Index 0 puts the poster behind every child already in parent.
        parent.addView(poster, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return poster;
    }

    /**
     * Needs a view built by create, since a constructor alone leaves reasonText null.
     */
    public void show(String reason) {
        reasonText.setText(reason);
        setVisibility(VISIBLE);
    }

    public boolean isShowing() {
        return getParent() != null && getVisibility() == VISIBLE;
    }

    public void remove() {
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }
}
