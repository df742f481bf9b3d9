package com.dormeno.tvschedule;

public final class R {
    public static final class array {
        public static final int broadcast_int_string = 0x7f090002;
        public static final int broadcast_string = 0x7f090001;
        public static final int cable_category_int_string = 0x7f090006;
        public static final int cable_category_string = 0x7f090005;
        public static final int ground_category_int_string = 0x7f090004;
        public static final int ground_category_string = 0x7f090003;
        public static final int menu_string = 0x7f090009;
        public static final int skylife_category_int_string = 0x7f090008;
        public static final int skylife_category_string = 0x7f090007;
        public static final int time_string = 0x7f09000a;
        public static final int week_string = 0x7f090000;
    }

    public static final class attr {
        public static final int adSize = 0x7f010000;
        public static final int adSizes = 0x7f010001;
        public static final int adUnitId = 0x7f010002;
        public static final int appTheme = 0x7f010011;
        public static final int buyButtonAppearance = 0x7f010018;
        public static final int buyButtonHeight = 0x7f010015;
        public static final int buyButtonText = 0x7f010017;
        public static final int buyButtonWidth = 0x7f010016;
        public static final int cameraBearing = 0x7f010004;
        public static final int cameraTargetLat = 0x7f010005;
        public static final int cameraTargetLng = 0x7f010006;
        public static final int cameraTilt = 0x7f010007;
        public static final int cameraZoom = 0x7f010008;
        public static final int centered = 0x7f010027;
        public static final int channel_id = 0x7f010020;
        public static final int clipPadding = 0x7f010032;
        public static final int environment = 0x7f010012;
        public static final int fadeDelay = 0x7f01003d;
        public static final int fadeLength = 0x7f01003e;
        public static final int fades = 0x7f01003c;
        public static final int fillColor = 0x7f01002b;
        public static final int footerColor = 0x7f010033;
        public static final int footerIndicatorHeight = 0x7f010036;
        public static final int footerIndicatorStyle = 0x7f010035;
        public static final int footerIndicatorUnderlinePadding = 0x7f010037;
        public static final int footerLineHeight = 0x7f010034;
        public static final int footerPadding = 0x7f010038;
        public static final int fragmentMode = 0x7f010014;
        public static final int fragmentStyle = 0x7f010013;
        public static final int gapWidth = 0x7f010031;
        public static final int lineWidth = 0x7f010030;
        public static final int mapType = 0x7f010003;
        public static final int maskedWalletDetailsBackground = 0x7f01001b;
        public static final int maskedWalletDetailsButtonBackground = 0x7f01001d;
        public static final int maskedWalletDetailsButtonTextAppearance = 0x7f01001c;
        public static final int maskedWalletDetailsHeaderTextAppearance = 0x7f01001a;
        public static final int maskedWalletDetailsLogoImageType = 0x7f01001f;
        public static final int maskedWalletDetailsLogoTextColor = 0x7f01001e;
        public static final int maskedWalletDetailsTextAppearance = 0x7f010019;
        public static final int pageColor = 0x7f01002c;
        public static final int radius = 0x7f01002d;
        public static final int selectedBold = 0x7f010039;
        public static final int selectedColor = 0x7f010028;
        public static final int snap = 0x7f01002e;
        public static final int strokeColor = 0x7f01002f;
        public static final int strokeWidth = 0x7f010029;
        public static final int test = 0x7f010021;
        public static final int titlePadding = 0x7f01003a;
        public static final int topPadding = 0x7f01003b;
        public static final int uiCompass = 0x7f010009;
        public static final int uiRotateGestures = 0x7f01000a;
        public static final int uiScrollGestures = 0x7f01000b;
        public static final int uiTiltGestures = 0x7f01000c;
        public static final int uiZoomControls = 0x7f01000d;
        public static final int uiZoomGestures = 0x7f01000e;
        public static final int unselectedColor = 0x7f01002a;
        public static final int useViewLifecycle = 0x7f01000f;
        public static final int vpiCirclePageIndicatorStyle = 0x7f010022;
        public static final int vpiLinePageIndicatorStyle = 0x7f010023;
        public static final int vpiTabPageIndicatorStyle = 0x7f010025;
        public static final int vpiTitlePageIndicatorStyle = 0x7f010024;
        public static final int vpiUnderlinePageIndicatorStyle = 0x7f010026;
        public static final int zOrderOnTop = 0x7f010010;
    }

    public static final class bool {
        public static final int default_circle_indicator_centered = 0x7f0b0000;
        public static final int default_circle_indicator_snap = 0x7f0b0001;
        public static final int default_line_indicator_centered = 0x7f0b0002;
        public static final int default_title_indicator_selected_bold = 0x7f0b0003;
        public static final int default_underline_indicator_fades = 0x7f0b0004;
    }

    public static final class color {
        public static final int color_black_1 = 0x7f060026;
        public static final int color_blue_1 = 0x7f060028;
        public static final int color_dark_divider = 0x7f060025;
        public static final int color_gray_1 = 0x7f060027;
        public static final int color_green_1 = 0x7f060029;
        public static final int color_orange_1 = 0x7f06002a;
        public static final int common_action_bar_splitter = 0x7f060009;
        public static final int common_signin_btn_dark_text_default = 0x7f060000;
        public static final int common_signin_btn_dark_text_disabled = 0x7f060002;
        public static final int common_signin_btn_dark_text_focused = 0x7f060003;
        public static final int common_signin_btn_dark_text_pressed = 0x7f060001;
        public static final int common_signin_btn_default_background = 0x7f060008;
        public static final int common_signin_btn_light_text_default = 0x7f060004;
        public static final int common_signin_btn_light_text_disabled = 0x7f060006;
        public static final int common_signin_btn_light_text_focused = 0x7f060007;
        public static final int common_signin_btn_light_text_pressed = 0x7f060005;
        public static final int common_signin_btn_text_dark = 0x7f06003c;
        public static final int common_signin_btn_text_light = 0x7f06003d;
        public static final int default_bg_color = 0x7f06001e;
        public static final int default_circle_indicator_fill_color = 0x7f060033;
        public static final int default_circle_indicator_page_color = 0x7f060034;
        public static final int default_circle_indicator_stroke_color = 0x7f060035;
        public static final int default_line_indicator_selected_color = 0x7f060036;
        public static final int default_line_indicator_unselected_color = 0x7f060037;
        public static final int default_title_indicator_footer_color = 0x7f060038;
        public static final int default_title_indicator_selected_color = 0x7f060039;
        public static final int default_title_indicator_text_color = 0x7f06003a;
        public static final int default_underline_indicator_selected_color = 0x7f06003b;
        public static final int gray_color1 = 0x7f06001d;
        public static final int list_gray = 0x7f06001f;
        public static final int list_orange = 0x7f060020;
        public static final int primary_text = 0x7f060022;
        public static final int secondary_text = 0x7f060023;
        public static final int solid_blue = 0x7f060018;
        public static final int solid_green = 0x7f060019;
        public static final int solid_red = 0x7f060017;
        public static final int solid_yellow = 0x7f06001a;
        public static final int tertiary_text = 0x7f060024;
        public static final int title_blue = 0x7f06001b;
        public static final int title_brown = 0x7f06001c;
        public static final int vpi__background_holo_dark = 0x7f06002b;
        public static final int vpi__background_holo_light = 0x7f06002c;
        public static final int vpi__bright_foreground_disabled_holo_dark = 0x7f06002f;
        public static final int vpi__bright_foreground_disabled_holo_light = 0x7f060030;
        public static final int vpi__bright_foreground_holo_dark = 0x7f06002d;
        public static final int vpi__bright_foreground_holo_light = 0x7f06002e;
        public static final int vpi__bright_foreground_inverse_holo_dark = 0x7f060031;
        public static final int vpi__bright_foreground_inverse_holo_light = 0x7f060032;
        public static final int vpi__dark_theme = 0x7f06003e;
        public static final int vpi__light_theme = 0x7f06003f;
        public static final int wallet_bright_foreground_disabled_holo_light = 0x7f06000f;
        public static final int wallet_bright_foreground_holo_dark = 0x7f06000a;
        public static final int wallet_bright_foreground_holo_light = 0x7f060010;
        public static final int wallet_dim_foreground_disabled_holo_dark = 0x7f06000c;
        public static final int wallet_dim_foreground_holo_dark = 0x7f06000b;
        public static final int wallet_dim_foreground_inverse_disabled_holo_dark = 0x7f06000e;
        public static final int wallet_dim_foreground_inverse_holo_dark = 0x7f06000d;
        public static final int wallet_highlighted_text_holo_dark = 0x7f060014;
        public static final int wallet_highlighted_text_holo_light = 0x7f060013;
        public static final int wallet_hint_foreground_holo_dark = 0x7f060012;
        public static final int wallet_hint_foreground_holo_light = 0x7f060011;
        public static final int wallet_holo_blue_light = 0x7f060015;
        public static final int wallet_link_text_light = 0x7f060016;
        public static final int wallet_primary_text_holo_light = 0x7f060040;
        public static final int wallet_secondary_text_holo_dark = 0x7f060041;
        public static final int yello_green = 0x7f060021;
    }

    public static final class dimen {
        public static final int contents_height = 0x7f0a0001;
        public static final int default_circle_indicator_radius = 0x7f0a0004;
        public static final int default_circle_indicator_stroke_width = 0x7f0a0005;
        public static final int default_line_indicator_gap_width = 0x7f0a0007;
        public static final int default_line_indicator_line_width = 0x7f0a0006;
        public static final int default_line_indicator_stroke_width = 0x7f0a0008;
        public static final int default_title_indicator_clip_padding = 0x7f0a0009;
        public static final int default_title_indicator_footer_indicator_height = 0x7f0a000b;
        public static final int default_title_indicator_footer_indicator_underline_padding = 0x7f0a000c;
        public static final int default_title_indicator_footer_line_height = 0x7f0a000a;
        public static final int default_title_indicator_footer_padding = 0x7f0a000d;
        public static final int default_title_indicator_text_size = 0x7f0a000e;
        public static final int default_title_indicator_title_padding = 0x7f0a000f;
        public static final int default_title_indicator_top_padding = 0x7f0a0010;
        public static final int min_program_fill_width = 0x7f0a0002;
        public static final int per_hour_width = 0x7f0a0000;
        public static final int program_content_font_size = 0x7f0a0003;
    }

    public static final class drawable {
        public static final int autocallrecord_app = 0x7f020000;
        public static final int blue = 0x7f02006b;
        public static final int btn_check_on_disabled_holo_light = 0x7f020001;
        public static final int btn_check_on_holo_light = 0x7f020002;
        public static final int btn_default = 0x7f020003;
        public static final int btn_default_disabled_holo_dark = 0x7f020004;
        public static final int btn_default_focused_holo_dark = 0x7f020005;
        public static final int btn_default_normal_holo = 0x7f020006;
        public static final int btn_default_pressed_holo = 0x7f020007;
        public static final int btn_radio_on_focused_holo_dark = 0x7f020008;
        public static final int btn_rect_default = 0x7f020009;
        public static final int btn_schedule = 0x7f02000a;
        public static final int btn_star_big_on = 0x7f02000b;
        public static final int btn_star_on_normal_holo_dark = 0x7f02000c;
        public static final int common_full_open_on_phone = 0x7f02000d;
        public static final int common_ic_googleplayservices = 0x7f02000e;
        public static final int common_signin_btn_icon_dark = 0x7f02000f;
        public static final int common_signin_btn_icon_disabled_dark = 0x7f020010;
        public static final int common_signin_btn_icon_disabled_focus_dark = 0x7f020011;
        public static final int common_signin_btn_icon_disabled_focus_light = 0x7f020012;
        public static final int common_signin_btn_icon_disabled_light = 0x7f020013;
        public static final int common_signin_btn_icon_focus_dark = 0x7f020014;
        public static final int common_signin_btn_icon_focus_light = 0x7f020015;
        public static final int common_signin_btn_icon_light = 0x7f020016;
        public static final int common_signin_btn_icon_normal_dark = 0x7f020017;
        public static final int common_signin_btn_icon_normal_light = 0x7f020018;
        public static final int common_signin_btn_icon_pressed_dark = 0x7f020019;
        public static final int common_signin_btn_icon_pressed_light = 0x7f02001a;
        public static final int common_signin_btn_text_dark = 0x7f02001b;
        public static final int common_signin_btn_text_disabled_dark = 0x7f02001c;
        public static final int common_signin_btn_text_disabled_focus_dark = 0x7f02001d;
        public static final int common_signin_btn_text_disabled_focus_light = 0x7f02001e;
        public static final int common_signin_btn_text_disabled_light = 0x7f02001f;
        public static final int common_signin_btn_text_focus_dark = 0x7f020020;
        public static final int common_signin_btn_text_focus_light = 0x7f020021;
        public static final int common_signin_btn_text_light = 0x7f020022;
        public static final int common_signin_btn_text_normal_dark = 0x7f020023;
        public static final int common_signin_btn_text_normal_light = 0x7f020024;
        public static final int common_signin_btn_text_pressed_dark = 0x7f020025;
        public static final int common_signin_btn_text_pressed_light = 0x7f020026;
        public static final int current_time_line = 0x7f020027;
        public static final int date_word = 0x7f020028;
        public static final int default_button = 0x7f020029;
        public static final int default_button_pressd = 0x7f02002a;
        public static final int drawer_shadow = 0x7f02002b;
        public static final int gorealra = 0x7f02002c;
        public static final int gray_round_btn_bg = 0x7f02002d;
        public static final int gray_round_btn_bg_press = 0x7f02002e;
        public static final int gray_round_btn_default = 0x7f02002f;
        public static final int green = 0x7f02006c;
        public static final int h_divider = 0x7f020030;
        public static final int header_bg = 0x7f020031;
        public static final int header_btn_default = 0x7f020032;
        public static final int hellowallpaper_app = 0x7f020033;
        public static final int ic_ab_back_holo_dark = 0x7f020034;
        public static final int ic_ab_next_holo_dark = 0x7f020035;
        public static final int ic_dialog_dialer = 0x7f020036;
        public static final int ic_launcher = 0x7f020037;
        public static final int ic_lock_idle_alarm_saver = 0x7f020038;
        public static final int ic_media_route_on_holo_dark = 0x7f020039;
        public static final int ic_media_route_on_holo_light = 0x7f02003a;
        public static final int ic_menu_archive = 0x7f02003b;
        public static final int ic_menu_gallery = 0x7f02003c;
        public static final int ic_menu_myplaces = 0x7f02003d;
        public static final int ic_menu_paste_holo_dark = 0x7f02003e;
        public static final int ic_menu_paste_holo_light = 0x7f02003f;
        public static final int ic_menu_recent_history = 0x7f020040;
        public static final int ic_menu_share = 0x7f020041;
        public static final int ic_menu_view = 0x7f020042;
        public static final int ic_plusone_medium_off_client = 0x7f020043;
        public static final int ic_plusone_small_off_client = 0x7f020044;
        public static final int ic_plusone_standard_off_client = 0x7f020045;
        public static final int ic_plusone_tall_off_client = 0x7f020046;
        public static final int ic_refresh = 0x7f020047;
        public static final int intro_img = 0x7f020048;
        public static final int intro_img_land = 0x7f020049;
        public static final int kbs = 0x7f02004a;
        public static final int keyboard_key_feedback_background = 0x7f02004b;
        public static final int left_arrow = 0x7f02004c;
        public static final int panel_bg_holo_dark = 0x7f02004d;
        public static final int panel_bg_holo_light = 0x7f02004e;
        public static final int perm_group_system_clock = 0x7f02004f;
        public static final int pic_copyright = 0x7f020050;
        public static final int play_btn_default = 0x7f020051;
        public static final int pooq = 0x7f020052;
        public static final int powered_by_google_dark = 0x7f020053;
        public static final int powered_by_google_light = 0x7f020054;
        public static final int red = 0x7f02006a;
        public static final int right_arrow = 0x7f020055;
        public static final int round_btn_bg = 0x7f020056;
        public static final int round_btn_bg_press = 0x7f020057;
        public static final int round_btn_default = 0x7f020058;
        public static final int schedule_bg = 0x7f020059;
        public static final int schedule_bg_press = 0x7f02005a;
        public static final int screen_background_black = 0x7f02006e;
        public static final int subtitle_bg = 0x7f02005b;
        public static final int subwaymap_app = 0x7f02005c;
        public static final int time_handle_middle = 0x7f02005d;
        public static final int title_bg = 0x7f02005e;
        public static final int title_image = 0x7f02005f;
        public static final int today_word = 0x7f020060;
        public static final int translucent_background = 0x7f02006f;
        public static final int transparent_background = 0x7f020070;
        public static final int tvschedule_logo = 0x7f020061;
        public static final int vpi__tab_indicator = 0x7f020062;
        public static final int vpi__tab_selected_focused_holo = 0x7f020063;
        public static final int vpi__tab_selected_holo = 0x7f020064;
        public static final int vpi__tab_selected_pressed_holo = 0x7f020065;
        public static final int vpi__tab_unselected_focused_holo = 0x7f020066;
        public static final int vpi__tab_unselected_holo = 0x7f020067;
        public static final int vpi__tab_unselected_pressed_holo = 0x7f020068;
        public static final int widget_chip_not_responded_bg = 0x7f020069;
        public static final int yellow = 0x7f02006d;
    }

    public static final class id {
        public static final int adlayout = 0x7f070019;
        public static final int alarm_btn = 0x7f070047;
        public static final int alarm_button = 0x7f07001e;
        public static final int alarm_check = 0x7f070022;
        public static final int alarm_check1 = 0x7f07002e;
        public static final int alarm_check2 = 0x7f07002f;
        public static final int alarm_type = 0x7f070021;
        public static final int alarmlist_layout = 0x7f070038;
        public static final int allchannel_layout = 0x7f070035;
        public static final int autocallrecord_app_layout = 0x7f07003a;
        public static final int back_btn_layout = 0x7f07003d;
        public static final int book_now = 0x7f070010;
        public static final int broadcast_name = 0x7f070028;
        public static final int broadcast_type = 0x7f070036;
        public static final int brocast_name = 0x7f07001f;
        public static final int buyButton = 0x7f07000a;
        public static final int buy_now = 0x7f07000f;
        public static final int buy_with_google = 0x7f07000e;
        public static final int category_type = 0x7f070037;
        public static final int channel_name = 0x7f070029;
        public static final int channel_title = 0x7f070025;
        public static final int classic = 0x7f070011;
        public static final int contents = 0x7f07001d;
        public static final int diary_list_paper = 0x7f07004a;
        public static final int drawer_layout = 0x7f070016;
        public static final int grayscale = 0x7f070012;
        public static final int header_title = 0x7f070045;
        public static final int header_title_layout = 0x7f070044;
        public static final int hellowallpaper_app_layout = 0x7f07003c;
        public static final int holo_dark = 0x7f070005;
        public static final int holo_light = 0x7f070006;
        public static final int hscroll_mode_layout = 0x7f070017;
        public static final int hybrid = 0x7f070004;
        public static final int intro_bg = 0x7f070032;
        public static final int left_drawer = 0x7f07001a;
        public static final int match_parent = 0x7f07000c;
        public static final int menu_btn = 0x7f070041;
        public static final int menu_settings = 0x7f07004b;
        public static final int monochrome = 0x7f070013;
        public static final int mychannel_btn = 0x7f070026;
        public static final int mychannel_layout = 0x7f070034;
        public static final int mychannel_list = 0x7f070042;
        public static final int none = 0x7f070000;
        public static final int normal = 0x7f070001;
        public static final int onair_btn = 0x7f070048;
        public static final int production = 0x7f070007;
        public static final int progressBar1 = 0x7f070033;
        public static final int refresh_schedule = 0x7f07003f;
        public static final int restrict = 0x7f07002d;
        public static final int restrict_layout = 0x7f07002a;
        public static final int sandbox = 0x7f070008;
        public static final int satellite = 0x7f070002;
        public static final int schedule_date = 0x7f07001b;
        public static final int schedule_list = 0x7f07001c;
        public static final int schedule_name = 0x7f07002b;
        public static final int schedule_time = 0x7f070043;
        public static final int schedule_week = 0x7f070027;
        public static final int selectionDetails = 0x7f07000b;
        public static final int set_btn = 0x7f070023;
        public static final int show_tv = 0x7f070046;
        public static final int strict_sandbox = 0x7f070009;
        public static final int subtitle = 0x7f070024;
        public static final int subwaymap_app_layout = 0x7f07003b;
        public static final int terrain = 0x7f070003;
        public static final int time = 0x7f07002c;
        public static final int time_header = 0x7f070030;
        public static final int time_line = 0x7f070031;
        public static final int title = 0x7f070020;
        public static final int title_indicator = 0x7f070049;
        public static final int today_btn = 0x7f07003e;
        public static final int triangle = 0x7f070014;
        public static final int underline = 0x7f070015;
        public static final int view_mode = 0x7f070040;
        public static final int viewmode_layout = 0x7f070039;
        public static final int viewpager_mode_layout = 0x7f070018;
        public static final int wrap_content = 0x7f07000d;
    }

    public static final class integer {
        public static final int default_circle_indicator_orientation = 0x7f080001;
        public static final int default_title_indicator_footer_indicator_style = 0x7f080002;
        public static final int default_underline_indicator_fade_delay = 0x7f080003;
        public static final int default_underline_indicator_fade_length = 0x7f080004;
        public static final int google_play_services_version = 0x7f080000;
    }

    public static final class layout {
        public static final int activity_main = 0x7f030000;
        public static final int alarm_program_list = 0x7f030001;
        public static final int alarm_program_list_item = 0x7f030002;
        public static final int channel_list_item = 0x7f030003;
        public static final int channel_program_list = 0x7f030004;
        public static final int detail_program = 0x7f030005;
        public static final int horizental_scroll_view = 0x7f030006;
        public static final int intro = 0x7f030007;
        public static final int main_menu = 0x7f030008;
        public static final int main_subtitle = 0x7f030009;
        public static final int main_title = 0x7f03000a;
        public static final int mychannel_list = 0x7f03000b;
        public static final int program_list = 0x7f03000c;
        public static final int program_list_item = 0x7f03000d;
        public static final int time_header = 0x7f03000e;
        public static final int viewpager_view = 0x7f03000f;
    }

    public static final class menu {
        public static final int activity_main = 0x7f0c0000;
    }

    public static final class string {
        public static final int accept = 0x7f050002;
        public static final int add_mychannel = 0x7f05002b;
        public static final int alarm = 0x7f050029;
        public static final int alarm_list = 0x7f05002a;
        public static final int allchannel_list = 0x7f05005c;
        public static final int am = 0x7f050055;
        public static final int app_name = 0x7f050023;
        public static final int autocallrecord_app = 0x7f05005e;
        public static final int change_viewmode = 0x7f05005d;
        public static final int channel_all_view = 0x7f050030;
        public static final int check_internet = 0x7f050054;
        public static final int common_android_wear_notification_needs_update_text = 0x7f050009;
        public static final int common_android_wear_update_text = 0x7f050016;
        public static final int common_android_wear_update_title = 0x7f050014;
        public static final int common_google_play_services_enable_button = 0x7f050012;
        public static final int common_google_play_services_enable_text = 0x7f050011;
        public static final int common_google_play_services_enable_title = 0x7f050010;
        public static final int common_google_play_services_error_notification_requested_by_msg = 0x7f05000b;
        public static final int common_google_play_services_install_button = 0x7f05000f;
        public static final int common_google_play_services_install_text_phone = 0x7f05000d;
        public static final int common_google_play_services_install_text_tablet = 0x7f05000e;
        public static final int common_google_play_services_install_title = 0x7f05000c;
        public static final int common_google_play_services_invalid_account_text = 0x7f05001a;
        public static final int common_google_play_services_invalid_account_title = 0x7f050019;
        public static final int common_google_play_services_needs_enabling_title = 0x7f05000a;
        public static final int common_google_play_services_network_error_text = 0x7f050018;
        public static final int common_google_play_services_network_error_title = 0x7f050017;
        public static final int common_google_play_services_notification_needs_installation_title = 0x7f050007;
        public static final int common_google_play_services_notification_needs_update_title = 0x7f050008;
        public static final int common_google_play_services_notification_ticker = 0x7f050006;
        public static final int common_google_play_services_unknown_issue = 0x7f05001b;
    public static final int common_google_play_services_unsupported_text = 0x7f05001d;
    public static final int common_google_play_services_unsupported_title = 0x7f05001c;
        public static final int common_google_play_services_update_button = 0x7f05001e;
        public static final int common_google_play_services_update_text = 0x7f050015;
        public static final int common_google_play_services_update_title = 0x7f050013;
    public static final int common_open_on_phone = 0x7f050021;
    public static final int common_signin_button_text = 0x7f05001f;
    public static final int common_signin_button_text_long = 0x7f050020;
        public static final int continue_noti = 0x7f05002d;
        public static final int create_calendar_message = 0x7f050005;
        public static final int create_calendar_title = 0x7f050004;
        public static final int current = 0x7f050057;
        public static final int date = 0x7f050028;
        public static final int decline = 0x7f050003;
        public static final int delete_mychannel = 0x7f05002c;
        public static final int goto_rating = 0x7f050061;
        public static final int goto_rating_desc = 0x7f050062;
        public static final int hd = 0x7f05004f;
        public static final int hellowallpaper_app = 0x7f050060;
        public static final int hour = 0x7f05004c;
        public static final int is_new_version = 0x7f050063;
        public static final int live = 0x7f05004e;
        public static final int loading = 0x7f050051;
        public static final int menu = 0x7f050026;
        public static final int menu_settings = 0x7f050024;
        public static final int minutes = 0x7f05004d;
        public static final int mychannel = 0x7f050025;
        public static final int mychannel_list = 0x7f05002f;
        public static final int not_exist_program = 0x7f050053;
        public static final int onair = 0x7f050031;
        public static final int only_one_noti = 0x7f05002e;
        public static final int play_time_program = 0x7f050058;
        public static final int player = 0x7f05005a;
        public static final int pm = 0x7f050056;
        public static final int rebroad = 0x7f050050;
        public static final int search = 0x7f050059;
        public static final int sel_time = 0x7f05004a;
        public static final int share = 0x7f05005b;
        public static final int store_picture_message = 0x7f050001;
        public static final int store_picture_title = 0x7f050000;
        public static final int subwaymap_app = 0x7f05005f;
        public static final int support_week = 0x7f05004b;
        public static final int terrestrial = 0x7f050052;
        public static final int time_0 = 0x7f050032;
        public static final int time_1 = 0x7f050033;
        public static final int time_10 = 0x7f05003c;
        public static final int time_11 = 0x7f05003d;
        public static final int time_12 = 0x7f05003e;
        public static final int time_13 = 0x7f05003f;
        public static final int time_14 = 0x7f050040;
        public static final int time_15 = 0x7f050041;
        public static final int time_16 = 0x7f050042;
        public static final int time_17 = 0x7f050043;
        public static final int time_18 = 0x7f050044;
        public static final int time_19 = 0x7f050045;
        public static final int time_2 = 0x7f050034;
        public static final int time_20 = 0x7f050046;
        public static final int time_21 = 0x7f050047;
        public static final int time_22 = 0x7f050048;
        public static final int time_23 = 0x7f050049;
        public static final int time_3 = 0x7f050035;
        public static final int time_4 = 0x7f050036;
        public static final int time_5 = 0x7f050037;
        public static final int time_6 = 0x7f050038;
        public static final int time_7 = 0x7f050039;
        public static final int time_8 = 0x7f05003a;
        public static final int time_9 = 0x7f05003b;
        public static final int today = 0x7f050027;
        public static final int view = 0x7f050064;
        public static final int wallet_buy_button_place_holder = 0x7f050022;
    }

    public static final class style {
        public static final int AppBaseTheme = 0x7f040005;
        public static final int AppTheme = 0x7f040006;
        public static final int TextAppearance_TabPageIndicator = 0x7f04000b;
        public static final int Theme_CustomDialog = 0x7f040007;
        public static final int Theme_PageIndicatorDefaults = 0x7f040008;
        public static final int Widget = 0x7f040009;
        public static final int Widget_TabPageIndicator = 0x7f04000a;
        public static final int WalletFragmentDefaultButtonTextAppearance = 0x7f040003;
        public static final int WalletFragmentDefaultDetailsHeaderTextAppearance = 0x7f040002;
        public static final int WalletFragmentDefaultDetailsTextAppearance = 0x7f040001;
        public static final int WalletFragmentDefaultStyle = 0x7f040004;
        public static final int Theme_IAPTheme = 0x7f040000;
    }

    public static final class styleable {
        public static final int[] AdsAttrs = new int[] {
            0x7f010000, 0x7f010001, 0x7f010002
        };
        public static final int AdsAttrs_adSize = 0;
        public static final int AdsAttrs_adSizes = 1;
        public static final int AdsAttrs_adUnitId = 2;
        public static final int[] CirclePageIndicator = new int[] {
            0x010100c4, 0x7f010027, 0x7f010029, 0x7f01002b, 0x7f01002c, 0x7f01002d, 0x7f01002e, 0x7f01002f
        };
        public static final int CirclePageIndicator_android_orientation = 0;
        public static final int CirclePageIndicator_centered = 1;
        public static final int CirclePageIndicator_fillColor = 3;
        public static final int CirclePageIndicator_pageColor = 4;
        public static final int CirclePageIndicator_radius = 5;
        public static final int CirclePageIndicator_snap = 6;
        public static final int CirclePageIndicator_strokeColor = 7;
        public static final int CirclePageIndicator_strokeWidth = 2;
        public static final int[] LinePageIndicator = new int[] {
            0x7f010027, 0x7f010028, 0x7f010029, 0x7f01002a, 0x7f010030, 0x7f010031
        };
        public static final int LinePageIndicator_centered = 0;
        public static final int LinePageIndicator_gapWidth = 5;
        public static final int LinePageIndicator_lineWidth = 4;
        public static final int LinePageIndicator_selectedColor = 1;
        public static final int LinePageIndicator_strokeWidth = 2;
        public static final int LinePageIndicator_unselectedColor = 3;
        public static final int[] MapAttrs = new int[] {
            0x7f010003, 0x7f010004, 0x7f010005, 0x7f010006, 0x7f010007, 0x7f010008, 0x7f010009, 0x7f01000a,
            0x7f01000b, 0x7f01000c, 0x7f01000d, 0x7f01000e, 0x7f01000f, 0x7f010010
        };
        public static final int MapAttrs_mapType = 0;
        public static final int MapAttrs_cameraBearing = 1;
        public static final int MapAttrs_cameraTargetLat = 2;
        public static final int MapAttrs_cameraTargetLng = 3;
        public static final int MapAttrs_cameraTilt = 4;
        public static final int MapAttrs_cameraZoom = 5;
        public static final int MapAttrs_uiCompass = 6;
        public static final int MapAttrs_uiRotateGestures = 7;
        public static final int MapAttrs_uiScrollGestures = 8;
        public static final int MapAttrs_uiTiltGestures = 9;
        public static final int MapAttrs_uiZoomControls = 10;
        public static final int MapAttrs_uiZoomGestures = 11;
        public static final int MapAttrs_useViewLifecycle = 12;
        public static final int MapAttrs_zOrderOnTop = 13;
        public static final int[] TitlePageIndicator = new int[] {
            0x01010095, 0x01010098, 0x7f010028, 0x7f010032, 0x7f010033, 0x7f010034, 0x7f010035, 0x7f010036,
            0x7f010037, 0x7f010038, 0x7f010039, 0x7f01003a, 0x7f01003b
        };
        public static final int TitlePageIndicator_android_textSize = 0;
        public static final int TitlePageIndicator_android_textColor = 1;
        public static final int TitlePageIndicator_selectedColor = 2;
        public static final int TitlePageIndicator_clipPadding = 3;
        public static final int TitlePageIndicator_footerColor = 4;
        public static final int TitlePageIndicator_footerLineHeight = 5;
        public static final int TitlePageIndicator_footerIndicatorStyle = 6;
        public static final int TitlePageIndicator_footerIndicatorHeight = 7;
        public static final int TitlePageIndicator_footerIndicatorUnderlinePadding = 8;
        public static final int TitlePageIndicator_footerPadding = 9;
        public static final int TitlePageIndicator_selectedBold = 10;
        public static final int TitlePageIndicator_titlePadding = 11;
        public static final int TitlePageIndicator_topPadding = 12;
        public static final int[] UnderlinePageIndicator = new int[] {
            0x7f010028, 0x7f01003c, 0x7f01003d, 0x7f01003e
        };
        public static final int UnderlinePageIndicator_selectedColor = 0;
        public static final int UnderlinePageIndicator_fades = 1;
        public static final int UnderlinePageIndicator_fadeDelay = 2;
        public static final int UnderlinePageIndicator_fadeLength = 3;
        public static final int[] ViewPagerIndicator = new int[] {
            0x7f010022, 0x7f010023, 0x7f010024, 0x7f010025, 0x7f010026
        };
        public static final int ViewPagerIndicator_vpiCirclePageIndicatorStyle = 0;
        public static final int ViewPagerIndicator_vpiLinePageIndicatorStyle = 1;
        public static final int ViewPagerIndicator_vpiTitlePageIndicatorStyle = 2;
        public static final int ViewPagerIndicator_vpiTabPageIndicatorStyle = 3;
        public static final int ViewPagerIndicator_vpiUnderlinePageIndicatorStyle = 4;
        public static final int[] WalletFragmentOptions = new int[] {
            0x7f010011, 0x7f010012, 0x7f010013, 0x7f010014
        };
        public static final int WalletFragmentOptions_appTheme = 0;
        public static final int WalletFragmentOptions_environment = 1;
        public static final int WalletFragmentOptions_fragmentStyle = 2;
        public static final int WalletFragmentOptions_fragmentMode = 3;
        public static final int[] WalletFragmentStyle = new int[] {
            0x7f010015, 0x7f010016, 0x7f010017, 0x7f010018, 0x7f010019, 0x7f01001a, 0x7f01001b, 0x7f01001c,
            0x7f01001d, 0x7f01001e, 0x7f01001f
        };
        public static final int WalletFragmentStyle_buyButtonHeight = 0;
        public static final int WalletFragmentStyle_buyButtonWidth = 1;
        public static final int WalletFragmentStyle_buyButtonText = 2;
        public static final int WalletFragmentStyle_buyButtonAppearance = 3;
        public static final int WalletFragmentStyle_maskedWalletDetailsTextAppearance = 4;
        public static final int WalletFragmentStyle_maskedWalletDetailsHeaderTextAppearance = 5;
        public static final int WalletFragmentStyle_maskedWalletDetailsBackground = 6;
        public static final int WalletFragmentStyle_maskedWalletDetailsButtonTextAppearance = 7;
        public static final int WalletFragmentStyle_maskedWalletDetailsButtonBackground = 8;
        public static final int WalletFragmentStyle_maskedWalletDetailsLogoTextColor = 9;
        public static final int WalletFragmentStyle_maskedWalletDetailsLogoImageType = 10;
        public static final int[] com_nbpcorp_mobilead_sdk_MobileAdView = new int[] {
            0x7f010020, 0x7f010021
        };
        public static final int com_nbpcorp_mobilead_sdk_MobileAdView_channel_id = 0;
        public static final int com_nbpcorp_mobilead_sdk_MobileAdView_test = 1;
    }
}
