package com.norrovex.base;

/**
 * View ID constants, copied into callers when they compile. A changed value reaches only code
 * rebuilt against this class.
 */
public final class R$id {
    public static final int fragment_channelpopad_img = 2131362073;
    public static final int fragment_channelpopad_qrcontainer = 2131362074;
    public static final int fragment_channelpopad_videocontainer = 2131362075;
    public static final int iv_toast_icon = 2131362157;
    public static final int linear_toast_common = 2131362198;
    public static final int pop_ad = 2131362387;
    public static final int raltenia_focus = 2131362388;
    public static final int tag_animation_background = 2131362512;
    public static final int tag_animation_surprise = 2131362513;
    public static final int tag_qr_view = 2131362514;
    public static final int tag_url_view = 2131362519;
    public static final int tv_toast_txt = 2131362569;

    private R$id() {
    }
}
