/*
 * Keeps one shared manager that finds the host screen's banner slot and shows a downloaded ad
 * image there in place of the host's own banner. findHostViews must run first. It stores either
 * the newer FrameLayout slot or, when the host lacks that id, a RelativeLayout it wraps around the
 * older banner image. showBanner then makes the slot hold two image children, the host banner at
 * index 0 and the ad view at index 1, hides both, and asks ImageLoader for the picture.
 * AdLoadCallback reveals the ad only once loading succeeds, and clearViews drops every stored
 * view.
 */
package com.quatetec.plugin.banner;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.core.view.ViewCompat;
import androidx.fragment.app.FragmentActivity;

import com.norrovex.uicompat.scale.ScaleSizeUtil;
import com.quatetec.plugin.image.ImageLoader;
import com.quatetec.plugin.utils.PluginLogger;
import com.quatetec.plugin.utils.SpiderConfig;

public class BannerManager {
    /**
     * The lint suppression is needed because the singleton keeps View fields, which hold their
     * Activity; clearViews, called from PageObserver when its callbacks are unregistered, is what
     * releases them.
     */
    @SuppressLint("StaticFieldLeak")
    private static BannerManager instance;

    private BannerManager() {
    }

    /**
     * Creates the instance lazily with no locking; the views it manages must be touched only on
     * the UI thread anyway.
     */
    public static BannerManager getInstance() {
        if (instance == null) instance = new BannerManager();
        return instance;
    }

    /**
     * At most one of these two containers is non-null after findHostViews succeeds, and showBanner
     * checks the frame layout first.
     */
    FrameLayout frameContainer;// Android V2
    RelativeLayout bannerContainer;// Android V1
    /**
     * The ad image this class creates, kept as child 1 of whichever container is in use.
     */
    ImageView adBannerView;
    /**
     * The host's original banner image, kept as child 0 of the container.
     */
    private ImageView currentBannerView;

    public void hideAdView() {
        DeviceInfo.setVisibility(View.GONE, adBannerView);
    }

    /**
     * Nothing is detached from the view hierarchy here; only the references are dropped. A pending
     * AdLoadCallback then sees a null ad view and returns.
     */
    public void clearViews() {
        bannerContainer = null;
        frameContainer = null;
        currentBannerView = null;
        adBannerView = null;
    }

    public void findHostViews(FragmentActivity activity) {
        try {
            // getIdentifier returns 0 when the host has no resource by that name, which is how the
            // older layout is detected.
            int bannerAdContainerResId = activity.getResources().getIdentifier("main_shopContainer", "id", activity.getPackageName());

            PluginLogger.d("host_banner_manager", "updateBannerView, bannerAdContainerResId:" + bannerAdContainerResId);
            if (bannerAdContainerResId == 0) {
                //V1版
                int channelBannerId = activity.getResources()
                        .getIdentifier("main_channelbanner", "id", activity.getPackageName());

                // wrapBannerView rejects a missing view or a zero id, so a host lacking both ids
                // ends with both containers null, and showBanner then returns early.
                ImageView bannerView = activity.findViewById(channelBannerId);
                PluginLogger.d("host_banner_manager", "findHostHomeViews, bannerView:" + bannerView);
                RelativeLayout bannerContainerV1 = wrapBannerView(activity, channelBannerId, bannerView);
                PluginLogger.d("host_banner_manager", "findHostHomeViews, bannerContainerV1:" + bannerContainerV1);
                this.bannerContainer = bannerContainerV1;
                this.frameContainer = null;
            } else {
                // This layout's container is used as found; no wrapping is needed.
                FrameLayout bannerContainerV2 = activity.findViewById(bannerAdContainerResId);
                PluginLogger.d("host_banner_manager", "findHostHomeViews, bannerContainerV2:" + bannerContainerV2);
                this.bannerContainer = null;
                this.frameContainer = bannerContainerV2;
            }
        } catch (Throwable e) {
            PluginLogger.d("host_banner_manager", "updateBannerView exp:" + Log.getStackTraceString(e));
        }
    }

    @SuppressLint("ResourceType")
    private RelativeLayout wrapBannerView(Activity activity, int bannerViewId, ImageView bannerView) {
        if (bannerView == null || bannerViewId == 0) {
            PluginLogger.d("host_banner_manager", "wrapBannerView return null.");
            return null;
        }
        ViewGroup bannerParent = (ViewGroup) bannerView.getParent();
        int index = -1;
        int count = bannerParent.getChildCount();
        // Scans direct children only and stops at the first id match, giving the position the
        // wrapper must take so the order of siblings stays the same.
        for (int i = 0; i < count; i++) {
            if (bannerParent.getChildAt(i).getId() == bannerViewId) {
                index = i;
                break;
            }
        }

        if (index == -1) {
            PluginLogger.d("host_banner_manager", "wrapBannerView index=-1");
            return null;
        }

        // The banner must leave its parent before it goes into the wrapper, because adding a view
        // that still has a parent throws IllegalStateException.
        bannerParent.removeViewAt(index);//先把原来的bannerView从父布局中删掉
        RelativeLayout container = new RelativeLayout(activity);
        // -1, -1 is MATCH_PARENT on both sides, so the wrapper fills the space the parent gives
        // that slot. The banner inside uses -2 (WRAP_CONTENT) and sits on the wrapper's bottom
        // edge.
        bannerParent.addView(container, index, new RelativeLayout.LayoutParams(-1, -1));
        container.removeAllViews();

        // FIT_XY stretches the image to whatever size the view gets, without keeping its aspect
        // ratio.
        bannerView.setScaleType(ImageView.ScaleType.FIT_XY);

        RelativeLayout.LayoutParams bannerLp = new RelativeLayout.LayoutParams(-2, -2);
        bannerLp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        container.addView(bannerView, bannerLp);
        return container;
    }

    public void setBannerVisible(boolean visible) {
        // Both banner images are hidden first whatever the argument is; only the containers'
        // visibility depends on it.
        DeviceInfo.setVisibility(View.GONE, currentBannerView, adBannerView);
        DeviceInfo.setVisibility(visible ? View.GONE : View.VISIBLE, bannerContainer, frameContainer);
    }

    /**
     * Takes the ad image URL and its size in design units. A width or height of zero or less falls
     * back to the default before scaling; for example, showBanner(url, 0, 300) passes 1920 and 300
     * to ScaleSizeUtil.
     */
    public void showBanner(String adImgUrl, int width, int height) {
        // A null or empty URL hides any ad view already shown and leaves the host banner as it is.
        if (TextUtils.isEmpty(adImgUrl)) {
            PluginLogger.d("host_banner_manager", "showBanner return, adImgUrl is null...");
            hideAdView();
            return;
        }
        FrameLayout bannerAdView = frameContainer;// Android V2
        RelativeLayout bannerAdContainer = bannerContainer;// Android V1
        // Without a prior successful findHostViews there is nowhere to draw, so the call does
        // nothing.
        if (bannerAdContainer == null && bannerAdView == null) {
            PluginLogger.d("host_banner_manager", "showBanner return, bannerAdView or bannerAdContainer is null...");
            return;
        }

        //------【默认1920 * 260】----------
        width = ScaleSizeUtil.getInstance().scaleWidth(width <= 0 ? 1920 : width);
        height = ScaleSizeUtil.getInstance().scaleHeight(height <= 0 ? 260 : height);
        PluginLogger.d("host_banner_manager", "adImgUrl:" + adImgUrl + ",width:" + width + ",height:" + height);
        try {
            if (bannerAdView != null) {
                int childCount = bannerAdView.getChildCount();
                // Exactly two children means an earlier call already set up the slot, so that pair
                // is reused. Any other count rebuilds the slot from child 0 and discards later
                // children. For example, with 1 child the host banner stays at index 0 and a new
                // ad view is added at index 1.
                if (childCount != 2) {
                    // If child 0 is not an ImageView this throws ClassCastException, and the catch
                    // below shows the host banner again.
                    ImageView oldBannerViewV1 = childCount > 0 ? (ImageView) bannerAdView.getChildAt(0) : null;
                    if (oldBannerViewV1 == null) return;
                    bannerAdView.removeAllViews();
                    FrameLayout.LayoutParams bannerLpV1 = new FrameLayout.LayoutParams(-1, 1);
                    bannerLpV1.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
                    bannerAdView.addView(oldBannerViewV1, 0, bannerLpV1);
                    currentBannerView = oldBannerViewV1;

                    ImageView mBannerViewV1 = new ImageView(bannerAdView.getContext());
                    // generateViewId gives an id that does not clash with ids that come from
                    // resources.
                    mBannerViewV1.setId(ViewCompat.generateViewId());
                    mBannerViewV1.setScaleType(ImageView.ScaleType.FIT_XY);
                    bannerAdView.addView(mBannerViewV1, 1, bannerLpV1);
                    adBannerView = mBannerViewV1;
                } else {
                    currentBannerView = (ImageView) bannerAdView.getChildAt(0);
                    adBannerView = (ImageView) bannerAdView.getChildAt(1);
                }
            } else {
                int childCount = bannerAdContainer.getChildCount();
                // Same rebuild as above for the wrapped layout, using bottom-aligned WRAP_CONTENT
                // params instead.
                if (childCount != 2) {
                    ImageView oldBannerViewV2 = childCount > 0 ? (ImageView) bannerAdContainer.getChildAt(0) : null;
                    if (oldBannerViewV2 == null) return;
                    bannerAdContainer.removeAllViews();
                    RelativeLayout.LayoutParams bannerLpV2 = new RelativeLayout.LayoutParams(-2, -2);
                    bannerLpV2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    bannerAdContainer.addView(oldBannerViewV2, 0, bannerLpV2);
                    currentBannerView = oldBannerViewV2;

                    ImageView mBannerViewV2 = new ImageView(bannerAdContainer.getContext());
                    mBannerViewV2.setId(ViewCompat.generateViewId());
                    mBannerViewV2.setScaleType(ImageView.ScaleType.FIT_XY);
                    bannerAdContainer.addView(mBannerViewV2, bannerLpV2);
                    adBannerView = mBannerViewV2;
                } else {
                    currentBannerView = (ImageView) bannerAdContainer.getChildAt(0);
                    adBannerView = (ImageView) bannerAdContainer.getChildAt(1);
                }
            }

            PluginLogger.d("host_banner_manager", "showBanner, oldBannerView:" + currentBannerView + ",mBannerView:" + adBannerView);
            // Both images stay hidden until the callback reports a successful load, so a failed
            // download leaves neither image visible.
            DeviceInfo.setVisibility(View.GONE, currentBannerView, adBannerView);

            // The tag id is looked up in the plugin context's package. If it is absent, id 0 makes
            // setTag throw IllegalArgumentException and the fallback below runs.
            int tagUrl = SpiderConfig.getContext().getResources()
                    .getIdentifier("tag_url_view", "id", SpiderConfig.getContext().getPackageName());

            // FrameLayout and RelativeLayout params both extend MarginLayoutParams, so this cast
            // holds in either layout.
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) adBannerView.getLayoutParams();
            lp.width = width;
            lp.height = height;
            adBannerView.setLayoutParams(lp);

            // The URL is stored under the resource-id key with a "plugin_" prefix. That key is
            // passed to ImageLoader along with a callback that carries the scaled size.
            adBannerView.setTag(tagUrl, "plugin_" + adImgUrl);
            ImageLoader.getInstance().displayImage(adImgUrl, adBannerView, tagUrl, new AdLoadCallback(this, width, height));

        } catch (Throwable e) {
            //广告异常时候保证原布局的呈现，始终把原广告条显示
            DeviceInfo.setVisibility(View.VISIBLE, bannerContainer, frameContainer);
            DeviceInfo.setVisibility(View.GONE, adBannerView);
            DeviceInfo.setVisibility(View.VISIBLE, currentBannerView);
            PluginLogger.d("host_banner_manager", "showBanner exp:" + Log.getStackTraceString(e));
        }
    }

    /**
     * This is an inner class, so its bare field reads go to the enclosing manager, which is the
     * same object held in owner.
     */
    class AdLoadCallback implements ImageLoader.ImageLoadCallback {
        final BannerManager owner;
        final int width;
        final int height;

        AdLoadCallback(BannerManager owner, int width, int height) {
            this.owner = owner;
            this.width = width;
            this.height = height;
        }

        /**
         * Runs when ImageLoader reports success. It reveals the ad and the containers and leaves
         * the host banner hidden.
         */
        @Override
        public void onImageLoaded() {
            //加载成功再显示
            if (adBannerView == null) {
                // clearViews ran while the image loaded: there is no banner left to show.
                return;
            }
            DeviceInfo.setVisibility(View.VISIBLE, adBannerView, bannerContainer, frameContainer);
            // Posting puts the size check on the UI thread's queue after the current work. There
            // it reapplies the size that was captured when the load started.
            adBannerView.post(new LayoutSyncTask(this));
        }

        class LayoutSyncTask implements Runnable {
            final AdLoadCallback callback;

            LayoutSyncTask(AdLoadCallback callback) {
                this.callback = callback;
            }

            @Override
            public void run() {
                // Any throwable, such as a null ad view after clearViews, is swallowed and the
                // task does nothing.
                try {
                    ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) callback.owner.adBannerView.getLayoutParams();
                    // setLayoutParams is called only when the size differs, so an unchanged view
                    // does not request another layout. For example, a captured 1920x260 against
                    // current params of 1920x0 resets both fields and applies them.
                    if (lp.width != callback.width || lp.height != callback.height) {
                        lp.width = callback.width;
                        lp.height = callback.height;
                        callback.owner.adBannerView.setLayoutParams(lp);
                    }
                } catch (Throwable ignored) {
                }
            }
        }
    }
}
