/*
 * Focusable, clickable text view with a screen-scaled text size, a background that swaps between
 * two drawables on focus, and the same focus animation as the other focus widgets. Its text colour
 * does not change.
 */
package com.quatetec.starryskylive.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.util.AnimationUtil;

import com.kklive.sun.R;
import com.norrovex.uicompat.scale.ScaleSizeUtil;

public class CommonFocusTextView extends TextView {

    public CommonFocusTextView(Context context) {
        this(context, null);
    }

    public CommonFocusTextView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonFocusTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Same truncate-then-scale step as CommonFocusProductTextView; the XML size is scaled once
        // per instance.
        setTextSize(TypedValue.COMPLEX_UNIT_PX, ScaleSizeUtil.getInstance().scaleHeight((int) this.getTextSize()));
        setFocusable(true);
        setFocusableInTouchMode(true);
        setClickable(true);

        // The unfocused background is set up front, so the view matches the look restored when
        // focus leaves.
        setBackgroundResource(R.drawable.bg_item_commonwhite20);

        setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean focus) {
                setBackgroundResource(focus ? R.drawable.bg_item_maincontent : R.drawable.bg_item_commonwhite20);
                AnimationUtil.playSurprise(v, focus);
            }
        });
    }
}
