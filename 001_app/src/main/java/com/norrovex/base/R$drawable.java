package com.norrovex.base;

/**
 * Drawable resource IDs held as compile-time constants, inlined into each caller when it compiles.
 */
public final class R$drawable {
    public static final int bg_mini_toast = 2131165329;
    public static final int default_head = 2131165365;
    public static final int ic_audio_selfbuildicon = 2131165375;
    public static final int ic_channel_offine = 2131165380;
    /**
     * Each ic_maincontent_ group lists default, focus and select in name order, usually at n, n+1
     * and n+2. For aqzq these are 2131165402 to 2131165404.
     */
    public static final int ic_maincontent_aqzq_default = 2131165402;
    public static final int ic_maincontent_aqzq_focus = 2131165403;
    public static final int ic_maincontent_aqzq_select = 2131165404;
    public static final int ic_maincontent_cctv_default = 2131165405;
    public static final int ic_maincontent_cctv_focus = 2131165406;
    public static final int ic_maincontent_cctv_select = 2131165407;
    /**
     * IDs skip between groups here: cctv_select is 2131165407 and child_default is 2131165411. Do
     * not derive one group's IDs from another's.
     */
    public static final int ic_maincontent_child_default = 2131165411;
    public static final int ic_maincontent_child_focus = 2131165412;
    public static final int ic_maincontent_child_select = 2131165413;
    public static final int ic_maincontent_classic_default = 2131165414;
    public static final int ic_maincontent_classic_focus = 2131165415;
    public static final int ic_maincontent_classic_select = 2131165416;
    public static final int ic_maincontent_comedy_default = 2131165417;
    public static final int ic_maincontent_comedy_focus = 2131165418;
    public static final int ic_maincontent_comedy_select = 2131165419;
    public static final int ic_maincontent_common_default = 2131165420;
    public static final int ic_maincontent_common_focus = 2131165421;
    public static final int ic_maincontent_common_select = 2131165422;
    public static final int ic_maincontent_fav_default = 2131165425;
    public static final int ic_maincontent_fav_focus = 2131165426;
    /**
     * isfav sorts between focus and select, so the fav group has four entries. fav_select is
     * default + 3 (2131165428), not default + 2.
     */
    public static final int ic_maincontent_fav_isfav = 2131165427;
    public static final int ic_maincontent_fav_select = 2131165428;
    public static final int ic_maincontent_his_default = 2131165429;
    public static final int ic_maincontent_his_focus = 2131165430;
    public static final int ic_maincontent_his_select = 2131165431;
    public static final int ic_maincontent_hjnd_default = 2131165432;
    public static final int ic_maincontent_hjnd_focus = 2131165433;
    public static final int ic_maincontent_hjnd_select = 2131165434;
    public static final int ic_maincontent_qqjc_default = 2131165435;
    public static final int ic_maincontent_qqjc_focus = 2131165436;
    public static final int ic_maincontent_qqjc_select = 2131165437;
    public static final int ic_maincontent_region_default = 2131165438;
    public static final int ic_maincontent_region_focus = 2131165439;
    public static final int ic_maincontent_region_select = 2131165440;
    public static final int ic_maincontent_set_default = 2131165441;
    public static final int ic_maincontent_set_focus = 2131165442;
    public static final int ic_maincontent_set_select = 2131165443;
    public static final int ic_maincontent_vip_default = 2131165444;
    public static final int ic_maincontent_vip_focus = 2131165445;
    public static final int ic_maincontent_vip_select = 2131165446;
    public static final int ic_maincontent_war_default = 2131165447;
    public static final int ic_maincontent_war_focus = 2131165448;
    public static final int ic_maincontent_war_select = 2131165449;
    public static final int ic_maincontent_ws_default = 2131165450;
    public static final int ic_maincontent_ws_focus = 2131165451;
    public static final int ic_maincontent_ws_select = 2131165452;
    public static final int ic_maincontent_xzta_default = 2131165453;
    public static final int ic_maincontent_xzta_focus = 2131165454;
    public static final int ic_maincontent_xzta_select = 2131165455;
    public static final int ic_maincontent_yslp_default = 2131165456;
    public static final int ic_maincontent_yslp_focus = 2131165457;
    public static final int ic_maincontent_yslp_select = 2131165458;
    public static final int ic_maincontent_yyls_default = 2131165459;
    public static final int ic_maincontent_yyls_focus = 2131165460;
    public static final int ic_maincontent_yyls_select = 2131165461;
    public static final int ic_qr_error = 2131165469;
    public static final int ic_qr_suc = 2131165470;
    public static final int ic_to_pause = 2131165474;
    public static final int ic_to_play = 2131165475;
    public static final int ic_typetip_left = 2131165476;
    public static final int ic_vipbg = 2131165479;
    public static final int icon_channel_type_vip = 2131165482;

    private R$drawable() {
    }
}
