package com.quatetec.starryskylive;

public final class R {
    private R() {}

    public static final class drawable {
        private drawable() {}

        public static final int abc_ab_share_pack_mtrl_alpha = 2131165190;

        public static final int abc_action_bar_item_background_material = 2131165191;

        public static final int abc_btn_borderless_material = 2131165192;

        public static final int abc_btn_check_material = 2131165193;

        public static final int abc_btn_check_material_anim = 2131165194;

        public static final int abc_btn_check_to_on_mtrl_000 = 2131165195;

        public static final int abc_btn_check_to_on_mtrl_015 = 2131165196;

        public static final int abc_btn_colored_material = 2131165197;

        public static final int abc_btn_default_mtrl_shape = 2131165198;

        public static final int abc_btn_radio_material = 2131165199;

        public static final int abc_btn_radio_material_anim = 2131165200;

        public static final int abc_btn_radio_to_on_mtrl_000 = 2131165201;

        public static final int abc_btn_radio_to_on_mtrl_015 = 2131165202;

        public static final int abc_btn_switch_to_on_mtrl_00001 = 2131165203;

        public static final int abc_btn_switch_to_on_mtrl_00012 = 2131165204;

        public static final int abc_cab_background_internal_bg = 2131165205;

        public static final int abc_cab_background_top_material = 2131165206;

        public static final int abc_cab_background_top_mtrl_alpha = 2131165207;

        public static final int abc_control_background_material = 2131165208;

        public static final int abc_dialog_material_background = 2131165209;

        public static final int abc_edit_text_material = 2131165210;

        public static final int abc_ic_ab_back_material = 2131165211;

        public static final int abc_ic_arrow_drop_right_black_24dp = 2131165212;

        public static final int abc_ic_clear_material = 2131165213;

        public static final int abc_ic_commit_search_api_mtrl_alpha = 2131165214;

        public static final int abc_ic_go_search_api_material = 2131165215;

        public static final int abc_ic_menu_copy_mtrl_am_alpha = 2131165216;

        public static final int abc_ic_menu_cut_mtrl_alpha = 2131165217;

        public static final int abc_ic_menu_overflow_material = 2131165218;

        public static final int abc_ic_menu_paste_mtrl_am_alpha = 2131165219;

        public static final int abc_ic_menu_selectall_mtrl_alpha = 2131165220;

        public static final int abc_ic_menu_share_mtrl_alpha = 2131165221;

        public static final int abc_ic_search_api_material = 2131165222;

        public static final int abc_ic_star_black_16dp = 2131165223;

        public static final int abc_ic_star_black_36dp = 2131165224;

        public static final int abc_ic_star_black_48dp = 2131165225;

        public static final int abc_ic_star_half_black_16dp = 2131165226;

        public static final int abc_ic_star_half_black_36dp = 2131165227;

        public static final int abc_ic_star_half_black_48dp = 2131165228;

        public static final int abc_ic_voice_search_api_material = 2131165229;

        public static final int abc_item_background_holo_dark = 2131165230;

        public static final int abc_item_background_holo_light = 2131165231;

        public static final int abc_list_divider_material = 2131165232;

        public static final int abc_list_divider_mtrl_alpha = 2131165233;

        public static final int abc_list_focused_holo = 2131165234;

        public static final int abc_list_longpressed_holo = 2131165235;

        public static final int abc_list_pressed_holo_dark = 2131165236;

        public static final int abc_list_pressed_holo_light = 2131165237;

        public static final int abc_list_selector_background_transition_holo_dark = 2131165238;

        public static final int abc_list_selector_background_transition_holo_light = 2131165239;

        public static final int abc_list_selector_disabled_holo_dark = 2131165240;

        public static final int abc_list_selector_disabled_holo_light = 2131165241;

        public static final int abc_list_selector_holo_dark = 2131165242;

        public static final int abc_list_selector_holo_light = 2131165243;

        public static final int abc_menu_hardkey_panel_mtrl_mult = 2131165244;

        public static final int abc_popup_background_mtrl_mult = 2131165245;

        public static final int abc_ratingbar_indicator_material = 2131165246;

        public static final int abc_ratingbar_material = 2131165247;

        public static final int abc_ratingbar_small_material = 2131165248;

        public static final int abc_scrubber_control_off_mtrl_alpha = 2131165249;

        public static final int abc_scrubber_control_to_pressed_mtrl_000 = 2131165250;

        public static final int abc_scrubber_control_to_pressed_mtrl_005 = 2131165251;

        public static final int abc_scrubber_primary_mtrl_alpha = 2131165252;

        public static final int abc_scrubber_track_mtrl_alpha = 2131165253;

        public static final int abc_seekbar_thumb_material = 2131165254;

        public static final int abc_seekbar_tick_mark_material = 2131165255;

        public static final int abc_seekbar_track_material = 2131165256;

        public static final int abc_spinner_mtrl_am_alpha = 2131165257;

        public static final int abc_spinner_textfield_background_material = 2131165258;

        public static final int abc_switch_thumb_material = 2131165259;

        public static final int abc_switch_track_mtrl_alpha = 2131165260;

        public static final int abc_tab_indicator_material = 2131165261;

        public static final int abc_tab_indicator_mtrl_alpha = 2131165262;

        public static final int abc_text_cursor_material = 2131165263;

        public static final int abc_text_select_handle_left_mtrl_dark = 2131165264;

        public static final int abc_text_select_handle_left_mtrl_light = 2131165265;

        public static final int abc_text_select_handle_middle_mtrl_dark = 2131165266;

        public static final int abc_text_select_handle_middle_mtrl_light = 2131165267;

        public static final int abc_text_select_handle_right_mtrl_dark = 2131165268;

        public static final int abc_text_select_handle_right_mtrl_light = 2131165269;

        public static final int abc_textfield_activated_mtrl_alpha = 2131165270;

        public static final int abc_textfield_default_mtrl_alpha = 2131165271;

        public static final int abc_textfield_search_activated_mtrl_alpha = 2131165272;

        public static final int abc_textfield_search_default_mtrl_alpha = 2131165273;

        public static final int abc_textfield_search_material = 2131165274;

        public static final int abc_vector_test = 2131165275;

        public static final int avd_hide_password = 2131165276;

        public static final int avd_show_password = 2131165277;

        public static final int bg_aokbf_tip = 2131165278;

        public static final int bg_aokzt_tip = 2131165279;

        public static final int bg_black_0_80 = 2131165280;

        public static final int bg_center_tip = 2131165281;

        public static final int bg_channel_num_foucs = 2131165282;

        public static final int bg_channel_num_nor = 2131165283;

        public static final int bg_channel_num_select = 2131165284;

        public static final int bg_channel_viptag = 2131165285;

        public static final int bg_confirm = 2131165286;

        public static final int bg_dialog_appointment = 2131165287;

        public static final int bg_dialog_appointment_kklive = 2131165288;

        public static final int bg_exit_rl = 2131165289;

        public static final int bg_item_audiovisual_menu_content = 2131165290;

        public static final int bg_item_audiovisual_menu_content_nor = 2131165291;

        public static final int bg_item_audiovisual_menu_title = 2131165292;

        public static final int bg_item_audiovisual_menu_title_nor = 2131165293;

        public static final int bg_item_commonwhite10 = 2131165294;

        public static final int bg_item_commonwhite10_radiu6 = 2131165295;

        public static final int bg_item_commonwhite20 = 2131165296;

        public static final int bg_item_commonwhite20_radiu6 = 2131165297;

        public static final int bg_item_commonwhite40 = 2131165298;

        public static final int bg_item_commonwhite40_radiu6 = 2131165299;

        public static final int bg_item_kklive_menu_content = 2131165300;

        public static final int bg_item_kklive_menu_content_nor = 2131165301;

        public static final int bg_item_kklive_menu_title = 2131165302;

        public static final int bg_item_kklive_menu_title_nor = 2131165303;

        public static final int bg_item_kklive_rhg = 2131165304;

        public static final int bg_item_kklive_rhg_y = 2131165305;

        public static final int bg_item_lxproduct_focus = 2131165306;

        public static final int bg_item_lxproduct_price = 2131165307;

        public static final int bg_item_lxproduct_price_select = 2131165308;

        public static final int bg_item_lxproduct_pricefocus = 2131165309;

        public static final int bg_item_maincontent = 2131165310;

        public static final int bg_item_maincontent_default = 2131165311;

        public static final int bg_item_rightsbtn_6px = 2131165312;

        public static final int bg_loading = 2131165313;

        public static final int bg_logout = 2131165314;

        public static final int bg_maincontent = 2131165315;

        public static final int bg_maincontent_channel40kklive = 2131165316;

        public static final int bg_maincontent_channel50kklive = 2131165317;

        public static final int bg_maincontent_channel60kklive = 2131165318;

        public static final int bg_maincontent_channel70kklive = 2131165319;

        public static final int bg_maincontent_channel80kklive = 2131165320;

        public static final int bg_maincontent_channel90kklive = 2131165321;

        public static final int bg_maincontent_channeladv = 2131165322;

        public static final int bg_maincontent_channeladv_empty = 2131165323;

        public static final int bg_maincontent_channeladv_overlap = 2131165324;

        public static final int bg_maincontent_program = 2131165325;

        public static final int bg_maincontent_program_overlap = 2131165326;

        public static final int bg_maincontent_typeadv = 2131165327;

        public static final int bg_maincontent_typeadv_hide = 2131165328;

        public static final int bg_mini_toast = 2131165329;

        public static final int bg_pay_success = 2131165330;

        public static final int bg_per_qr_code = 2131165331;

        public static final int bg_playbill = 2131165332;

        public static final int bg_programstate_default = 2131165333;

        public static final int bg_programstate_default_adv = 2131165334;

        public static final int bg_programstate_focus = 2131165335;

        public static final int bg_programstate_kklive_focus = 2131165336;

        public static final int bg_programstate_kklive_nor = 2131165337;

        public static final int bg_progress = 2131165338;

        public static final int bg_qr_tip_b = 2131165339;

        public static final int bg_shape_02balck_tb = 2131165340;

        public static final int bg_shape_black50_radius20 = 2131165341;

        public static final int bg_shape_white25_radius10 = 2131165342;

        public static final int bg_shape_white_radius12 = 2131165343;

        public static final int bg_sw_text = 2131165344;

        public static final int bg_timeshift = 2131165345;

        public static final int bg_timeshift_date_focus = 2131165346;

        public static final int bg_timeshift_date_nor = 2131165347;

        public static final int bg_timeshift_programdata_focus = 2131165348;

        public static final int bg_timeshift_programdata_livetag_focus = 2131165349;

        public static final int bg_timeshift_programdata_livetag_nor = 2131165350;

        public static final int bg_timeshift_programdata_nor = 2131165351;

        public static final int bg_timeshift_rhy_color = 2131165352;

        public static final int bg_timeshift_text_tip = 2131165353;

        public static final int bg_tipctrl_txt = 2131165354;

        public static final int bg_tipctrl_txt_right = 2131165355;

        public static final int bg_zytd_tip = 2131165356;

        public static final int btn_checkbox_checked_mtrl = 2131165357;

        public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 2131165358;

        public static final int btn_checkbox_unchecked_mtrl = 2131165359;

        public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 2131165360;

        public static final int btn_radio_off_mtrl = 2131165361;

        public static final int btn_radio_off_to_on_mtrl_animation = 2131165362;

        public static final int btn_radio_on_mtrl = 2131165363;

        public static final int btn_radio_on_to_off_mtrl_animation = 2131165364;

        public static final int default_head = 2131165365;

        public static final int design_bottom_navigation_item_background = 2131165366;

        public static final int design_fab_background = 2131165367;

        public static final int design_ic_visibility = 2131165368;

        public static final int design_ic_visibility_off = 2131165369;

        public static final int design_password_eye = 2131165370;

        public static final int design_snackbar_background = 2131165371;

        public static final int gif_loading = 2131165372;

        public static final int header_personal_vip = 2131165373;

        public static final int header_personal_vip_delay = 2131165374;

        public static final int ic_audio_selfbuildicon = 2131165375;

        public static final int ic_audiovisual_title_tag = 2131165376;

        public static final int ic_b_sure = 2131165377;

        public static final int ic_category_exp = 2131165378;

        public static final int ic_center_pause = 2131165379;

        public static final int ic_channel_offine = 2131165380;

        public static final int ic_clock_black_24dp = 2131165381;

        public static final int ic_ctrl_ok_content = 2131165382;

        public static final int ic_ctrl_okpop_content = 2131165383;

        public static final int ic_ctrltip_bubble = 2131165384;

        public static final int ic_ctrltip_hand = 2131165385;

        public static final int ic_ctrltip_left = 2131165386;

        public static final int ic_ctrltip_menu = 2131165387;

        public static final int ic_ctrltip_ok = 2131165388;

        public static final int ic_ctrltip_updown = 2131165389;

        public static final int ic_ctrlupdown_content = 2131165390;

        public static final int ic_ctrlupdown_pop = 2131165391;

        public static final int ic_home_empty = 2131165392;

        public static final int ic_keyboard_black_24dp = 2131165393;

        public static final int ic_launcher_background = 2131165394;

        public static final int ic_lx_collectpop = 2131165395;

        public static final int ic_lx_collecttxt = 2131165396;

        public static final int ic_lx_ctrl_pop = 2131165397;

        public static final int ic_lx_ctrl_txt = 2131165398;

        public static final int ic_lx_menupop = 2131165399;

        public static final int ic_lx_menutxt = 2131165400;

        public static final int ic_lx_wx = 2131165401;

        public static final int ic_maincontent_aqzq_default = 2131165402;

        public static final int ic_maincontent_aqzq_focus = 2131165403;

        public static final int ic_maincontent_aqzq_select = 2131165404;

        public static final int ic_maincontent_cctv_default = 2131165405;

        public static final int ic_maincontent_cctv_focus = 2131165406;

        public static final int ic_maincontent_cctv_select = 2131165407;

        public static final int ic_maincontent_channelempty = 2131165408;

        public static final int ic_maincontent_channelempty_adv = 2131165409;

        public static final int ic_maincontent_channelempty_kklive = 2131165410;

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

        public static final int ic_maincontent_detail_detail = 2131165423;

        public static final int ic_maincontent_detail_focus = 2131165424;

        public static final int ic_maincontent_fav_default = 2131165425;

        public static final int ic_maincontent_fav_focus = 2131165426;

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

        public static final int ic_mtrl_checked_circle = 2131165462;

        public static final int ic_mtrl_chip_checked_black = 2131165463;

        public static final int ic_mtrl_chip_checked_circle = 2131165464;

        public static final int ic_mtrl_chip_close_circle = 2131165465;

        public static final int ic_pay_wx = 2131165466;

        public static final int ic_program_more = 2131165467;

        public static final int ic_program_more_kklive = 2131165468;

        public static final int ic_qr_error = 2131165469;

        public static final int ic_qr_suc = 2131165470;

        public static final int ic_r_sure = 2131165471;

        public static final int ic_rights_product = 2131165472;

        public static final int ic_startbg = 2131165473;

        public static final int ic_to_pause = 2131165474;

        public static final int ic_to_play = 2131165475;

        public static final int ic_typetip_left = 2131165476;

        public static final int ic_typevip = 2131165477;

        public static final int ic_update_bg = 2131165478;

        public static final int ic_vipbg = 2131165479;

        public static final int ic_w_sure = 2131165480;

        public static final int ic_y_sure = 2131165481;

        public static final int icon_channel_type_vip = 2131165482;

        public static final int kklive_loading = 2131165483;

        public static final int kklive_loading_jt = 2131165484;

        public static final int lb_action_bg = 2131165485;

        public static final int lb_action_bg_focused = 2131165486;

        public static final int lb_background = 2131165487;

        public static final int lb_card_foreground = 2131165488;

        public static final int lb_card_shadow_focused = 2131165489;

        public static final int lb_card_shadow_normal = 2131165490;

        public static final int lb_control_button_primary = 2131165491;

        public static final int lb_control_button_secondary = 2131165492;

        public static final int lb_headers_right_fading = 2131165493;

        public static final int lb_ic_actions_right_arrow = 2131165494;

        public static final int lb_ic_card_info_text_fade = 2131165495;

        public static final int lb_ic_cc = 2131165496;

        public static final int lb_ic_fast_forward = 2131165497;

        public static final int lb_ic_fast_rewind = 2131165498;

        public static final int lb_ic_hq = 2131165499;

        public static final int lb_ic_in_app_search = 2131165500;

        public static final int lb_ic_loop = 2131165501;

        public static final int lb_ic_loop_one = 2131165502;

        public static final int lb_ic_more = 2131165503;

        public static final int lb_ic_pause = 2131165504;

        public static final int lb_ic_play = 2131165505;

        public static final int lb_ic_playback_loop = 2131165506;

        public static final int lb_ic_replay = 2131165507;

        public static final int lb_ic_sad_cloud = 2131165508;

        public static final int lb_ic_search_mic = 2131165509;

        public static final int lb_ic_search_mic_out = 2131165510;

        public static final int lb_ic_shuffle = 2131165511;

        public static final int lb_ic_skip_next = 2131165512;

        public static final int lb_ic_skip_previous = 2131165513;

        public static final int lb_ic_stop = 2131165514;

        public static final int lb_ic_thumb_down = 2131165515;

        public static final int lb_ic_thumb_down_outline = 2131165516;

        public static final int lb_ic_thumb_up = 2131165517;

        public static final int lb_ic_thumb_up_outline = 2131165518;

        public static final int lb_in_app_search_bg = 2131165519;

        public static final int lb_in_app_search_shadow_focused = 2131165520;

        public static final int lb_in_app_search_shadow_normal = 2131165521;

        public static final int lb_playback_progress_bar = 2131165522;

        public static final int lb_rounded_rect_bg = 2131165523;

        public static final int lb_search_orb = 2131165524;

        public static final int lb_speech_orb = 2131165525;

        public static final int lb_text_dot_one = 2131165526;

        public static final int lb_text_dot_one_small = 2131165527;

        public static final int lb_text_dot_two = 2131165528;

        public static final int lb_text_dot_two_small = 2131165529;

        public static final int live_tag = 2131165530;

        public static final int live_tag_nor = 2131165531;

        public static final int material_cursor_drawable = 2131165532;

        public static final int material_ic_calendar_black_24dp = 2131165533;

        public static final int material_ic_clear_black_24dp = 2131165534;

        public static final int material_ic_edit_black_24dp = 2131165535;

        public static final int material_ic_keyboard_arrow_left_black_24dp = 2131165536;

        public static final int material_ic_keyboard_arrow_next_black_24dp = 2131165537;

        public static final int material_ic_keyboard_arrow_previous_black_24dp = 2131165538;

        public static final int material_ic_keyboard_arrow_right_black_24dp = 2131165539;

        public static final int material_ic_menu_arrow_down_black_24dp = 2131165540;

        public static final int material_ic_menu_arrow_up_black_24dp = 2131165541;

        public static final int mtrl_dialog_background = 2131165542;

        public static final int mtrl_dropdown_arrow = 2131165543;

        public static final int mtrl_ic_arrow_drop_down = 2131165544;

        public static final int mtrl_ic_arrow_drop_up = 2131165545;

        public static final int mtrl_ic_cancel = 2131165546;

        public static final int mtrl_ic_error = 2131165547;

        public static final int mtrl_popupmenu_background = 2131165548;

        public static final int mtrl_popupmenu_background_dark = 2131165549;

        public static final int mtrl_tabs_default_indicator = 2131165550;

        public static final int navigation_empty_icon = 2131165551;

        public static final int notification_action_background = 2131165552;

        public static final int notification_bg = 2131165553;

        public static final int notification_bg_low = 2131165554;

        public static final int notification_bg_low_normal = 2131165555;

        public static final int notification_bg_low_pressed = 2131165556;

        public static final int notification_bg_normal = 2131165557;

        public static final int notification_bg_normal_pressed = 2131165558;

        public static final int notification_icon_background = 2131165559;

        public static final int notification_template_icon_bg = 2131165560;

        public static final int notification_template_icon_low_bg = 2131165561;

        public static final int notification_tile_bg = 2131165562;

        public static final int notify_panel_notification_icon_bg = 2131165563;

        public static final int qr_getqrcode_failed = 2131165564;

        public static final int qr_login_sucess = 2131165565;

        public static final int selector_ad_bg = 2131165566;

        public static final int selector_appoint = 2131165567;

        public static final int selector_exit_btn = 2131165568;

        public static final int selector_exit_btn_sun = 2131165569;

        public static final int selector_item_menu_default = 2131165570;

        public static final int selector_item_menu_focus = 2131165571;

        public static final int selector_logout = 2131165572;

        public static final int selector_maincontent = 2131165573;

        public static final int selector_rhy_default = 2131165574;

        public static final int selector_rhy_focus = 2131165575;

        public static final int selector_ts_programdata = 2131165576;

        public static final int shape_advert_tag_bg = 2131165577;

        public static final int shape_countdown_bg = 2131165578;

        public static final int test_custom_background = 2131165579;

        public static final int timeshift_c = 2131165580;

        public static final int tooltip_frame_dark = 2131165581;

        public static final int tooltip_frame_light = 2131165582;
    }
}
