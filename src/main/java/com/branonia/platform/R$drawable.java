/*
 * Holds one int constant per drawable resource, giving each name a fixed ID that code passes to
 * Android resource lookups in place of a file path. Each value follows the platform's 0xPPTTEEEE
 * layout: the top byte 0x7f is the app package, the next byte 0x08 is shared by every constant
 * here and marks the resource type, and the low 16 bits count entries from 0x00 to 0xf2 with no
 * gaps. The class has no state or behaviour beyond these fields, and nothing here can create an
 * instance of it.
 */
package com.branonia.platform;

/**
 * Final with only static members, so it is never subclassed and callers read fields as
 * R$drawable.name; because each field is a static final int with a constant initializer, javac
 * copies the number into every class that references it, so a changed value here leaves classes
 * compiled earlier holding the old one.
 */
public final class R$drawable {
    /**
     * Entry index 0; 0x7f080000 is 2131230720 in decimal, the form an ID takes when printed as a
     * plain int, so subtracting 2131230720 from such a number gives the entry index to find in
     * this list.
     */
    public static final int abc_ab_share_pack_mtrl_alpha = 0x7f080000;
    public static final int abc_action_bar_item_background_material = 0x7f080001;
    public static final int abc_btn_borderless_material = 0x7f080002;
    public static final int abc_btn_check_material = 0x7f080003;
    public static final int abc_btn_check_material_anim = 0x7f080004;
    /**
     * Names in this class ascend in character order, and the zero-padded suffixes keep that equal
     * to numeric order: 000 sits at 0x05 and 015 at 0x06.
     */
    public static final int abc_btn_check_to_on_mtrl_000 = 0x7f080005;
    public static final int abc_btn_check_to_on_mtrl_015 = 0x7f080006;
    public static final int abc_btn_colored_material = 0x7f080007;
    public static final int abc_btn_default_mtrl_shape = 0x7f080008;
    public static final int abc_btn_radio_material = 0x7f080009;
    public static final int abc_btn_radio_material_anim = 0x7f08000a;
    public static final int abc_btn_radio_to_on_mtrl_000 = 0x7f08000b;
    public static final int abc_btn_radio_to_on_mtrl_015 = 0x7f08000c;
    /**
     * Indices 0x0d (13) and 0x0e (14); each constant is the previous one plus one, so a value can
     * be checked by counting entries from the top of the list.
     */
    public static final int abc_btn_switch_to_on_mtrl_00001 = 0x7f08000d;
    public static final int abc_btn_switch_to_on_mtrl_00012 = 0x7f08000e;
    public static final int abc_cab_background_internal_bg = 0x7f08000f;
    public static final int abc_cab_background_top_material = 0x7f080010;
    public static final int abc_cab_background_top_mtrl_alpha = 0x7f080011;
    public static final int abc_control_background_material = 0x7f080012;
    public static final int abc_dialog_material_background = 0x7f080013;
    public static final int abc_edit_text_material = 0x7f080014;
    /**
     * Index 0x15, which is 21: sixteen for the 1 in the second hex digit plus five.
     */
    public static final int abc_ic_ab_back_material = 0x7f080015;
    public static final int abc_ic_arrow_drop_right_black_24dp = 0x7f080016;
    public static final int abc_ic_clear_material = 0x7f080017;
    public static final int abc_ic_commit_search_api_mtrl_alpha = 0x7f080018;
    public static final int abc_ic_go_search_api_material = 0x7f080019;
    public static final int abc_ic_menu_copy_mtrl_am_alpha = 0x7f08001a;
    public static final int abc_ic_menu_cut_mtrl_alpha = 0x7f08001b;
    public static final int abc_ic_menu_overflow_material = 0x7f08001c;
    public static final int abc_ic_menu_paste_mtrl_am_alpha = 0x7f08001d;
    public static final int abc_ic_menu_selectall_mtrl_alpha = 0x7f08001e;
    public static final int abc_ic_menu_share_mtrl_alpha = 0x7f08001f;
    public static final int abc_ic_search_api_material = 0x7f080020;
    /**
     * Size suffixes compare as text, and here 16dp, 36dp and 48dp also fall in numeric order,
     * taking 0x21, 0x22 and 0x23 (33 to 35); the half-star set repeats the pattern at 0x24 to
     * 0x26.
     */
    public static final int abc_ic_star_black_16dp = 0x7f080021;
    public static final int abc_ic_star_black_36dp = 0x7f080022;
    public static final int abc_ic_star_black_48dp = 0x7f080023;
    public static final int abc_ic_star_half_black_16dp = 0x7f080024;
    public static final int abc_ic_star_half_black_36dp = 0x7f080025;
    public static final int abc_ic_star_half_black_48dp = 0x7f080026;
    public static final int abc_ic_voice_search_api_material = 0x7f080027;
    public static final int abc_item_background_holo_dark = 0x7f080028;
    public static final int abc_item_background_holo_light = 0x7f080029;
    /**
     * After the shared prefix abc_list_divider_m, 'a' sorts before 't', so the _material entry
     * gets 0x2a (42) and the _mtrl_alpha entry below it 0x2b (43).
     */
    public static final int abc_list_divider_material = 0x7f08002a;
    public static final int abc_list_divider_mtrl_alpha = 0x7f08002b;
    public static final int abc_list_focused_holo = 0x7f08002c;
    public static final int abc_list_longpressed_holo = 0x7f08002d;
    public static final int abc_list_pressed_holo_dark = 0x7f08002e;
    public static final int abc_list_pressed_holo_light = 0x7f08002f;
    /**
     * The dark and light variants alternate in pairs because _dark sorts before _light; here 0x30
     * (48) and 0x31 (49), and the same pairing repeats through 0x35.
     */
    public static final int abc_list_selector_background_transition_holo_dark = 0x7f080030;
    public static final int abc_list_selector_background_transition_holo_light = 0x7f080031;
    public static final int abc_list_selector_disabled_holo_dark = 0x7f080032;
    public static final int abc_list_selector_disabled_holo_light = 0x7f080033;
    public static final int abc_list_selector_holo_dark = 0x7f080034;
    public static final int abc_list_selector_holo_light = 0x7f080035;
    public static final int abc_menu_hardkey_panel_mtrl_mult = 0x7f080036;
    public static final int abc_popup_background_mtrl_mult = 0x7f080037;
    public static final int abc_ratingbar_indicator_material = 0x7f080038;
    public static final int abc_ratingbar_material = 0x7f080039;
    public static final int abc_ratingbar_small_material = 0x7f08003a;
    /**
     * The scrubber entries run 0x3b to 0x3f (59 to 63); _control_off sorts before _control_to
     * because 'f' comes before 't' at the second differing character.
     */
    public static final int abc_scrubber_control_off_mtrl_alpha = 0x7f08003b;
    public static final int abc_scrubber_control_to_pressed_mtrl_000 = 0x7f08003c;
    public static final int abc_scrubber_control_to_pressed_mtrl_005 = 0x7f08003d;
    public static final int abc_scrubber_primary_mtrl_alpha = 0x7f08003e;
    public static final int abc_scrubber_track_mtrl_alpha = 0x7f08003f;
    public static final int abc_seekbar_thumb_material = 0x7f080040;
    public static final int abc_seekbar_tick_mark_material = 0x7f080041;
    public static final int abc_seekbar_track_material = 0x7f080042;
    public static final int abc_spinner_mtrl_am_alpha = 0x7f080043;
    public static final int abc_spinner_textfield_background_material = 0x7f080044;
    public static final int abc_switch_thumb_material = 0x7f080045;
    public static final int abc_switch_track_mtrl_alpha = 0x7f080046;
    public static final int abc_tab_indicator_material = 0x7f080047;
    public static final int abc_tab_indicator_mtrl_alpha = 0x7f080048;
    public static final int abc_text_cursor_material = 0x7f080049;
    public static final int abc_text_select_handle_left_mtrl_dark = 0x7f08004a;
    public static final int abc_text_select_handle_left_mtrl_light = 0x7f08004b;
    public static final int abc_text_select_handle_middle_mtrl_dark = 0x7f08004c;
    public static final int abc_text_select_handle_middle_mtrl_light = 0x7f08004d;
    public static final int abc_text_select_handle_right_mtrl_dark = 0x7f08004e;
    public static final int abc_text_select_handle_right_mtrl_light = 0x7f08004f;
    public static final int abc_textfield_activated_mtrl_alpha = 0x7f080050;
    public static final int abc_textfield_default_mtrl_alpha = 0x7f080051;
    public static final int abc_textfield_search_activated_mtrl_alpha = 0x7f080052;
    public static final int abc_textfield_search_default_mtrl_alpha = 0x7f080053;
    public static final int abc_textfield_search_material = 0x7f080054;
    /**
     * Last entry with the abc_ prefix, at 0x55 (85), so 86 constants here begin with abc_,
     * covering indices 0 through 85.
     */
    public static final int abc_vector_test = 0x7f080055;
    /**
     * The numbering does not restart per name prefix: the first bg_ entry takes 0x56 (86), one
     * past the last abc_ entry.
     */
    public static final int bg_common_gradient = 0x7f080056;
    public static final int bg_download_progress = 0x7f080057;
    public static final int bg_item_txt_default = 0x7f080058;
    public static final int bg_item_txt_select = 0x7f080059;
    public static final int bg_network_btn = 0x7f08005a;
    public static final int bg_network_btn_normal = 0x7f08005b;
    public static final int bg_network_btn_selected = 0x7f08005c;
    public static final int bg_network_loading = 0x7f08005d;
    public static final int bg_pay_rule = 0x7f08005e;
    public static final int bg_privacy_normal = 0x7f08005f;
    public static final int bg_privacy_select = 0x7f080060;
    public static final int bg_privacy_selector = 0x7f080061;
    public static final int bg_theme = 0x7f080062;
    public static final int bg_white_20 = 0x7f080063;
    /**
     * Index 0x64 is 100 in decimal; the four checkbox entries fill 0x64 to 0x67 and the four radio
     * entries continue at 0x68 to 0x6b.
     */
    public static final int btn_checkbox_checked_mtrl = 0x7f080064;
    public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 0x7f080065;
    public static final int btn_checkbox_unchecked_mtrl = 0x7f080066;
    public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 0x7f080067;
    public static final int btn_radio_off_mtrl = 0x7f080068;
    public static final int btn_radio_off_to_on_mtrl_animation = 0x7f080069;
    public static final int btn_radio_on_mtrl = 0x7f08006a;
    public static final int btn_radio_on_to_off_mtrl_animation = 0x7f08006b;
    public static final int btn_selector = 0x7f08006c;
    public static final int card_20_all_corner_selector = 0x7f08006d;
    public static final int dialog_collect_bg_shape = 0x7f08006e;
    public static final int huawei_hd_icon_background = 0x7f08006f;
    public static final int huawei_hd_icon_foreground = 0x7f080070;
    /**
     * ic_back takes 0x71 (113) and sorts first among the ic_ names because 'b' is the lowest
     * following letter in that group.
     */
    public static final int ic_back = 0x7f080071;
    public static final int ic_clear_loading = 0x7f080072;
    public static final int ic_device = 0x7f080073;
    /**
     * The four entries fill 0x74 to 0x77 (116 to 119); not_select_and_focus precedes
     * not_select_and_not_focus because 'f' sorts before 'n'.
     */
    public static final int ic_gou_not_select_and_focus = 0x7f080074;
    public static final int ic_gou_not_select_and_not_focus = 0x7f080075;
    public static final int ic_gou_select_and_focus = 0x7f080076;
    public static final int ic_gou_select_and_not_focus = 0x7f080077;
    /**
     * A name sorts before any longer name that starts with it, so ic_launcher gets 0x78 (120) and
     * ic_launcher_1024 gets 0x79 (121).
     */
    public static final int ic_launcher = 0x7f080078;
    public static final int ic_launcher_1024 = 0x7f080079;
    public static final int ic_manager_clear = 0x7f08007a;
    public static final int ic_manager_icon = 0x7f08007b;
    public static final int ic_manager_wifi = 0x7f08007c;
    public static final int ic_network_checking = 0x7f08007d;
    public static final int ic_network_device = 0x7f08007e;
    public static final int ic_network_dns_checked = 0x7f08007f;
    public static final int ic_network_dns_uncheck = 0x7f080080;
    public static final int ic_network_error = 0x7f080081;
    public static final int ic_network_router_checked = 0x7f080082;
    public static final int ic_network_router_uncheck = 0x7f080083;
    public static final int ic_network_server_checked = 0x7f080084;
    public static final int ic_network_server_uncheck = 0x7f080085;
    public static final int ic_network_success = 0x7f080086;
    public static final int ic_new = 0x7f080087;
    public static final int ic_play = 0x7f080088;
    public static final int ic_screen_background = 0x7f080089;
    public static final int ic_start = 0x7f08008a;
    public static final int item_apprec_selector = 0x7f08008b;
    public static final int item_selector = 0x7f08008c;
    /**
     * First of the lb_ entries, at 0x8d (141); that group runs through lb_text_dot_two_small at
     * 0xbe (190), fifty entries.
     */
    public static final int lb_action_bg = 0x7f08008d;
    public static final int lb_action_bg_focused = 0x7f08008e;
    public static final int lb_background = 0x7f08008f;
    public static final int lb_card_foreground = 0x7f080090;
    public static final int lb_card_shadow_focused = 0x7f080091;
    public static final int lb_card_shadow_normal = 0x7f080092;
    public static final int lb_control_button_primary = 0x7f080093;
    public static final int lb_control_button_secondary = 0x7f080094;
    public static final int lb_headers_right_fading = 0x7f080095;
    public static final int lb_ic_actions_right_arrow = 0x7f080096;
    public static final int lb_ic_cc = 0x7f080097;
    public static final int lb_ic_fast_forward = 0x7f080098;
    public static final int lb_ic_fast_rewind = 0x7f080099;
    public static final int lb_ic_guidedactions_item_chevron = 0x7f08009a;
    public static final int lb_ic_hq = 0x7f08009b;
    public static final int lb_ic_in_app_search = 0x7f08009c;
    /**
     * Same prefix rule as above: lb_ic_loop is 0x9d (157) and lb_ic_loop_one is 0x9e (158).
     */
    public static final int lb_ic_loop = 0x7f08009d;
    public static final int lb_ic_loop_one = 0x7f08009e;
    public static final int lb_ic_more = 0x7f08009f;
    public static final int lb_ic_nav_arrow = 0x7f0800a0;
    public static final int lb_ic_pause = 0x7f0800a1;
    public static final int lb_ic_pip = 0x7f0800a2;
    /**
     * The underscore (0x5F) sorts before 'b' (0x62), so lb_ic_play 0xa3 (163) and lb_ic_play_fit
     * 0xa4 (164) come before lb_ic_playback_loop 0xa5 (165).
     */
    public static final int lb_ic_play = 0x7f0800a3;
    public static final int lb_ic_play_fit = 0x7f0800a4;
    public static final int lb_ic_playback_loop = 0x7f0800a5;
    public static final int lb_ic_replay = 0x7f0800a6;
    public static final int lb_ic_sad_cloud = 0x7f0800a7;
    public static final int lb_ic_search_mic = 0x7f0800a8;
    public static final int lb_ic_search_mic_out = 0x7f0800a9;
    public static final int lb_ic_shuffle = 0x7f0800aa;
    public static final int lb_ic_skip_next = 0x7f0800ab;
    public static final int lb_ic_skip_previous = 0x7f0800ac;
    public static final int lb_ic_stop = 0x7f0800ad;
    public static final int lb_ic_thumb_down = 0x7f0800ae;
    public static final int lb_ic_thumb_down_outline = 0x7f0800af;
    public static final int lb_ic_thumb_up = 0x7f0800b0;
    public static final int lb_ic_thumb_up_outline = 0x7f0800b1;
    public static final int lb_in_app_search_bg = 0x7f0800b2;
    public static final int lb_in_app_search_shadow_focused = 0x7f0800b3;
    public static final int lb_in_app_search_shadow_normal = 0x7f0800b4;
    public static final int lb_onboarding_start_button_background = 0x7f0800b5;
    public static final int lb_playback_now_playing_bar = 0x7f0800b6;
    public static final int lb_playback_progress_bar = 0x7f0800b7;
    public static final int lb_search_orb = 0x7f0800b8;
    public static final int lb_selectable_item_rounded_rect = 0x7f0800b9;
    public static final int lb_speech_orb = 0x7f0800ba;
    public static final int lb_text_dot_one = 0x7f0800bb;
    public static final int lb_text_dot_one_small = 0x7f0800bc;
    public static final int lb_text_dot_two = 0x7f0800bd;
    public static final int lb_text_dot_two_small = 0x7f0800be;
    /**
     * line_category at 0xbf (191) follows every lb_ name because its second letter 'i' sorts after
     * 'b'.
     */
    public static final int line_category = 0x7f0800bf;
    public static final int notification_action_background = 0x7f0800c0;
    public static final int notification_bg = 0x7f0800c1;
    public static final int notification_bg_low = 0x7f0800c2;
    public static final int notification_bg_low_normal = 0x7f0800c3;
    public static final int notification_bg_low_pressed = 0x7f0800c4;
    public static final int notification_bg_normal = 0x7f0800c5;
    public static final int notification_bg_normal_pressed = 0x7f0800c6;
    public static final int notification_icon_background = 0x7f0800c7;
    public static final int notification_template_icon_bg = 0x7f0800c8;
    public static final int notification_template_icon_low_bg = 0x7f0800c9;
    public static final int notification_tile_bg = 0x7f0800ca;
    /**
     * At the sixth character 'i' in notification sorts before 'y' in notify, so this entry comes
     * after all eleven notification_ entries and takes 0xcb (203).
     */
    public static final int notify_panel_notification_icon_bg = 0x7f0800cb;
    public static final int progress_horizontal = 0x7f0800cc;
    public static final int progress_push = 0x7f0800cd;
    public static final int push_txt_bg = 0x7f0800ce;
    /**
     * The selector_ group starts at 0xcf (207) and runs to 0xdd (221), fifteen entries.
     */
    public static final int selector_app_cate = 0x7f0800cf;
    public static final int selector_blue = 0x7f0800d0;
    public static final int selector_btn_bg = 0x7f0800d1;
    public static final int selector_btn_default = 0x7f0800d2;
    public static final int selector_btn_type = 0x7f0800d3;
    public static final int selector_default = 0x7f0800d4;
    public static final int selector_dialog_default = 0x7f0800d5;
    public static final int selector_dialog_image = 0x7f0800d6;
    /**
     * Seven entries with single-letter suffixes fill 0xd7 to 0xdd (215 to 221), in alphabetical
     * order of the final letter.
     */
    public static final int selector_font_b = 0x7f0800d7;
    public static final int selector_font_g = 0x7f0800d8;
    public static final int selector_font_o = 0x7f0800d9;
    public static final int selector_font_q = 0x7f0800da;
    public static final int selector_font_r = 0x7f0800db;
    public static final int selector_font_y = 0x7f0800dc;
    public static final int selector_font_z = 0x7f0800dd;
    /**
     * setting_title_bg takes 0xde (222) ahead of settings_select_bg at 0xdf (223), because the
     * underscore sorts before 's'.
     */
    public static final int setting_title_bg = 0x7f0800de;
    public static final int settings_select_bg = 0x7f0800df;
    /**
     * The shape_ group spans 0xe0 to 0xea (224 to 234), eleven entries.
     */
    public static final int shape_apprec_cell = 0x7f0800e0;
    public static final int shape_device_default = 0x7f0800e1;
    public static final int shape_device_exit = 0x7f0800e2;
    public static final int shape_device_title = 0x7f0800e3;
    public static final int shape_manager_blue = 0x7f0800e4;
    public static final int shape_manager_default = 0x7f0800e5;
    public static final int shape_manager_green = 0x7f0800e6;
    public static final int shape_manager_org = 0x7f0800e7;
    public static final int shape_manager_purple = 0x7f0800e8;
    public static final int shape_menu_bg = 0x7f0800e9;
    public static final int shape_rec_buttom = 0x7f0800ea;
    public static final int strock_decode_rv = 0x7f0800eb;
    public static final int strock_device_msg = 0x7f0800ec;
    /**
     * The two tooltip entries take 0xed (237) and 0xee (238), the dark one first as with the other
     * dark and light pairs.
     */
    public static final int tooltip_frame_dark = 0x7f0800ed;
    public static final int tooltip_frame_light = 0x7f0800ee;
    public static final int user_agree_tv_selector = 0x7f0800ef;
    public static final int xj_bt_normal = 0x7f0800f0;
    public static final int xj_bt_pressed = 0x7f0800f1;
    /**
     * Last entry, at 0xf2 (242), so the class holds 243 constants; in decimal this ID is
     * 2131230720 + 242 = 2131230962.
     */
    public static final int xj_selector_btn_bg = 0x7f0800f2;

    /**
     * Private, so only code inside this class could create an instance, and none does; the class
     * serves purely as a namespace for the constants above.
     */
    private R$drawable() {
    }
}
