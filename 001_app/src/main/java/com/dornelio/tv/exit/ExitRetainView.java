/*
 * Builds a TV exit-retain panel view with a single-line marquee title filled from an exit banner,
 * and forwards focus changes to ExitRetainController. The constructor adds the title and registers
 * the view as its own focus listener, so onFocusChange runs whenever this view's focus changes.
 * setData must be called with a banner before any title text appears. The six static button
 * accessors and onFocusChange each step a loop that switches on a hash of a state string. Each
 * return in the accessors yields the inherited retainButton of the given view, and onFocusChange
 * takes that same retainButton as its target, checks it against null and, on one path, hands the
 * target's outer field to ExitRetainController.onFocusChanged.
 */
package com.dornelio.tv.exit;

import app.ExitRetainController;
import app.ExitRetainControllerListener;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import app.ui.leanback.presenter.ChannelRowPresenter;
import com.tv.core.entity.ExitBannerResponseEntity;
import com.tv.core.ui.exit.IExiRetainView;

public class ExitRetainView extends IExiRetainView implements View.OnFocusChangeListener {

    /**
     * Context passed to the constructor, kept alongside the one given to the base view; it is
     * final, so it cannot be replaced after construction.
     */
    public final Context context;

    /**
     * Title label created and added in the constructor; setData writes into it, so it is non-null
     * for the life of the view.
     */
    public TextView titleView;

    public ChannelRowPresenter adapter;

    public ImageView adLogoView;

    /**
     * Requires a non-null Context, since the title TextView is built from it before the base view
     * is used further.
     */
    public ExitRetainView(Context context) {
        super(context);
        this.context = context;
        titleView = new TextView(context);
        // Marquee ellipsizing only applies to single-line text, so the line limit is set before
        // the ellipsize mode; long banner titles then scroll or truncate instead of wrapping onto
        // a second line.
        titleView.setSingleLine(true);
        titleView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        // Adding the label as a child makes it part of this view's layout; without this the text
        // set in setData would never be drawn.
        addView(titleView);
        // Registering this instance as its own listener routes the base view's focus events into
        // onFocusChange below.
        setOnFocusChangeListener(this);
    }

    @Override
    public void setData(ExitBannerResponseEntity.ExitBanner exitBanner) {
        // Reads the banner's title field directly, so a null exitBanner throws before any text
        // changes; the previous title stays until this runs.
        titleView.setText(exitBanner.title);
    }

    // Each accessor runs a flattened state machine: the hash of the state string picks the next step.
    public static IExiRetainView.RetainButton getPrimaryButton(ExitRetainView outer) {
        // Starting key of the loop; its hash decides which case runs first, and each case either
        // swaps in a new key or returns.
        String state = "\u06e5\u06dc\u06d6\u06d8\u06df\u06e0\u06e2\u06db\u06e0\u06ec\u06e4\u06d6\u06eb\u06d6\u06e7\u06ec\u06e4\u06da\u06df\u06dc\u06e1\u06d8\u06e8\u06e8\u06d8\u06e8\u06e0\u06e5\u06e8\u06d6\u06dc\u06d8\u06ec\u06db\u06e4\u06e4\u06db\u06dc\u06d8";
        // The loop's only exit is the return of outer.retainButton, so the accessor returns
        // nothing else.
        while (true) {
            // XOR with the fixed constants is the same as XOR with one combined mask, so each case
            // label is compared against the string's hash mixed with that mask.
            switch (state.hashCode() ^ 8 ^ 0xee ^ 0x299 ^ 0x217227eb) {
                // Result case: returns the retainButton that the view passed in inherits, not a
                // field of this class.
                case -1368282199:
                    return outer.retainButton;
                // Transition case: replaces the key so the next pass hashes a different string and
                // can reach another case.
                case -1164818390:
                    state = "\u06dc\u06e2\u06e4\u06d6\u06df\u06e6\u06ec\u06d6\u06d9\u06e1\u06d7\u06e6\u06d8\u06db\u06e6\u06eb\u06da\u06d9\u06d7\u06e5\u06e7\u06e1\u06d8\u06e4\u06d9\u06d6\u06d8\u06eb\u06d6\u06e1\u06e0\u06d6\u06e5\u06db\u06ec\u06d8\u06e8\u06d9\u06eb\u06ec\u06e6\u06d8\u06db\u06e7\u06e5\u06d8\u06eb\u06d8\u06e1\u06e1\u06e6\u06ec\u06e0\u06e7\u06e8\u06e8\u06e5\u06d7";
                    continue;
                // A hash that matches no label re-runs the loop with the key unchanged.
                default:
                    continue;
            }
        }
    }

    /**
     * Same structure as getPrimaryButton with its own key and mask; its single return also yields
     * outer.retainButton.
     */
    public static IExiRetainView.RetainButton getSecondaryButton(ExitRetainView outer) {
        String state = "\u06ec\u06dc\u06e4\u06db\u06db\u06dc\u06d8\u06e4\u06e4\u06e7\u06e5\u06d6\u06e5\u06d8\u06da\u06d9\u06da\u06dc\u06db\u06eb\u06d8\u06db\u06df\u06e2\u06e1\u06e7\u06e1\u06e1\u06e5\u06d8\u06e7\u06da\u06e7";
        while (true) {
            // The constants fold into one mask that differs from the other accessors, so case
            // labels are unique to this method.
            switch (state.hashCode() ^ 0x16c ^ 0x87 ^ 0x2ed ^ 0xdc260d34) {
                case 90422996:
                    return outer.retainButton;
                case 1096473307:
                    state = "\u06e2\u06e8\u06e8\u06db\u06e0\u06dc\u06e7\u06e5\u06e1\u06d8\u06d8\u06db\u06e2\u06e6\u06e2\u06ecO\u06d6\u06eb\u06d8\u06d9\u06d9\u06e6\u06d8\u06d8\u06d7\u06e6\u06ec\u06d6\u06d6\u06d8\u06d8\u06db\u06e4\u06d9\u06e8\u06e7\u06d8\u06e5\u06df\u06df\u06d8\u06e5\u06e0\u06e8\u06d7\u06d6\u06ec\u06df\u06dc\u06e5\u06e2\u06e6\u06d8\u06e1\u06e6\u06d9";
                    continue;
                default:
                    continue;
            }
        }
    }

    /**
     * Same structure again; the transition and result cases appear in the opposite order, which
     * has no effect because a switch matches by value.
     */
    public static IExiRetainView.RetainButton getTertiaryButton(ExitRetainView outer) {
        String state = "\u06e2\u06e7\u06eb\u06e4\u06e7\u06ec\u06df\u06df\u06e2\u06e1\u06dc\u06e5\u06d8\u06e1\u06ec\u06eb\u06eb\u06df\u06e6\u06e5\u06d6\u06e5\u06d8\u06ec\u06e6\u06d8\u06db\u06d7\u06d6\u06d7\u06db\u06d7\u06d7\u06e2\u06df\u06ec\u06e4\u06da\u06ec\u06e7\u06e0\u06e5\u06e7";
        while (true) {
            // Combined mask specific to this accessor; the hash of the current key, mixed with it,
            // selects the transition or the return.
            switch (state.hashCode() ^ 0x184 ^ 0x3dd ^ 0x1d0 ^ 0x124cf354) {
                case -904978088:
                    state = "\u06df\u06e2\u06d6\u06eb\u06e5\u06df\u06e7\u06e7\u06e8\u06d6\u06e7\u06e7\u06da\u06dc\u06d8\u06d7\u06e5\u06e7\u06d8\u06e2\u06db\u06d6\u06d8\u06e2\u06e4\u06d6\u06e1\u06dc\u06db\u06d7\u06dc\u06e8\u06e0\u06ec\u06ec\u06dc\u06e2\u06d6\u06d8\u06e6\u06e4\u06da\u06e5\u06da\u06e7\u06d6\u06ec\u06e6\u06d8\u06e4\u06d7\u06d7";
                    continue;
                case -832011816:
                    return outer.retainButton;
                default:
                    continue;
            }
        }
    }

    /**
     * Fourth accessor of the same shape; its only return also yields outer.retainButton.
     */
    public static IExiRetainView.RetainButton getQuaternaryButton(ExitRetainView outer) {
        String state = "\u06d9\u06e5\u06da\u06e8\u06e6\u06e1\u06d8\u06e8\u06e5\u06d8\u06d7\u06db\u06e1\u06d8\u06e5\u06e1\u06da\u06db\u06e7\u06d6\u06d8\u06d8\u06e2\u06e1\u06d8\u06da\u06e6\u06d6\u06d8\u06e4\u06e0\u06d8\u06d9\u06e8\u06e6\u06d8\u06d7\u06e2\u06e5\u06dc\u06e7\u06d8\u06e5\u06db\u06e2\u06d7\u06d6\u06da\u06db\u06e8\u06d7\u06e2\u06e5\u06e2";
        while (true) {
            switch (state.hashCode() ^ 0x1d9 ^ 0x24 ^ 0x161 ^ 0x34ae6774) {
                case -1819413322:
                    return outer.retainButton;
                case -1639146044:
                    state = "\u06d6\u06e1\u06d6\u06d9\u06df\u06d9\u06d8\u06e4\u06ec\u06ec\u06d8\u06df\u06eb\u06e5\u06e2\u06d9\u06dc\u06d8\u06e0\u06d8\u06d6\u06e1\u06e1\u06d8\u06eb\u06e8\u06d9\u06e8\u06e0\u06dc\u06e6\u06e7\u06e6\u06d8\u06df\u06e4\u06eb\u06ec\u06d9\u06e5\u06e4\u06e4\u06ec\u06e8\u06e8\u06ec\u06d8\u06ec\u06e4\u06dc\u06e6\u06e0\u06dc\u06e5\u06d8\u06d8";
                    continue;
                default:
                    continue;
            }
        }
    }

    /**
     * Fifth accessor of the same shape, with its own key and mask.
     */
    public static IExiRetainView.RetainButton getQuinaryButton(ExitRetainView outer) {
        String state = "\u06e8\u06e8\u06e8\u06e7\u06e2\u06e2\u06d6\u06e2\u06e0\u06d9\u06e6\u06dc\u06d8\u06e2\u06e8\u06e8\u06e6\u06db\u06d6\u06d8\u06d8\u06ec\u06e7\u06dc\u06e2\u06eb\u06e5\u06d9\u06da\u06e1\u06e5\u06d8\u06e0\u06eb\u06dc\u06e8\u06d7\u06df\u06d7\u06d8\u06e6\u06e2\u06e0\u06e1";
        while (true) {
            switch (state.hashCode() ^ 0x43 ^ 0xc7 ^ 0x20d ^ 0xe5f758cc) {
                case -620170371:
                    state = "\u06eb\u06eb\u06da\u06e8\u06e6\u06ec\u06e4\u06d6\u06e6\u06d8\u06eb\u06d7\u06ec\u06db\u06e0\u06d7\u06da\u06d7\u06d7\u06e8\u06eb\u06e0\u06d9\u06e4\u06eb\u06e0\u06dc\u06e4\u06e8\u06dc\u06d8\u06e8\u06e5\u06e8\u06d8\u06e7\u06e6\u06d6\u06e5\u06eb\u06e5\u06d8\u06e0\u06e0\u06e8\u06d8";
                    continue;
                case 478612513:
                    return outer.retainButton;
                default:
                    continue;
            }
        }
    }

    /**
     * Sixth accessor of the same shape; its only return also yields outer.retainButton, so all six
     * return the same object.
     */
    public static IExiRetainView.RetainButton getSenaryButton(ExitRetainView outer) {
        String state = "\u06e7\u06ec\u06e6\u06d8\u06e7\u06d9\u06df\u06dc\u06e2\u06d8\u06e6\u06e1\u06e1\u06eb\u06e4\u06eb\u06e6\u06e7\u06e6\u06db\u06e5\u06db\u06e7\u06db\u06d8\u06e6\u06e6\u06e7\u06d8\u06df\u06ec\u06d6\u06d9\u06e1\u06e5\u06db\u06e5\u06e1\u06ec\u06e0\u06d9\u06d9\u06df";
        while (true) {
            switch (state.hashCode() ^ 0x17c ^ 0x1dd ^ 0x1f6 ^ 0xda6f5a2a) {
                case -1162566892:
                    state = "\u06e4\u06d9\u06da\u06ec\u06df\u06e7\u06da\u06ec\u06d6\u06d8\u06db\u06e1\u06dc\u06e0\u06df\u06e0\u06e6\u06ec\u06dc\u06d8\u06db\u06dc\u06d8\u06e8\u06e2\u06ec\u06e5\u06e2\u06eb\u06eb\u06e0\u06d8\u06d8\u06eb\u06e2\u06e1\u06e2\u06e2\u06d8\u06d8";
                    continue;
                case -283026897:
                    return outer.retainButton;
                default:
                    continue;
            }
        }
    }

    /**
     * Runs on every focus change of this view because the constructor registered it; the view and
     * focus flag arguments are not consulted in the body.
     */
    @Override
    public void onFocusChange(View view, boolean value) {
        // Local holder for the retain button; it starts as null and is assigned in the case that
        // reads retainButton, before the null check reads it.
        IExiRetainView.RetainButton target = null;
        // Entry key for the outer loop; the cases below reassign it to move between steps until
        // the return case is reached.
        String state = "\u06db\u06e4\u06d6\u06d8\u06e6\u06d7\u06e5\u06eb\u06e1\u06dc\u06e7\u06d9\u06e6\u06d8\u06e2\u06e0\u06d9\u06e4\u06d7\u06e8\u06e5\u06e8\u06e7\u06d8\u06d6\u06d6\u06dc\u06e7\u06da\u06e7\u06e0\u06e7\u06e5\u06df\u06ec\u06e2\u06ec\u06ec\u06e7";
        outerLoop: while (true) {
            // Outer dispatch: the constants combine into one mask, and hash-mask pairs pick steps
            // for fetching the button, running the null check, notifying the controller or
            // returning.
            switch (state.hashCode() ^ 0x85 ^ 0x3e9 ^ 0x2e ^ 0x70895454) {
                case -2065702669:
                    // Requires target to be an ExitRetainControllerListener, or the cast throws;
                    // the listener's outer field is what the controller receives.
                    ExitRetainController.onFocusChanged(((ExitRetainControllerListener) target).outer);
                    state = "\u06d7\u06d7\u06dc\u06d9\u06d7\u06eb\u06e8\u06df\u06e1\u06db\u06ec\u06df\u06d7\u06d9\u06df\u06e6\u06da\u06e4\u06ec\u06e7\u06db\u06e5\u06e0\u06d6\u06ec\u06eb\u06d8\u06d8\u06e6\u06d7\u06ec\u06da\u06d7\u06d8\u06d8\u06d7\u06d7\u06e8\u06d9\u06d6\u06d8\u06da\u06da\u06e4\u06df\u06d6\u06dc\u06d8\u06e4\u06d9\u06db\u06dc\u06e1\u06df\u06db\u06d8\u06d8";
                    continue;
                // Sole exit of the handler; all other cases go around the loop again.
                case -1345904401:
                    return;
                case -916382049:
                    state = "\u06e1\u06df\u06e5\u06d8\u06db\u06d8\u06e5\u06d8\u06d9\u06da\u06db\u06e2\u06eb\u06df\u06da\u06d8\u06e7\u06d8\u06da\u06d8\u06dc\u06d8\u06d9\u06d9\u06ec\u06e6\u06db\u06d9\u06e4\u06d6\u06d8\u06e8\u06d7\u06d9\u06e0\u06dc\u06dc\u06dc\u06e4\u06ec\u06e6\u06dc\u06e5\u06d8";
                    continue;
                // Nested step: runs a middle loop whose cases leave only by setting the outer key
                // and continuing outerLoop, so control never falls through into the next case.
                case -165978539:
                    {
                        String innerState = "\u06e4\u06d6\u06d8\u06d8\u06d9\u06e8\u06e0\u06dc\u06da\u06dc\u06e7\u06e8\u06e7\u06d8\u06e0\u06e1\u06da\u06e5\u06e7\u06e6\u06d8\u06e5\u06dc\u06dc\u06d8\u06d7\u06e1\u06e0\u06d6\u06db\u06e1\u06e7\u06dc\u06e5\u06d8\u06e4\u06eb\u06e0\u06e4\u06e6\u06df\u06eb\u06e6\u06d8\u06eb\u06d9\u06e5\u06d7\u06e6\u06d8\u06e8\u06dc\u06e5\u06d8\u06e7\u06e6\u06e2\u06e2\u06e2\u06d8\u06d8";
                        middleLoop: while (true) {
                            // Middle loop keyed on its own string with a single mask; two cases
                            // pick the next outer step and the others advance the inner key.
                            switch (innerState.hashCode() ^ 0x1b921896) {
                                case -2087859902:
                                    state = "\u06d7\u06d7\u06dc\u06d9\u06d7\u06eb\u06e8\u06df\u06e1\u06db\u06ec\u06df\u06d7\u06d9\u06df\u06e6\u06da\u06e4\u06ec\u06e7\u06db\u06e5\u06e0\u06d6\u06ec\u06eb\u06d8\u06d8\u06e6\u06d7\u06ec\u06da\u06d7\u06d8\u06d8\u06d7\u06d7\u06e8\u06d9\u06d6\u06d8\u06da\u06da\u06e4\u06df\u06d6\u06dc\u06d8\u06e4\u06d9\u06db\u06dc\u06e1\u06df\u06db\u06d8\u06d8";
                                    continue outerLoop;
                                case -1961469005:
                                    state = "\u06dc\u06e0\u06db\u06e6\u06da\u06d6\u06d9\u06ec\u06d7\u06d6\u06eb\u06e6\u06d8\u06e6\u06d7\u06da\u06e6\u06e4\u06e8\u06d8\u06d8\u06e2\u06d8\u06e1\u06e5\u06e8\u06dc\u06e8\u06ec\u06d8\u06db\u06da\u06d7\u06d8\u06db\u06d8\u06e7";
                                    continue outerLoop;
                                case 164615448:
                                    {
                                        // Branches on whether a retain button is present
                                        String nullCheckState = "\u06e5\u06e8\u06e5\u06d8\u06e0\u06e7\u06ec\u06db\u06d9\u06d6\u06e8\u06e6\u06da\u06e4\u06e5\u06e1\u06e7\u06df\u06e2\u06d7\u06d6\u06e8\u06e0\u06e6\u06e6\u06d7\u06e6\u06e1\u06d8\u06e6\u06d9\u06e8";
                                        while (true) {
                                            // Innermost loop: one case picks the next key from
                                            // target's nullness, and two others carry the outcome
                                            // back to the middle loop by setting innerState.
                                            switch (nullCheckState.hashCode() ^ 0xfb227760) {
                                                case -1131615931:
                                                    // Outcome case of the null check: it changes the
                                                    // middle loop's key and leaves this innermost loop
                                                    // to continue the middle loop.
                                                    innerState = "\u06e5\u06e1\u06e8\u06d8\u06d7\u06df\u06e1\u06e4\u06e6\u06d8\u06da\u06db\u06e2\u06d6\u06da\u06e7\u06d7\u06d9\u06d7\u06e2\u06da\u06e8\u06d6\u06e1\u06ec\u06da\u06dc\u06e8\u06d8\u06d8\u06d8\u06e6\u06e8\u06df\u06db\u06df\u06dc\u06dc\u06d8\u06e4\u06e2\u06d9\u06e5\u06ec\u06e0\u06e4\u06e5\u06df\u06e2\u06d6\u06e8\u06d8\u06e7\u06e0\u06e8\u06e4\u06e0\u06df";
                                                    continue middleLoop;
                                                case -953914149:
                                                    // The null test on target is the one data-dependent
                                                    // branch in the handler; each result selects a
                                                    // different key, so the path taken next depends on
                                                    // whether a retain button was set.
                                                    nullCheckState = target != null
                                                            ? "\u06db\u06e4\u06e5\u06d8\u06eb\u06ec\u06d6\u06d8\u06df\u06dc\u06dc\u06ec\u06d8\u06e4\u06e6\u06d9\u06e6\u06e8\u06d8\u06d8\u06d6\u06e5\u06e2\u06eb\u06d6\u06e6\u06e8\u06df\u06e8\u06d8\u06e6\u06db\u06e4"
                                                            : "\u06e6\u06db\u06e8\u06e8\u06e0\u06e4\u06dc\u06e5\u06d7\u06d9\u06e8\u06d8\u06e5\u06e1\u06e2\u06d9\u06da\u06e0\u06e8\u06e7\u06e7\u06e2\u06d9\u06e4\u06ec\u06ec\u06d7\u06da\u06d6\u06d8\u06e1\u06e8\u06e7\u06d8\u06e6\u06e8\u06d6";
                                                    continue;
                                                case -157276909:
                                                    nullCheckState = "\u06e5\u06db\u06d8\u06d8\u06dc\u06db\u06d7\u06e6\u06e8\u06e8\u06d8\u06d8\u06db\u06eb\u06e0\u06df\u06eb\u06d8\u06d8\u06e0\u06e1\u06d7\u06e8\u06e7\u06d7\u06eb\u06e5\u06e7\u06d8\u06e2\u06d9\u06e6\u06da\u06df\u06e6\u06d8\u06e6\u06d9\u06e8\u06d7\u06e0\u06e7\u06df\u06e5\u06e6";
                                                    continue;
                                                // The other outcome of the null check, reached
                                                // through a different key, so the two results lead
                                                // to separate steps of the middle loop.
                                                case 1335382038:
                                                    innerState = "\u06e1\u06e6\u06e7\u06d8\u06e0\u06eb\u06e1\u06d8\u06e2\u06e1\u06e6\u06e8\u06e4\u06d6\u06d6\u06e4\u06e1\u06dc\u06dc\u06db\u06e6\u06e2\u06e1\u06d8\u06e2\u06e0\u06d8\u06d8\u06e0\u06e8\u06e0\u06d6\u06d7\u06eb\u06e1\u06e7\u06db\u06d6\u06dc\u06eb\u06df\u06da\u06dc\u06d8\u06d6\u06e1\u06dc\u06d8";
                                                    continue middleLoop;
                                                default:
                                                    continue;
                                            }
                                        }
                                    }
                                case 1520616562:
                                    innerState = "\u06e4\u06ec\u06e0\u06e5\u06db\u06e6\u06e6\u06ec\u06e4\u06e4\u06df\u06dc\u06d8\u06e0\u06dc\u06d8\u06d8\u06e0\u06df\u06e7\u06e2\u06db\u06ec\u06ec\u06e4\u06d9\u06df\u06e5\u06d8\u06e2\u06da\u06e6\u06ec\u06d6\u06e0\u06d7\u06ec\u06ec\u06e2\u06e4\u06e7\u06dc\u06df\u06e4\u06dc\u06e1\u06d8\u06e8\u06e8\u06d8\u06df\u06eb\u06e6\u06d8\u06ec\u06d6\u06d6\u06d8";
                                    continue;
                                default:
                                    continue;
                            }
                        }
                    }
                // Fetch step: copies the inherited retainButton into target and moves to the next
                // key, so the null check sees this value rather than the initial null.
                case -20437117:
                    target = retainButton;
                    state = "\u06d9\u06e1\u06e5\u06e4\u06e1\u06d6\u06d8\u06e7\u06da\u06e6\u06e1\u06e0\u06e7\u06db\u06d8\u06d8\u06d8\u06e8\u06da\u06e1\u06e4\u06e5\u06e8\u06e6\u06dc\u06df\u06dc\u06ec\u06d8\u06d8\u06d7\u06db\u06e2\u06e5\u06e8\u06e6\u06e8\u06db\u06e7\u06e7\u06d6\u06db\u06e1\u06df\u06e2\u06dc\u06d7\u06e5\u06d8\u06e7\u06ec\u06db\u06e4\u06d8\u06e0\u06d9\u06d6\u06d8";
                    continue;
                case 574615993:
                    state = "\u06da\u06d6\u06dc\u06d8\u06e6\u06d7\u06db\u06d7\u06da\u06d8\u06e0\u06e2\u06e6\u06d8\u06e8\u06e5\u06d6\u06d6\u06e1\u06df\u06e6\u06da\u06d8\u06d8\u06d9\u06da\u06e6\u06e5\u06e7\u06dc\u06d8\u06e0\u06e4\u06e1\u06d8\u06df\u06e2\u06e0\u06db\u06d8\u06e6\u06db\u06e0\u06d6\u06d8\u06e8\u06dc\u06e6\u06d6\u06df\u06d7\u06d9\u06d7\u06db";
                    continue;
                case 2113697120:
                    state = "\u06e6\u06df\u06db\u06df\u06eb\u06eb\u06e6\u06e6\u06e7\u06d8\u06db\u06d7\u06eb\u06da\u06e0\u06d8\u06db\u06dc\u06e4\u06ec\u06d6\u06d8\u06db\u06e7\u06d8\u06d8\u06d7\u06db\u06e8\u06e7\u06e5\u06e4\u06e0\u06e4\u06d7\u06eb\u06db\u06d6\u06d7\u06eb\u06db\u06d6\u06df\u06dc\u06d8\u06d6\u06e7\u06db\u06e1\u06ec\u06e1\u06d8\u06e8\u06e7\u06e5\u06d8\u06e5\u06e8\u06e7";
                    continue;
                // Keys whose masked hash matches no label loop again without change.
                default:
                    continue;
            }
        }
    }
}
