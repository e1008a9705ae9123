/*
 * Abstract leanback VerticalGridView base. Subclasses build their adapter in initGrid, which the
 * constructor calls, and the setters pass click, focus, key and action listeners on to that
 * adapter. The child-selection listener installed here resets the player timer. onDraw adds the
 * carve line only when the primary, legacy-disabled and tertiary flags are all off.
 */
package com.quatetec.starryskylive.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.leanback.widget.VerticalGridView;

import app.util.ImageLoader2;
import app.util.PlayerController;
import app.channel.row.BaseRowPresenter;
import app.leanback.listener.ItemKeyListener;
import app.leanback.listener.ItemFocusListener;
import app.leanback.listener.ItemClickListener;
import app.leanback.listener.ItemActionListener;
import app.player.tools.FeatureGate;

public abstract class CarveLineVerticalGirdView extends VerticalGridView {
    public Paint linePaint = null;
    /**
     * The subclass assigns this in initGrid; if it does not, the field stays null and every
     * listener setter below does nothing.
     */
    public BaseRowPresenter adapter;
    public CarveLineVerticalGirdView(Context context) {
        this(context,null);
    }

    public CarveLineVerticalGirdView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public CarveLineVerticalGirdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();

        // Called from the constructor, so a subclass's implementation runs before that subclass's
        // field initializers and constructor body.
        initGrid();
        // Each change of the selected child restarts the player's timer.
        setOnChildSelectedListener((parent, view, position, id) -> PlayerController.getInstance().resetTimer());
    }

    public final void initPaint(){
        linePaint = new Paint();
        linePaint.setAntiAlias(true);
    }
    public abstract void initGrid();
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if(!FeatureGate.isPrimaryEnabled() && !FeatureGate.isLegacyDisabled() && !FeatureGate.isTertiaryEnabled()){
            ImageLoader2.drawCarveLine(this,canvas,linePaint);
        }
    }

    public void setItemClick(ItemClickListener l) {
        // The null check makes the call a no-op when initGrid left adapter unset.
        if (adapter != null) {
            adapter.setOnItemViewClickedListener(l);
        }
    }

    public void setItemFocus(ItemFocusListener l) {
        if (adapter != null) {
            adapter.setOnItemViewFocusedListener(l);
        }
    }

    public void setItemKey(ItemKeyListener l) {
        if (adapter != null) {
            adapter.setOnItemKeyListener(l);
        }
    }

    public void setOverStep(ItemActionListener l) {
        if (adapter != null) {
            adapter.setItemActionListener(l);
        }
    }
}
