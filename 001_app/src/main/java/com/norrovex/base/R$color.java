package com.norrovex.base;

/**
 * Color resource IDs held as compile-time constants. Each use is copied into the using class when
 * it compiles, so a changed value only takes effect in code rebuilt against it.
 */
public final class R$color {
    public static final int bg_commonlist_35 = 2131034146;
    public static final int bg_commonlist_60 = 2131034147;
    public static final int bg_commonlist_65 = 2131034148;
    public static final int bg_commonlist_80 = 2131034149;
    public static final int bg_commonlist_85 = 2131034150;
    public static final int bg_commonlist_90 = 2131034151;
    /**
     * Names run in string order, and each ID is one more than the one before. So black_100
     * (2131034156) sits between black_10 and black_15, not after black_95.
     */
    public static final int black = 2131034152;
    public static final int black_0 = 2131034153;
    public static final int black_1 = 2131034154;
    public static final int black_10 = 2131034155;
    public static final int black_100 = 2131034156;
    public static final int black_15 = 2131034157;
    public static final int black_20 = 2131034158;
    public static final int black_25 = 2131034159;
    public static final int black_30 = 2131034160;
    public static final int black_35 = 2131034161;
    public static final int black_40 = 2131034162;
    public static final int black_45 = 2131034163;
    public static final int black_5 = 2131034164;
    public static final int black_50 = 2131034165;
    public static final int black_55 = 2131034166;
    public static final int black_60 = 2131034167;
    public static final int black_65 = 2131034168;
    public static final int black_70 = 2131034169;
    public static final int black_75 = 2131034170;
    public static final int black_80 = 2131034171;
    public static final int black_85 = 2131034172;
    public static final int black_90 = 2131034173;
    public static final int black_95 = 2131034174;
    /**
     * The count jumps here from black_95's 2131034174 to 2131034188. IDs are not contiguous across
     * the whole class.
     */
    public static final int colorOrangeFF = 2131034188;
    public static final int colorOrangeFF_70 = 2131034189;
    public static final int colorProgramDatePress = 2131034190;
    public static final int color_adv_txt = 2131034191;
    public static final int color_back_bg = 2131034192;
    public static final int color_bg_common = 2131034193;
    public static final int color_bg_confirm_start = 2131034194;
    public static final int color_crumb = 2131034195;
    public static final int color_fa = 2131034196;
    public static final int color_kklive_txt = 2131034197;
    public static final int color_spring = 2131034198;
    public static final int color_txt = 2131034199;
    public static final int color_txt60 = 2131034200;
    public static final int color_viptxt = 2131034201;
    public static final int color_viptxt_end = 2131034202;
    public static final int color_viptxt_start = 2131034203;
    public static final int theme_end = 2131034401;
    public static final int theme_start = 2131034402;
    public static final int theme_start60 = 2131034403;
    public static final int white = 2131034408;
    public static final int white_0 = 2131034409;
    public static final int white_10 = 2131034410;
    public static final int white_100 = 2131034411;
    public static final int white_12 = 2131034412;
    public static final int white_15 = 2131034413;
    public static final int white_20 = 2131034414;
    public static final int white_22 = 2131034415;
    public static final int white_25 = 2131034416;
    public static final int white_30 = 2131034417;
    public static final int white_35 = 2131034418;
    public static final int white_40 = 2131034419;
    public static final int white_45 = 2131034420;
    public static final int white_5 = 2131034421;
    public static final int white_50 = 2131034422;
    public static final int white_55 = 2131034423;
    public static final int white_60 = 2131034424;
    public static final int white_65 = 2131034425;
    public static final int white_70 = 2131034426;
    public static final int white_75 = 2131034427;
    public static final int white_80 = 2131034428;
    public static final int white_85 = 2131034429;
    public static final int white_90 = 2131034430;
    public static final int white_95 = 2131034431;

    /**
     * Private, so the class is never instantiated and serves only its static constants.
     */
    private R$color() {
    }
}
