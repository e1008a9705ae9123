/*
 * Focusable, clickable text view whose background, text colour and animation change with focus.
 * Its text size is rescaled to the screen at construction.
 */
package com.quatetec.starryskylive.ui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import app.util.AnimationUtil;
import app.player.tools.FeatureGate;

import com.kklive.sun.R;
import com.norrovex.uicompat.scale.ScaleSizeUtil;

public class CommonFocusProductTextView extends AppCompatTextView {

    public CommonFocusProductTextView(Context context) {
        this(context, null);
    }

    public CommonFocusProductTextView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonFocusProductTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Takes the XML size in pixels, truncates it to an int and rescales it by screen height; a
        // size of 30.6 px is passed in as 30.
        setTextSize(TypedValue.COMPLEX_UNIT_PX, ScaleSizeUtil.getInstance().scaleHeight((int) this.getTextSize()));
        setFocusable(true);
        setFocusableInTouchMode(true);
        setClickable(true);

        // Starts in the unfocused look, so the view is styled before it first gains focus.
        setBackgroundResource(backgroundFor(false));
        updateTextColor(false);
        setOnFocusChangeListener(new OnFocusChangeListener() {
            @SuppressLint("ResourceAsColor")
            @Override
            public void onFocusChange(View v, boolean focus) {
                setBackgroundResource(backgroundFor(focus));
                AnimationUtil.playSurprise(v, focus);
                updateTextColor(focus);
            }
        });
    }

    /**
     * Focused uses bg_item_maincontent; unfocused uses bg_item_commonwhite10.
     */
    public int backgroundFor(boolean focus) {
        return focus ? R.drawable.bg_item_maincontent : R.drawable.bg_item_commonwhite10;
    }

    public void updateTextColor(boolean focus) {
        // The focused colour depends on the tertiary feature; unfocused text is always white_80.
        int color = FeatureGate.isTertiaryEnabled() ? R.color.color_crumb : R.color.white;
        setTextColor(focus ? getResources().getColor(color) : getResources().getColor(R.color.white_80));
    }
}
