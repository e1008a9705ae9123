/*
 * Plays a two-step "surprise" scale animation and a vertical shake on views, and animates a view
 * to a given scale. Every entry point returns early for a null view or when
 * DeviceUtils.isLmvEnabled() is true. Two-step surprise sets are kept in the shared runningSets
 * list so that a new surprise cancels any earlier one, and their listeners remove them again. The
 * tag_animation_surprise tag is set to TRUE when a surprise or shake begins, and the two-step
 * surprise and the shake set it back to FALSE when their sets end.
 */
package app.util;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.util.Log;
import android.view.View;

import com.norrovex.base.R;
import com.norrovex.uicompat.scale.ScaleSizeUtil;

import java.util.ArrayList;
import java.util.List;

public class AnimationUtil {
    /**
     * Holds each two-step surprise set from its start until its end or cancel listener removes it.
     */
    public static final List<AnimatorSet> runningSets = new ArrayList<>();

    /**
     * Returns the same live list, so removals made through it change runningSets itself.
     */
    public static List getRunningSets() {
        return runningSets;
    }

    public static void playSurprise(View view, boolean needCallback) {
        // Defaults: grow to 1.16 over 200 ms, then settle at 1.1 over another 200 ms.
        playSurpriseWithScales(view, needCallback, 1.16f, 1.1f, (long) 200, (long) 200);
    }

    public static void playSurpriseWithScales(View view, boolean needCallback,
                                              float scale, float finalScale, long duration, long duration2) {
        if (view == null || DeviceUtils.isLmvEnabled()) {
            return;
        }
        view.setTag(R.id.tag_animation_surprise, Boolean.TRUE);
        try {
            // clearAnimation stops view-framework animations only; the property animators started
            // here are cancelled by the loop below.
            view.clearAnimation();
        } catch (Exception e) {
        }
        // Sets started by earlier calls, on any view, are cancelled first, so only one surprise
        // plays at a time.
        // A copy: cancelling a set runs its end listener, which removes it from runningSets.
        for (AnimatorSet set : new ArrayList<>(runningSets)) {
            if (set == null) {
                continue;
            }
            try {
                set.cancel();
            } catch (Exception e) {
            }
        }
        if (needCallback) {
            //scale.
            ObjectAnimator scaleX = ObjectAnimator.ofFloat(view, "scaleX", new float[]{1.0f, scale});
            scaleX.setDuration(duration);

            ObjectAnimator scaleY = ObjectAnimator.ofFloat(view, "scaleY", new float[]{1.0f, scale});
            scaleY.setDuration(duration);

            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.playTogether(scaleX, scaleY);

            ObjectAnimator scaleX2 = ObjectAnimator.ofFloat(view, "scaleX", new float[]{scale, finalScale});
            scaleX2.setDuration(duration2);
            ObjectAnimator scaleY2 = ObjectAnimator.ofFloat(view, "scaleY", new float[]{scale, finalScale});
            scaleY2.setDuration(duration2);

            AnimatorSet set = new AnimatorSet();
            set.playTogether(scaleX2, scaleY2);

            AnimatorSet finalSet = new AnimatorSet();
            // playSequentially starts the settle step only after the grow step has ended.
            finalSet.playSequentially(animatorSet, set);
            finalSet.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animator) {
                    super.onAnimationEnd(animator);
                    // End also fires after a cancel, so the tag is cleared either way.
                    view.setTag(R.id.tag_animation_surprise, Boolean.FALSE);
                    try {
                        getRunningSets().remove(finalSet);
                    } catch (Exception ex) {
                    }
                }

                @Override
                public void onAnimationCancel(Animator animator) {
                    super.onAnimationCancel(animator);
                    try {
                        getRunningSets().remove(finalSet);
                    } catch (Exception ex) {
                    }
                }
            });
            finalSet.start();
            // The set is added after it starts so that the next call's cancel loop can find it.
            runningSets.add(finalSet);
        } else {
            // Without the callback the view just eases back to normal size through scaleTo.
            scaleTo(view, 1.0f);
        }
    }

    /**
     * Animates both axes to scale over 250 ms. A view that is GONE or INVISIBLE is left alone.
     */
    public static void scaleTo(View view, float scale) {
        if (view == null || DeviceUtils.isLmvEnabled()) {
            return;
        }
        try {
            if (view.getVisibility() == View.GONE || view.getVisibility() == View.INVISIBLE) {
                Log.e("AnimationUtil", "view is invisible,No need to execute animate");
                return;
            }
            // Cancelling the running property animation lets the new target replace the old one
            // instead of the two competing.
            view.animate().cancel();
            view.setVisibility(View.VISIBLE);
            view.animate().scaleX(scale).scaleY(scale).setDuration(250);
        } catch (IllegalArgumentException e) {
            Log.e("AnimationUtil", "illegalArgumentException :" + e.getMessage());
            // After this error the scale is reset to 1.0 at once, whatever scale was asked for.
            view.setScaleX(1.0f);
            view.setScaleY(1.0f);
        }
    }

    /**
     * Bounces the view upward twice over 650 ms (150 + 150 + 150 + 200). With animation false it
     * still sets the tag and cancels the view's property animation, but starts nothing.
     */
    public static void playShake(View view, boolean animation) {
        if (view == null || DeviceUtils.isLmvEnabled()) {
            return;
        }
        view.setTag(R.id.tag_animation_surprise, Boolean.TRUE);
        view.animate().cancel();
        if (animation) {
            // The 15-unit offset is scaled to the screen height; negative translationY moves the
            // view up.
            int offset = ScaleSizeUtil.getInstance().scaleHeight(15);
            ObjectAnimator up1 = ObjectAnimator.ofFloat(view, "translationY", new float[]{0f, -offset});
            up1.setDuration(150);
            ObjectAnimator down1 = ObjectAnimator.ofFloat(view, "translationY", new float[]{-offset, 0f});
            down1.setDuration(150);
            ObjectAnimator up2 = ObjectAnimator.ofFloat(view, "translationY", new float[]{0f, -offset});
            up2.setDuration(150);
            ObjectAnimator down2 = ObjectAnimator.ofFloat(view, "translationY", new float[]{-offset, 0f});
            down2.setDuration(200);
            AnimatorSet finalSet = new AnimatorSet();
            // Shake sets are not added to runningSets, so a later surprise does not cancel them.
            finalSet.playSequentially(up1, down1, up2, down2);
            finalSet.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationCancel(Animator animator) {
                    super.onAnimationCancel(animator);
                    view.setTag(R.id.tag_animation_surprise, Boolean.FALSE);
                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    super.onAnimationEnd(animator);
                    view.setTag(R.id.tag_animation_surprise, Boolean.FALSE);
                }

            });
            finalSet.start();
        }
    }


}
