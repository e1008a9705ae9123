package com.quatetec.starryskylive.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import api.live.Channel;

import com.kklive.sun.R;

/**
 * The loading overlay of the home screen: the channel being opened and the load speed.
 */
public class PlayLoadingView extends FrameLayout {
    private TextView channelText;

    public PlayLoadingView(Context context) {
        super(context);
    }

    public PlayLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Inflates the overlay into parent.
     */
    public static PlayLoadingView create(ViewGroup parent) {
        PlayLoadingView view = (PlayLoadingView) LayoutInflater.from(parent.getContext())
                .inflate(R.layout.view_play_loading, parent, false);
        view.channelText = view.findViewById(R.id.play_loading_channel);
        parent.addView(view);
        return view;
    }

    /**
     * Shows the overlay for channel (its number and name).
     */
    public void show(Channel.PinDao channel) {
        if (channel != null) {
            channelText.setText(channel.getPNumber() + " " + channel.getPName());
        }
        setVisibility(VISIBLE);
    }

    public void remove() {
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }
}
