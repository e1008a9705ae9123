/*
 * Shows a privacy-consent popup driven by a TV remote and, on agreement, initializes the app's
 * SDKs before moving to SSSplashActivity. initViews registers this activity as the key and click
 * listener for the rule text and both buttons, and as the focus listener for the two buttons. It
 * also styles them by brand type and focuses the agree button. selectedButton is shared by onKey,
 * applyRuleHighlight and onClick: it records which of two links in the rule text is highlighted
 * and is passed to RuleDialog when the text is clicked. Agreeing clears "equity_key", runs
 * initSdks, sets "send_key", opens the splash and finishes, while exit only finishes.
 */
package com.quatetec.starryskylive.ui.act;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.kklive.sun.R;
import com.norrovex.base.SSBaseActivity;
import com.norrovex.base.data.DataUploader;
import com.norrovex.uicompat.scale.ScaleSizeUtil;
import c.m.e.prefs.PrefsStore;
import c.m.e.util.AppContextHolder;
import com.tencent.bugly.crashreport.CrashReport;
import com.uc.crashsdk.export.CrashApi;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.message.PushAgent;
import com.umeng.message.api.UPushRegisterCallback;
import com.umeng.message.common.inter.ITagManager;
import com.umeng.message.tag.TagManager;
import com.quatetec.starryskylive.console.XiriService;
import com.quatetec.tvsdk.utils.TvSDKLogger;

import app.base.common.brand.BrandUtils;
import app.api.ApiRequests;
import app.base.common.util.DrawableUtils;
import app.device.DeviceInfo;
import app.live.core.ui.dialog.RuleDialog;
import app.log.LogUploadHelper;
import app.util.AppConfig;
import app.util.AppConfig2;
import app.util.EpgCache;
import app.util.ProcessUtils;
import lib.base.core.view.FocusHelper;
import lib.live.app.BuildInfo;
import lib.live.app.tasks.TaskScheduler;
import lib.starry.base.data.DataManager;
import lib.starry.base.network.IpAddressManager;
import lib.starry.base.service.ServiceManager;
import lib.starry.base.util.AnalyticsConfig;
import lib.starry.base.util.HostManager;
import lib.starry.base.util.LaunchTracker;
import lib.starry.base.util.StartupHelper;

import java.util.HashMap;
import java.util.Map;

public class EquityActivity extends SSBaseActivity implements View.OnKeyListener, View.OnClickListener, View.OnFocusChangeListener {
    public TextView contentView, sureView, exitView;
    public int selectedButton = 0;// 高亮的规则链接：0 无, 1 第一个, 2 第二个

    /**
     * Picks the popup background by brand type. Types 1, 2 and 3 each have their own color pair,
     * types 4 and 5 share one, and any other value falls back to the type 1 pair. The third
     * argument is always 60 passed through scaleHeight.
     */
    public final GradientDrawable createButtonBackground() {
        int sourceType = BrandUtils.getBrandType("com.kklive.sun");
        if (sourceType == 1) {
            return DrawableUtils.createGradient(-2689824, -1, ScaleSizeUtil.getInstance().scaleHeight(60));
        } else if (sourceType == 2) {
            return DrawableUtils.createGradient(-5938, -1, ScaleSizeUtil.getInstance().scaleHeight(60));
        } else if (sourceType == 3) {
            return DrawableUtils.createGradient(-16506589, -16506589, ScaleSizeUtil.getInstance().scaleHeight(60));
        } else if (sourceType == 4 || sourceType == 5) {
            return DrawableUtils.createGradient(-14737632, -14737632, ScaleSizeUtil.getInstance().scaleHeight(60));
        }
        return DrawableUtils.createGradient(-2689824, -1, ScaleSizeUtil.getInstance().scaleHeight(60));
    }

    /**
     * Called only for brand types 4 and 5, from initViews and onFocusChange, to swap between a
     * focused and an unfocused color pair.
     */
    public final GradientDrawable createFocusBackground(boolean hasFocus) {
        int backgroundColor = hasFocus ? -2204338: -2105377;
        int textColor = hasFocus ? -16011: -2105377;

        return DrawableUtils.createFocusGradient(backgroundColor, textColor, ScaleSizeUtil.getInstance().scaleHeight(60));
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void initViews() {
        super.initViews();
        // 1. 初始化布局根节点
        RelativeLayout rootLayout = (RelativeLayout) findViewById(R.id.privacy_root);
        ScaleSizeUtil.getInstance().scaleViewNew(rootLayout);

        // 2. 设置弹窗背景
        View bgView = findViewById(R.id.privacy_bg);
        GradientDrawable popupBg = createButtonBackground();
        bgView.setBackground(popupBg);

        // 3. 初始化控件
        contentView = findViewById(R.id.privacy_content);
        sureView = findViewById(R.id.privacy_sure);
        exitView = findViewById(R.id.privacy_exit);

        // 4. 设置焦点导航
        contentView.setOnKeyListener(this);
        sureView.setOnKeyListener(this);
        exitView.setOnKeyListener(this);

        sureView.setOnClickListener(this);
        exitView.setOnClickListener(this);
        contentView.setOnClickListener(this);
        // 5. 设置隐私协议高亮内容
        applyRuleHighlight();
        int sourceType = BrandUtils.getBrandType("com.kklive.sun");
        if (sourceType == 4 || sourceType == 5) {
            sureView.setBackground(createFocusBackground(false));
            exitView.setBackground(createFocusBackground(false));
        }


        sureView.setOnFocusChangeListener(this);
        exitView.setOnFocusChangeListener(this);

        // Starting on agree means the first DPAD_UP from either button moves to the text with link
        // 1 selected.
        sureView.requestFocus();
        uploadEvent("privacy_popup_show");
    }

    /**
     * Static so it works with any Context; it writes into the same "equity" preferences file that
     * resetEquityFlag uses.
     */
    public static void saveSendKey(Context ctx, boolean value) {
        PrefsStore spUtils = new PrefsStore(ctx, "equity");
        spUtils.putBoolean("send_key", value);
    }

    /**
     * 初始化各类 SDK
     */
    public void initSdks(Context ctx) {
        // ApiRequests is initialized before the process check, so a secondary process gets it even
        // when the rest is skipped; HostManager later reads its host.
        ApiRequests.getInstance().init(ctx);
        // In a non-main process, the rest runs only when AppConfig2.shouldSkipInit returns false;
        // the main process always continues.
        if (!ProcessUtils.isMainProcess(ctx)) {
            if (AppConfig2.shouldSkipInit(ctx)) {
                return;
            }
        }
        // Runs before initAppComponents, whose crash-report and Umeng setup read the market
        // channel from AppConfig2.
        AppConfig2.init(ctx, "com.kklive.sun", "1.0.1016(sunfix)", 1043, "cjzm_2", "release", "YOUR_APP_KEY", "YOUR_UMENG_APP_KEY");
        // 启动xiri服务
        Intent xiriIntent = new Intent(ctx, XiriService.class);
        // startService is called on this activity rather than on ctx; the two are the same object
        // when the call comes from onPrivacyAgreed.
        startService(xiriIntent);

        IpAddressManager.init(ctx);
        AnalyticsConfig.init("YOUR_APP_KEY","com.kklive.sun", "1.0.1016(sunfix)", 1043, BuildInfo.flavor, "release");
        DeviceInfo.getInstance(ctx).init();
        LogUploadHelper.initLogging(ctx);
        DataManager.getInstance().init(ctx);
        LaunchTracker.init(getApplication());
        // initAppComponents returns early outside the main process, so crash reporting, Umeng and
        // StartupHelper start only in the main process.
        initAppComponents();
        HostManager.getInstance().init(getApplicationContext(), ApiRequests.getInstance().getHost());
        // Debug is forced off before TvSDKLogger reads AppConfig.isDebug() two lines below.
        AppConfig.setDebug(false);
        ServiceManager.getInstance().init(ctx);
        TvSDKLogger.init(ctx, AppConfig.isDebug());
        TaskScheduler.start();
        TaskScheduler.start();
        EpgCache.getInstance().initDb(ctx);
        AppContextHolder.init(ctx);
    }

    /**
     * Sets the Bugly strategy to upload from any process and to tag reports with the market
     * channel; the false argument is Bugly's debug flag.
     */
    public final void initCrashReport(Context ctx) {
        CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(ctx);
        strategy.setUploadProcess(true);
        strategy.setAppChannel(AppConfig2.getMarketChannel());
        CrashReport.initCrashReport(ctx, "YOUR_BUGLY_APP_ID", false, strategy);
    }

    /**
     * preInit runs on the calling thread, while the full init, the crash info update and push
     * registration run on a new thread, so this method returns before registration finishes.
     */
    public final void initUmeng(Context ctx) {
        UMConfigure.setLogEnabled(false);
        UMConfigure.preInit(ctx, "YOUR_UMENG_APP_KEY", AppConfig2.getMarketChannel());
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Any Throwable from init or the crash info update is swallowed, and push
                    // registration still runs afterwards.
                    UMConfigure.init(ctx, "YOUR_UMENG_APP_KEY", AppConfig2.getMarketChannel(), 2, "YOUR_UMENG_MESSAGE_SECRET");
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("mCallNativeDefaultHandler", true);
                    CrashApi.getInstance().updateCustomInfo(bundle);
                } catch (Throwable throwable) {
                }
                // Both callbacks upload a "um_push" event with "result" set to true or false; only
                // success stores the device token and adds the "multi_type_support" tag.
                PushAgent.getInstance(ctx).register(new UPushRegisterCallback() {
                    @Override
                    public void onSuccess(String deviceToken) {
                        Map<String, Object> map = new HashMap<>();
                        map.put("result", true);
                        DataUploader.uploadUm(ctx, "um_push", map);
                        AnalyticsConfig.setDeviceToken(deviceToken);
                        PushAgent.getInstance(ctx).getTagManager().addTags(new TagManager.TCallBack() {
                            @Override
                            public void onMessage(boolean isSuccess, ITagManager.Result result) {
                            }
                        }, "multi_type_support");
                    }

                    @Override
                    public void onFailure(String s, String s1) {
                        Map<String, Object> map = new HashMap<>();
                        map.put("result", false);
                        DataUploader.uploadUm(ctx, "um_push", map);
                    }
                });
            }
        });
        thread.start();
    }

    public final void initAppComponents() {
        if (!ProcessUtils.isMainProcess(getApplicationContext())) {
            return;
        }
        initCrashReport(this);
        initUmeng(this);

        StartupHelper.init(this);

    }
    /**
     * Flags and SDKs are set up before SSSplashActivity starts, and finish closes the popup so it
     * is not left behind the splash.
     */
    public final void onPrivacyAgreed() {
        // 重置equity_key
        resetEquityFlag(EquityActivity.this);
        // 调用公共SDK初始化
        initSdks(EquityActivity.this);
        saveSendKey(this, true);
        startActivity(new Intent(EquityActivity.this, SSSplashActivity.class));
        finish();
    }

    public final void uploadEvent(String event) {
        DataUploader.uploadUm(this, event, null, true);
    }

    /**
     * Writes false to "equity_key" in the "equity" preferences.
     */
    public void resetEquityFlag(Context context) {
        PrefsStore spUtils = new PrefsStore(context, "equity");
        spUtils.putBoolean("equity_key", false);
    }

    /**
     * Rebuilds every span from the string resource on each call, so earlier highlights never
     * accumulate. In state 0 both links are underlined in the highlight color. In state 1 or 2 the
     * chosen link gets a highlight-color background and text color -1, while the other link stays
     * underlined.
     */
    public final void applyRuleHighlight() {
        String fullText = getResources().getString(R.string.app_rule);
        SpannableString spannable = new SpannableString(fullText);

        // 定义颜色常量
        int sourceType = BrandUtils.getBrandType("com.kklive.sun");
        int HIGHLIGHT_COLOR;
        if (sourceType == 4 || sourceType == 5) {
            HIGHLIGHT_COLOR = -2204338;
        } else {
            HIGHLIGHT_COLOR = getResources().getColor(R.color.theme_end);
        }

        // These are fixed offsets into R.string.app_rule, with end exclusive: characters 49 to 54
        // and 56 to 61, six characters each. Any change to that string must keep both ranges in
        // bounds, or setSpan throws IndexOutOfBoundsException.
        int start = 49, end = 55, start2 = 56, end2 = 62;
        if (selectedButton == 0) {
            spannable.setSpan(new UnderlineSpan(), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannable.setSpan(new UnderlineSpan(), start2, end2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannable.setSpan(new ForegroundColorSpan(HIGHLIGHT_COLOR), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannable.setSpan(new ForegroundColorSpan(HIGHLIGHT_COLOR), start2, end2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else if (selectedButton == 1) {
            spannable.setSpan(new BackgroundColorSpan(HIGHLIGHT_COLOR), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannable.setSpan(new ForegroundColorSpan(-1), start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            spannable.setSpan(new UnderlineSpan(), start2, end2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannable.setSpan(new ForegroundColorSpan(HIGHLIGHT_COLOR), start2, end2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else if (selectedButton == 2) {
            spannable.setSpan(new UnderlineSpan(), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannable.setSpan(new ForegroundColorSpan(HIGHLIGHT_COLOR), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannable.setSpan(new BackgroundColorSpan(HIGHLIGHT_COLOR), start2, end2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannable.setSpan(new ForegroundColorSpan(-1), start2, end2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }

        contentView.setText(spannable);
    }

    @Override
    public void onClick(View v) {
        // Views are matched by id, so the three views need distinct ids in the layout.
        if (v.getId() == sureView.getId()) {
            uploadEvent("privacy_popup_agree");
            onPrivacyAgreed();
        } else if (v.getId() == exitView.getId()) {
            //离开app
            uploadEvent("privacy_popup_quit");
            finish();
        } else if (v.getId() == contentView.getId()) {
            //显示规则对话框
            RuleDialog.show(selectedButton, getSupportFragmentManager());
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        FocusHelper.onFocusChanged(v, hasFocus);
        // The focus listener is set only on the two buttons, so the rule text never reaches this
        // restyling.
        if (v instanceof TextView) {
            Resources resources = getResources();
            ((TextView) v).setTextColor(resources.getColor(hasFocus ? R.color.white : R.color.black_80));

            // The text color changes for every brand; only brand types 4 and 5 also swap the
            // background.
            int sourceType = BrandUtils.getBrandType("com.kklive.sun");
            if (sourceType == 4 || sourceType == 5) {
                v.setBackground(createFocusBackground(hasFocus));
            }
        }
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // BACK is consumed on both key-down and key-up, so it never closes the popup while one of
        // the three views has focus.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            //屏蔽返回
            return true;
        } else {
            // Only key-down events move focus or change the selection; other events return false
            // and get default handling.
            if (event.getAction() != KeyEvent.ACTION_DOWN) {
                return false;
            }
            int id = v.getId();
            // Example: on agree, UP sets selectedButton to 1 and focuses the text. LEFT or RIGHT
            // on the text then switches between 1 and 2, and DOWN resets it to 0 and returns to
            // agree.
            if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                if (id == sureView.getId() || id == exitView.getId()) {
                    selectedButton = 1;
                    contentView.requestFocus();
                    applyRuleHighlight();
                    return true;
                }
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                if (id == contentView.getId()) {
                    selectedButton = 0;
                    applyRuleHighlight();
                    sureView.requestFocus();
                    return true;
                }
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                if (id == contentView.getId()) {
                    // Re-rendering is skipped when that link is already selected, but the key is
                    // still consumed so focus stays on the text.
                    if (selectedButton != 1) {
                        selectedButton = 1;
                        applyRuleHighlight();
                    }
                    return true;
                } else if (id == exitView.getId()) {
                    sureView.requestFocus();
                    return true;
                }
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                if (id == contentView.getId()) {
                    if (selectedButton != 2) {
                        selectedButton = 2;
                        applyRuleHighlight();
                    }
                    return true;
                } else if (id == sureView.getId()) {
                    exitView.requestFocus();
                    return true;
                }
            }
        }
        // Unhandled key and view combinations return false, so the system's default focus search
        // applies.
        return false;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_privacy;
    }
}
