/*
 * Maps 508 names to distinct int values, one public constant per name, so other code can refer to
 * each identifier by name instead of by raw number. All values share the high half 0x7f0a. They
 * count up by one from 0x7f0a0000 to 0x7f0a01fb in the order the names are listed, with no gaps
 * and no repeats. The names run in plain character-code order: capitals before the underscore, the
 * underscore before lowercase letters, and digits before all of these. There is no mutable state
 * and no method to call, so nothing has to be set up or called in any order before a value is
 * read.
 */
package com.branonia.platform;

/**
 * The class is final and its only constructor is private, so it can be neither subclassed nor
 * instantiated; every member is reached statically as R$id.NAME. The dollar sign is a legal Java
 * identifier character, so R$id is an ordinary class name and is written that way in source.
 */
public final class R$id {
    /**
     * Each field is a static final int with a constant initializer, which makes it a constant
     * variable in Java terms. A compiler copies the number into every class that reads it, so
     * editing a value here does not reach callers that are already compiled until they are
     * rebuilt. The same property lets these names serve as case labels in a switch. ALT is entry 0
     * and holds exactly 0x7f0a0000; each later field adds one.
     */
    public static final int ALT = 0x7f0a0000;
    public static final int CTRL = 0x7f0a0001;
    /**
     * Java names are case-sensitive, so Content (0x7f0a0002) and content further down (0x7f0a0086)
     * are two separate identifiers with different numbers. Picking the wrong one compiles cleanly
     * but yields a value belonging to another name.
     */
    public static final int Content = 0x7f0a0002;
    public static final int FUNCTION = 0x7f0a0003;
    public static final int IconOnLeft = 0x7f0a0004;
    public static final int IconOnRight = 0x7f0a0005;
    public static final int ImageOnly = 0x7f0a0006;
    public static final int META = 0x7f0a0007;
    public static final int SHIFT = 0x7f0a0008;
    public static final int SYM = 0x7f0a0009;
    /**
     * Title holds 0x7f0a000a, entry 10, and closes the run of capitalized names because 'T' (0x54)
     * is below every lowercase letter. The next name, accessibility_action_clickable_span,
     * therefore gets 0x7f0a000b.
     */
    public static final int Title = 0x7f0a000a;
    public static final int accessibility_action_clickable_span = 0x7f0a000b;
    /**
     * The custom action names 0 to 31 are ordered as text, not as numbers: _0, _1, then _10
     * through _19, then _2, _20 and so on. Adding an index to the value of _0 does not give the
     * matching name. For example, _0 + 2 is 0x7f0a000e, which is the value of _10, not _2.
     */
    public static final int accessibility_custom_action_0 = 0x7f0a000c;
    public static final int accessibility_custom_action_1 = 0x7f0a000d;
    public static final int accessibility_custom_action_10 = 0x7f0a000e;
    public static final int accessibility_custom_action_11 = 0x7f0a000f;
    public static final int accessibility_custom_action_12 = 0x7f0a0010;
    public static final int accessibility_custom_action_13 = 0x7f0a0011;
    public static final int accessibility_custom_action_14 = 0x7f0a0012;
    public static final int accessibility_custom_action_15 = 0x7f0a0013;
    public static final int accessibility_custom_action_16 = 0x7f0a0014;
    public static final int accessibility_custom_action_17 = 0x7f0a0015;
    public static final int accessibility_custom_action_18 = 0x7f0a0016;
    public static final int accessibility_custom_action_19 = 0x7f0a0017;
    /**
     * The constant for _2 is entry 24, which is 0x7f0a0018. It comes only after the ten names _10
     * to _19, which occupy 0x7f0a000e to 0x7f0a0017.
     */
    public static final int accessibility_custom_action_2 = 0x7f0a0018;
    public static final int accessibility_custom_action_20 = 0x7f0a0019;
    public static final int accessibility_custom_action_21 = 0x7f0a001a;
    public static final int accessibility_custom_action_22 = 0x7f0a001b;
    public static final int accessibility_custom_action_23 = 0x7f0a001c;
    public static final int accessibility_custom_action_24 = 0x7f0a001d;
    public static final int accessibility_custom_action_25 = 0x7f0a001e;
    public static final int accessibility_custom_action_26 = 0x7f0a001f;
    public static final int accessibility_custom_action_27 = 0x7f0a0020;
    public static final int accessibility_custom_action_28 = 0x7f0a0021;
    public static final int accessibility_custom_action_29 = 0x7f0a0022;
    public static final int accessibility_custom_action_3 = 0x7f0a0023;
    public static final int accessibility_custom_action_30 = 0x7f0a0024;
    public static final int accessibility_custom_action_31 = 0x7f0a0025;
    public static final int accessibility_custom_action_4 = 0x7f0a0026;
    public static final int accessibility_custom_action_5 = 0x7f0a0027;
    public static final int accessibility_custom_action_6 = 0x7f0a0028;
    public static final int accessibility_custom_action_7 = 0x7f0a0029;
    public static final int accessibility_custom_action_8 = 0x7f0a002a;
    public static final int accessibility_custom_action_9 = 0x7f0a002b;
    /**
     * action0, actionIcon and action_bar take 0x7f0a002c, 0x7f0a002d and 0x7f0a002e in that order.
     * After the shared prefix, '0' (0x30) sorts below 'I' (0x49), which sorts below '_' (0x5f).
     */
    public static final int action0 = 0x7f0a002c;
    public static final int actionIcon = 0x7f0a002d;
    public static final int action_bar = 0x7f0a002e;
    public static final int action_bar_activity_content = 0x7f0a002f;
    public static final int action_bar_container = 0x7f0a0030;
    public static final int action_bar_root = 0x7f0a0031;
    public static final int action_bar_spinner = 0x7f0a0032;
    public static final int action_bar_subtitle = 0x7f0a0033;
    public static final int action_bar_title = 0x7f0a0034;
    public static final int action_container = 0x7f0a0035;
    public static final int action_context_bar = 0x7f0a0036;
    public static final int action_divider = 0x7f0a0037;
    public static final int action_fragment = 0x7f0a0038;
    public static final int action_fragment_background = 0x7f0a0039;
    public static final int action_fragment_root = 0x7f0a003a;
    public static final int action_image = 0x7f0a003b;
    public static final int action_menu_divider = 0x7f0a003c;
    public static final int action_menu_presenter = 0x7f0a003d;
    public static final int action_mode_bar = 0x7f0a003e;
    public static final int action_mode_bar_stub = 0x7f0a003f;
    public static final int action_mode_close_button = 0x7f0a0040;
    /**
     * action_text (0x7f0a0041) comes before actions (0x7f0a0042) because at the seventh character
     * '_' (0x5f) is below 's' (0x73).
     */
    public static final int action_text = 0x7f0a0041;
    public static final int actions = 0x7f0a0042;
    public static final int activated = 0x7f0a0043;
    public static final int activity_chooser_view_content = 0x7f0a0044;
    public static final int add = 0x7f0a0045;
    public static final int alertTitle = 0x7f0a0046;
    public static final int alignBounds = 0x7f0a0047;
    public static final int alignMargins = 0x7f0a0048;
    public static final int all = 0x7f0a0049;
    public static final int alpha_animator_id = 0x7f0a004a;
    public static final int always = 0x7f0a004b;
    public static final int app_gridview = 0x7f0a004c;
    public static final int app_wifi_layer = 0x7f0a004d;
    public static final int applog_tag_ignore = 0x7f0a004e;
    public static final int applog_tag_view_id = 0x7f0a004f;
    public static final int applog_tag_view_name = 0x7f0a0050;
    public static final int appmanager_item_icon = 0x7f0a0051;
    public static final int appmanager_item_name = 0x7f0a0052;
    public static final int appmanager_item_progress = 0x7f0a0053;
    public static final int appmanager_item_size = 0x7f0a0054;
    public static final int appmanager_item_version = 0x7f0a0055;
    public static final int async = 0x7f0a0056;
    public static final int background = 0x7f0a0057;
    public static final int background_container = 0x7f0a0058;
    public static final int background_imagein = 0x7f0a0059;
    public static final int background_imageout = 0x7f0a005a;
    /**
     * bar1, bar2 and bar3 hold 0x7f0a005b to 0x7f0a005d. With a single-digit suffix, text order
     * and numeric order agree, so these three are consecutive.
     */
    public static final int bar1 = 0x7f0a005b;
    public static final int bar2 = 0x7f0a005c;
    public static final int bar3 = 0x7f0a005d;
    public static final int beginning = 0x7f0a005e;
    public static final int blocking = 0x7f0a005f;
    public static final int bottom = 0x7f0a0060;
    public static final int bottom_spacer = 0x7f0a0061;
    public static final int browse_container_dock = 0x7f0a0062;
    public static final int browse_dummy = 0x7f0a0063;
    public static final int browse_frame = 0x7f0a0064;
    public static final int browse_grid = 0x7f0a0065;
    public static final int browse_grid_dock = 0x7f0a0066;
    public static final int browse_headers = 0x7f0a0067;
    public static final int browse_headers_dock = 0x7f0a0068;
    public static final int browse_headers_root = 0x7f0a0069;
    public static final int browse_title_group = 0x7f0a006a;
    /**
     * btn1_file and btn1_install (0x7f0a006b and 0x7f0a006c) come before btn_back (0x7f0a006d)
     * because at the fourth character '1' (0x31) sorts below '_' (0x5f).
     */
    public static final int btn1_file = 0x7f0a006b;
    public static final int btn1_install = 0x7f0a006c;
    public static final int btn_back = 0x7f0a006d;
    public static final int btn_dialog_negative = 0x7f0a006e;
    public static final int btn_dialog_positive = 0x7f0a006f;
    public static final int btn_force_update = 0x7f0a0070;
    public static final int btn_retry = 0x7f0a0071;
    public static final int button = 0x7f0a0072;
    public static final int buttonPanel = 0x7f0a0073;
    public static final int button_start = 0x7f0a0074;
    public static final int cancel_action = 0x7f0a0075;
    public static final int cell_root_rec = 0x7f0a0076;
    public static final int center = 0x7f0a0077;
    public static final int center_horizontal = 0x7f0a0078;
    public static final int center_vertical = 0x7f0a0079;
    public static final int checkbox = 0x7f0a007a;
    public static final int checked = 0x7f0a007b;
    public static final int chronometer = 0x7f0a007c;
    public static final int clamp = 0x7f0a007d;
    public static final int clear_image = 0x7f0a007e;
    public static final int clip_horizontal = 0x7f0a007f;
    public static final int clip_vertical = 0x7f0a0080;
    public static final int clock_date = 0x7f0a0081;
    public static final int clock_time = 0x7f0a0082;
    public static final int collapseActionView = 0x7f0a0083;
    public static final int column = 0x7f0a0084;
    public static final int container_list = 0x7f0a0085;
    /**
     * This lowercase content holds 0x7f0a0086. It is distinct from the capitalized Content near
     * the top, which holds 0x7f0a0002, so the two must not be swapped.
     */
    public static final int content = 0x7f0a0086;
    public static final int contentPanel = 0x7f0a0087;
    public static final int content_container = 0x7f0a0088;
    public static final int content_fragment = 0x7f0a0089;
    public static final int content_frame = 0x7f0a008a;
    public static final int content_text = 0x7f0a008b;
    public static final int control_bar = 0x7f0a008c;
    public static final int controls_card = 0x7f0a008d;
    public static final int controls_card_right_panel = 0x7f0a008e;
    public static final int controls_container = 0x7f0a008f;
    public static final int controls_dock = 0x7f0a0090;
    public static final int current_time = 0x7f0a0091;
    public static final int custom = 0x7f0a0092;
    public static final int customPanel = 0x7f0a0093;
    public static final int decor_content_parent = 0x7f0a0094;
    public static final int default_activity_button = 0x7f0a0095;
    public static final int description = 0x7f0a0096;
    public static final int description_dock = 0x7f0a0097;
    public static final int details_background_view = 0x7f0a0098;
    public static final int details_fragment_root = 0x7f0a0099;
    public static final int details_frame = 0x7f0a009a;
    public static final int details_overview = 0x7f0a009b;
    public static final int details_overview_actions = 0x7f0a009c;
    public static final int details_overview_actions_background = 0x7f0a009d;
    public static final int details_overview_description = 0x7f0a009e;
    public static final int details_overview_image = 0x7f0a009f;
    public static final int details_overview_right_panel = 0x7f0a00a0;
    public static final int details_root = 0x7f0a00a1;
    public static final int details_rows_dock = 0x7f0a00a2;
    /**
     * device_1 to device_6 hold 0x7f0a00a3 to 0x7f0a00a8, so device_n equals device_1 + (n - 1)
     * for n from 1 to 6. For example, device_4 is 0xa3 + 3 = 0xa6. device_exit follows at
     * 0x7f0a00a9 because digits sort below letters.
     */
    public static final int device_1 = 0x7f0a00a3;
    public static final int device_2 = 0x7f0a00a4;
    public static final int device_3 = 0x7f0a00a5;
    public static final int device_4 = 0x7f0a00a6;
    public static final int device_5 = 0x7f0a00a7;
    public static final int device_6 = 0x7f0a00a8;
    public static final int device_exit = 0x7f0a00a9;
    public static final int dialog_app_icon = 0x7f0a00aa;
    public static final int dialog_app_msg = 0x7f0a00ab;
    public static final int dialog_app_name = 0x7f0a00ac;
    public static final int dialog_app_start = 0x7f0a00ad;
    public static final int dialog_app_uninstall = 0x7f0a00ae;
    public static final int dialog_bright_close = 0x7f0a00af;
    public static final int dialog_bright_open = 0x7f0a00b0;
    public static final int dialog_button = 0x7f0a00b1;
    public static final int dialog_edit_btn = 0x7f0a00b2;
    public static final int dialog_edit_et = 0x7f0a00b3;
    /**
     * The seven dialog_fontcolor_ names run in letter order of their suffixes b, g, o, q, red, y
     * and z. They hold 0x7f0a00b4 through 0x7f0a00ba, one apart.
     */
    public static final int dialog_fontcolor_b = 0x7f0a00b4;
    public static final int dialog_fontcolor_g = 0x7f0a00b5;
    public static final int dialog_fontcolor_o = 0x7f0a00b6;
    public static final int dialog_fontcolor_q = 0x7f0a00b7;
    public static final int dialog_fontcolor_red = 0x7f0a00b8;
    public static final int dialog_fontcolor_y = 0x7f0a00b9;
    public static final int dialog_fontcolor_z = 0x7f0a00ba;
    public static final int dialog_image_hg = 0x7f0a00bb;
    public static final int dialog_music_hg = 0x7f0a00bc;
    public static final int dialog_speed_fast = 0x7f0a00bd;
    public static final int dialog_speed_normal = 0x7f0a00be;
    public static final int dialog_speed_slow = 0x7f0a00bf;
    public static final int dialog_startqy_back = 0x7f0a00c0;
    public static final int dialog_startqy_data = 0x7f0a00c1;
    public static final int dialog_startqy_exit = 0x7f0a00c2;
    public static final int dialog_startqy_line = 0x7f0a00c3;
    public static final int dialog_startqy_loading = 0x7f0a00c4;
    public static final int dialog_startqy_num = 0x7f0a00c5;
    public static final int disableHome = 0x7f0a00c6;
    public static final int download_icon = 0x7f0a00c7;
    public static final int download_layout = 0x7f0a00c8;
    public static final int download_name = 0x7f0a00c9;
    public static final int dummy = 0x7f0a00ca;
    public static final int edit_query = 0x7f0a00cb;
    public static final int end = 0x7f0a00cc;
    public static final int end_padder = 0x7f0a00cd;
    public static final int error_frame = 0x7f0a00ce;
    public static final int expand_activities_button = 0x7f0a00cf;
    public static final int expanded_menu = 0x7f0a00d0;
    public static final int extra = 0x7f0a00d1;
    public static final int extra_badge = 0x7f0a00d2;
    public static final int fade_out_edge = 0x7f0a00d3;
    public static final int fill = 0x7f0a00d4;
    public static final int fill_horizontal = 0x7f0a00d5;
    public static final int fill_vertical = 0x7f0a00d6;
    public static final int foreground_container = 0x7f0a00d7;
    public static final int forever = 0x7f0a00d8;
    public static final int fragment_container_view_tag = 0x7f0a00d9;
    public static final int glide_custom_view_target_tag = 0x7f0a00da;
    public static final int grid_frame = 0x7f0a00db;
    public static final int group_divider = 0x7f0a00dc;
    public static final int guidance_breadcrumb = 0x7f0a00dd;
    public static final int guidance_container = 0x7f0a00de;
    public static final int guidance_description = 0x7f0a00df;
    public static final int guidance_icon = 0x7f0a00e0;
    public static final int guidance_title = 0x7f0a00e1;
    public static final int guidedactions_activator_item = 0x7f0a00e2;
    public static final int guidedactions_content = 0x7f0a00e3;
    /**
     * A name that extends a shorter one sorts straight after it. guidedactions_content2
     * (0x7f0a00e4) follows guidedactions_content (0x7f0a00e3). Likewise list2 (0x7f0a00ec) follows
     * list (0x7f0a00eb), and root2 (0x7f0a00f0) follows root (0x7f0a00ef).
     */
    public static final int guidedactions_content2 = 0x7f0a00e4;
    public static final int guidedactions_item_checkmark = 0x7f0a00e5;
    public static final int guidedactions_item_chevron = 0x7f0a00e6;
    public static final int guidedactions_item_content = 0x7f0a00e7;
    public static final int guidedactions_item_description = 0x7f0a00e8;
    public static final int guidedactions_item_icon = 0x7f0a00e9;
    public static final int guidedactions_item_title = 0x7f0a00ea;
    public static final int guidedactions_list = 0x7f0a00eb;
    public static final int guidedactions_list2 = 0x7f0a00ec;
    public static final int guidedactions_list_background = 0x7f0a00ed;
    public static final int guidedactions_list_background2 = 0x7f0a00ee;
    public static final int guidedactions_root = 0x7f0a00ef;
    public static final int guidedactions_root2 = 0x7f0a00f0;
    public static final int guidedactions_sub_list = 0x7f0a00f1;
    public static final int guidedactions_sub_list_background = 0x7f0a00f2;
    public static final int guidedstep_background = 0x7f0a00f3;
    public static final int guidedstep_background_view_root = 0x7f0a00f4;
    public static final int guidedstep_root = 0x7f0a00f5;
    public static final int home = 0x7f0a00f6;
    public static final int homeAsUp = 0x7f0a00f7;
    public static final int horizontal = 0x7f0a00f8;
    public static final int hovercard_panel = 0x7f0a00f9;
    public static final int icon = 0x7f0a00fa;
    public static final int icon_group = 0x7f0a00fb;
    public static final int ifRoom = 0x7f0a00fc;
    public static final int im_checkbox = 0x7f0a00fd;
    public static final int im_qr = 0x7f0a00fe;
    /**
     * image is entry 255, holding 0x7f0a00ff, and info right after it holds 0x7f0a0100. The count
     * carries into the third hex digit, but the sequence stays contiguous. Code that masks or
     * compares these values must treat them as whole ints, not as byte-sized entries.
     */
    public static final int image = 0x7f0a00ff;
    /**
     * info, infoOver, infoUnder, infoUnderWithExtra and info_field take 0x7f0a0100 to 0x7f0a0104.
     * The bare prefix sorts first, then 'O' before 'U', and the underscore name last because '_'
     * sorts above capitals.
     */
    public static final int info = 0x7f0a0100;
    public static final int infoOver = 0x7f0a0101;
    public static final int infoUnder = 0x7f0a0102;
    public static final int infoUnderWithExtra = 0x7f0a0103;
    public static final int info_field = 0x7f0a0104;
    public static final int initial = 0x7f0a0105;
    public static final int italic = 0x7f0a0106;
    public static final int item_decode_file = 0x7f0a0107;
    public static final int item_decode_fill = 0x7f0a0108;
    public static final int item_decode_fill2 = 0x7f0a0109;
    public static final int item_decode_type = 0x7f0a010a;
    public static final int item_device_desc = 0x7f0a010b;
    public static final int item_device_root = 0x7f0a010c;
    public static final int item_device_title = 0x7f0a010d;
    public static final int item_device_type = 0x7f0a010e;
    public static final int item_dialog_image = 0x7f0a010f;
    public static final int item_image_animator_id = 0x7f0a0110;
    public static final int item_layout_animator_id = 0x7f0a0111;
    public static final int item_start_image = 0x7f0a0112;
    public static final int item_start_name = 0x7f0a0113;
    public static final int item_start_version = 0x7f0a0114;
    public static final int item_text_color_animator_id = 0x7f0a0115;
    public static final int item_touch_helper_previous_elevation = 0x7f0a0116;
    public static final int item_translation_animator_id = 0x7f0a0117;
    public static final int item_type_text = 0x7f0a0118;
    public static final int item_view_item = 0x7f0a0119;
    public static final int item_view_viewholder = 0x7f0a011a;
    public static final int label = 0x7f0a011b;
    public static final int lay_icon_progress = 0x7f0a011c;
    public static final int lb_action_button = 0x7f0a011d;
    public static final int lb_control_closed_captioning = 0x7f0a011e;
    public static final int lb_control_fast_forward = 0x7f0a011f;
    public static final int lb_control_fast_rewind = 0x7f0a0120;
    public static final int lb_control_high_quality = 0x7f0a0121;
    public static final int lb_control_more_actions = 0x7f0a0122;
    public static final int lb_control_picture_in_picture = 0x7f0a0123;
    public static final int lb_control_play_pause = 0x7f0a0124;
    public static final int lb_control_repeat = 0x7f0a0125;
    public static final int lb_control_shuffle = 0x7f0a0126;
    public static final int lb_control_skip_next = 0x7f0a0127;
    public static final int lb_control_skip_previous = 0x7f0a0128;
    public static final int lb_control_thumbs_down = 0x7f0a0129;
    public static final int lb_control_thumbs_up = 0x7f0a012a;
    public static final int lb_details_description_body = 0x7f0a012b;
    public static final int lb_details_description_subtitle = 0x7f0a012c;
    public static final int lb_details_description_title = 0x7f0a012d;
    public static final int lb_focus_animator = 0x7f0a012e;
    public static final int lb_guidedstep_background = 0x7f0a012f;
    public static final int lb_parallax_source = 0x7f0a0130;
    public static final int lb_results_frame = 0x7f0a0131;
    public static final int lb_row_container_header_dock = 0x7f0a0132;
    public static final int lb_search_bar = 0x7f0a0133;
    public static final int lb_search_bar_badge = 0x7f0a0134;
    public static final int lb_search_bar_items = 0x7f0a0135;
    public static final int lb_search_bar_speech_orb = 0x7f0a0136;
    public static final int lb_search_frame = 0x7f0a0137;
    public static final int lb_search_text_editor = 0x7f0a0138;
    public static final int lb_shadow_focused = 0x7f0a0139;
    public static final int lb_shadow_impl = 0x7f0a013a;
    public static final int lb_shadow_normal = 0x7f0a013b;
    public static final int lb_slide_transition_value = 0x7f0a013c;
    public static final int left = 0x7f0a013d;
    public static final int line1 = 0x7f0a013e;
    public static final int line3 = 0x7f0a013f;
    public static final int linear_update_parent = 0x7f0a0140;
    public static final int linear_version_info = 0x7f0a0141;
    public static final int listMode = 0x7f0a0142;
    public static final int list_item = 0x7f0a0143;
    public static final int ll_agree = 0x7f0a0144;
    public static final int ll_layout = 0x7f0a0145;
    public static final int ll_progress = 0x7f0a0146;
    public static final int ll_ret = 0x7f0a0147;
    public static final int loading_image = 0x7f0a0148;
    public static final int logo = 0x7f0a0149;
    /**
     * main holds 0x7f0a014a and mainOnly holds 0x7f0a014b. The nineteen main_ names that follow
     * run from main_appmanager at 0x7f0a014c to main_wifi_test at 0x7f0a015e, which is 0x14c + 18.
     */
    public static final int main = 0x7f0a014a;
    public static final int mainOnly = 0x7f0a014b;
    public static final int main_appmanager = 0x7f0a014c;
    public static final int main_bgimg = 0x7f0a014d;
    public static final int main_clearmemory = 0x7f0a014e;
    public static final int main_contact = 0x7f0a014f;
    public static final int main_device = 0x7f0a0150;
    public static final int main_icon = 0x7f0a0151;
    public static final int main_image = 0x7f0a0152;
    public static final int main_imagelayout = 0x7f0a0153;
    public static final int main_install = 0x7f0a0154;
    public static final int main_loading = 0x7f0a0155;
    public static final int main_managerstart = 0x7f0a0156;
    public static final int main_more_center = 0x7f0a0157;
    public static final int main_more_right = 0x7f0a0158;
    public static final int main_playtest = 0x7f0a0159;
    public static final int main_relative = 0x7f0a015a;
    public static final int main_screentest = 0x7f0a015b;
    public static final int main_time = 0x7f0a015c;
    public static final int main_update = 0x7f0a015d;
    public static final int main_wifi_test = 0x7f0a015e;
    public static final int manager_gridview = 0x7f0a015f;
    public static final int manager_loading = 0x7f0a0160;
    public static final int maxLines = 0x7f0a0161;
    /**
     * The nine mediaItem, mediaList and mediaRow names take 0x7f0a0162 through 0x7f0a016a. They
     * come before media_actions (0x7f0a016b) because capital letters sort below the underscore.
     */
    public static final int mediaItemActionsContainer = 0x7f0a0162;
    public static final int mediaItemDetails = 0x7f0a0163;
    public static final int mediaItemDuration = 0x7f0a0164;
    public static final int mediaItemName = 0x7f0a0165;
    public static final int mediaItemNumberViewFlipper = 0x7f0a0166;
    public static final int mediaItemRow = 0x7f0a0167;
    public static final int mediaListHeader = 0x7f0a0168;
    public static final int mediaRowSelector = 0x7f0a0169;
    public static final int mediaRowSeparator = 0x7f0a016a;
    public static final int media_actions = 0x7f0a016b;
    public static final int media_exit = 0x7f0a016c;
    public static final int media_gridview = 0x7f0a016d;
    public static final int menu_more_channel_tip = 0x7f0a016e;
    public static final int message = 0x7f0a016f;
    public static final int middle = 0x7f0a0170;
    public static final int mirror = 0x7f0a0171;
    public static final int more_actions_dock = 0x7f0a0172;
    public static final int multiply = 0x7f0a0173;
    public static final int navigator_container = 0x7f0a0174;
    public static final int never = 0x7f0a0175;
    public static final int none = 0x7f0a0176;
    public static final int normal = 0x7f0a0177;
    public static final int notification_background = 0x7f0a0178;
    public static final int notification_main_column = 0x7f0a0179;
    public static final int notification_main_column_container = 0x7f0a017a;
    /**
     * off (0x7f0a017b) precedes on (0x7f0a017c) because their second characters compare as 'f'
     * (0x66) below 'n' (0x6e).
     */
    public static final int off = 0x7f0a017b;
    public static final int on = 0x7f0a017c;
    public static final int onboarding_fragment_root = 0x7f0a017d;
    public static final int page_container = 0x7f0a017e;
    public static final int page_indicator = 0x7f0a017f;
    public static final int parentPanel = 0x7f0a0180;
    public static final int paused = 0x7f0a0181;
    public static final int pb_dialog = 0x7f0a0182;
    public static final int picker = 0x7f0a0183;
    public static final int playback_controls_dock = 0x7f0a0184;
    public static final int playback_fragment_background = 0x7f0a0185;
    public static final int playback_fragment_root = 0x7f0a0186;
    public static final int playback_progress = 0x7f0a0187;
    public static final int playing = 0x7f0a0188;
    public static final int privacy_content = 0x7f0a0189;
    public static final int progress = 0x7f0a018a;
    public static final int progressView = 0x7f0a018b;
    public static final int progress_circular = 0x7f0a018c;
    public static final int progress_horizontal = 0x7f0a018d;
    public static final int radio = 0x7f0a018e;
    public static final int relative_button_container = 0x7f0a018f;
    public static final int repeat = 0x7f0a0190;
    public static final int right = 0x7f0a0191;
    public static final int right_icon = 0x7f0a0192;
    public static final int right_side = 0x7f0a0193;
    public static final int row_content = 0x7f0a0194;
    public static final int row_header = 0x7f0a0195;
    public static final int row_header_description = 0x7f0a0196;
    public static final int scale_animator_id = 0x7f0a0197;
    public static final int scale_frame = 0x7f0a0198;
    public static final int screen = 0x7f0a0199;
    public static final int screen_test_exit = 0x7f0a019a;
    public static final int screen_test_msg = 0x7f0a019b;
    public static final int screen_test_next = 0x7f0a019c;
    public static final int screen_test_root = 0x7f0a019d;
    public static final int scrollIndicatorDown = 0x7f0a019e;
    public static final int scrollIndicatorUp = 0x7f0a019f;
    public static final int scrollView = 0x7f0a01a0;
    public static final int search_badge = 0x7f0a01a1;
    public static final int search_bar = 0x7f0a01a2;
    public static final int search_button = 0x7f0a01a3;
    public static final int search_close_btn = 0x7f0a01a4;
    public static final int search_edit_frame = 0x7f0a01a5;
    public static final int search_go_btn = 0x7f0a01a6;
    public static final int search_mag_icon = 0x7f0a01a7;
    public static final int search_orb = 0x7f0a01a8;
    public static final int search_plate = 0x7f0a01a9;
    public static final int search_src_text = 0x7f0a01aa;
    public static final int search_voice_btn = 0x7f0a01ab;
    public static final int secondary_controls_dock = 0x7f0a01ac;
    public static final int select_dialog_listview = 0x7f0a01ad;
    public static final int selected = 0x7f0a01ae;
    public static final int separate_time = 0x7f0a01af;
    public static final int separator = 0x7f0a01b0;
    public static final int shortcut = 0x7f0a01b1;
    public static final int showCustom = 0x7f0a01b2;
    public static final int showHome = 0x7f0a01b3;
    public static final int showTitle = 0x7f0a01b4;
    public static final int spacer = 0x7f0a01b5;
    /**
     * splas_error holds 0x7f0a01b6 and splash_icon holds 0x7f0a01b7. Comparing character by
     * character, the sixth position has '_' (0x5f) against 'h' (0x68), so splas_error comes first.
     */
    public static final int splas_error = 0x7f0a01b6;
    public static final int splash_icon = 0x7f0a01b7;
    public static final int split_action_bar = 0x7f0a01b8;
    public static final int src_atop = 0x7f0a01b9;
    public static final int src_in = 0x7f0a01ba;
    public static final int src_over = 0x7f0a01bb;
    public static final int start = 0x7f0a01bc;
    public static final int status_bar_latest_event_content = 0x7f0a01bd;
    public static final int submenuarrow = 0x7f0a01be;
    public static final int submit_area = 0x7f0a01bf;
    public static final int tabMode = 0x7f0a01c0;
    /**
     * The nine tag_ names hold 0x7f0a01c1 to 0x7f0a01c9. They share one value space with every
     * other name here, and values only ever increase, so none of them equals any other constant in
     * the class.
     */
    public static final int tag_accessibility_actions = 0x7f0a01c1;
    public static final int tag_accessibility_clickable_spans = 0x7f0a01c2;
    public static final int tag_accessibility_heading = 0x7f0a01c3;
    public static final int tag_accessibility_pane_title = 0x7f0a01c4;
    public static final int tag_screen_reader_focusable = 0x7f0a01c5;
    public static final int tag_second = 0x7f0a01c6;
    public static final int tag_transition_group = 0x7f0a01c7;
    public static final int tag_unhandled_key_event_manager = 0x7f0a01c8;
    public static final int tag_unhandled_key_listeners = 0x7f0a01c9;
    public static final int text = 0x7f0a01ca;
    public static final int text2 = 0x7f0a01cb;
    public static final int textSpacerNoButtons = 0x7f0a01cc;
    public static final int textSpacerNoTitle = 0x7f0a01cd;
    public static final int text_tip = 0x7f0a01ce;
    public static final int thumbs_row = 0x7f0a01cf;
    public static final int time = 0x7f0a01d0;
    /**
     * This lowercase title holds 0x7f0a01d1, far from the capitalized Title at 0x7f0a000a. Both
     * exist side by side because the names differ in case.
     */
    public static final int title = 0x7f0a01d1;
    public static final int titleDividerNoCustom = 0x7f0a01d2;
    public static final int title_badge = 0x7f0a01d3;
    public static final int title_orb = 0x7f0a01d4;
    public static final int title_template = 0x7f0a01d5;
    public static final int title_text = 0x7f0a01d6;
    public static final int top = 0x7f0a01d7;
    public static final int topPanel = 0x7f0a01d8;
    public static final int total_time = 0x7f0a01d9;
    public static final int transitionPosition = 0x7f0a01da;
    public static final int transport_row = 0x7f0a01db;
    public static final int tv_dialog_content = 0x7f0a01dc;
    public static final int tv_dialog_title = 0x7f0a01dd;
    public static final int tv_dialog_version = 0x7f0a01de;
    public static final int tv_ip = 0x7f0a01df;
    public static final int tv_ll_content = 0x7f0a01e0;
    public static final int tv_privacy = 0x7f0a01e1;
    public static final int tv_progress = 0x7f0a01e2;
    public static final int tv_ret = 0x7f0a01e3;
    public static final int tv_sure = 0x7f0a01e4;
    public static final int tv_title = 0x7f0a01e5;
    public static final int tv_user_rule = 0x7f0a01e6;
    public static final int unchecked = 0x7f0a01e7;
    public static final int uniform = 0x7f0a01e8;
    public static final int up = 0x7f0a01e9;
    public static final int useLogo = 0x7f0a01ea;
    /**
     * The v_ names interleave by text order. v_dns, v_dns_loading and v_dns_ret take 0x7f0a01eb to
     * 0x7f0a01ed. v_ret comes next at 0x7f0a01ee, ahead of v_router at 0x7f0a01ef, because "re"
     * sorts below "ro".
     */
    public static final int v_dns = 0x7f0a01eb;
    public static final int v_dns_loading = 0x7f0a01ec;
    public static final int v_dns_ret = 0x7f0a01ed;
    public static final int v_ret = 0x7f0a01ee;
    public static final int v_router = 0x7f0a01ef;
    public static final int v_router_loading = 0x7f0a01f0;
    public static final int v_router_ret = 0x7f0a01f1;
    public static final int v_server = 0x7f0a01f2;
    public static final int v_server_loading = 0x7f0a01f3;
    public static final int v_server_ret = 0x7f0a01f4;
    /**
     * vertical (0x7f0a01f5) follows v_server_ret (0x7f0a01f4) because at the second character '_'
     * (0x5f) is below 'e' (0x65).
     */
    public static final int vertical = 0x7f0a01f5;
    public static final int video_surface = 0x7f0a01f6;
    public static final int video_surface_container = 0x7f0a01f7;
    public static final int view_countdown = 0x7f0a01f8;
    public static final int visible_removing_fragment_view_tag = 0x7f0a01f9;
    public static final int withText = 0x7f0a01fa;
    /**
     * wrap_content is the last entry: 507, which is 0x01fb, giving 508 constants numbered from
     * 0x7f0a0000 upward.
     */
    public static final int wrap_content = 0x7f0a01fb;

    /**
     * Only code inside this class could call this constructor, and none does, so no instance ever
     * exists. Combined with final, this keeps the class a pure holder of static values.
     */
    private R$id() {
    }
}
