package com.bririvia;

public final class R {

    private R() {
    }

    public static final class color {

        private color() {
        }

        public static int black = 2131034145;
        public static int ic_launcher_background = 2131034166;
        public static int purple_200 = 2131034189;
        public static int purple_500 = 2131034190;
        public static int purple_700 = 2131034191;
        public static int teal_200 = 2131034204;
        public static int teal_700 = 2131034205;
        public static int white = 2131034210;
    }

    public static final class drawable {

        private drawable() {
        }

        public static int ic_launcher_foreground = 2131165277;
        public static int ic_launcher_monochrome = 2131165278;
    }

    public static final class mipmap {

        private mipmap() {
        }

        public static int ic_launcher = 2131492864;
        public static int ic_launcher_round = 2131492865;
    }

    public static final class string {

        private string() {
        }

        public static int about_app_glassaldo = 2131558427;
        public static int about_app_glassaldo_desc = 2131558428;
        public static int about_app_plannerist = 2131558429;
        public static int about_app_plannerist_desc = 2131558430;
        public static int about_body = 2131558431;
        public static int about_more_apps_hint = 2131558432;
        public static int about_more_apps_title = 2131558433;
        public static int about_support_label = 2131558434;
        public static int about_support_value = 2131558435;
        public static int about_title = 2131558436;
        public static int about_version = 2131558437;
        public static int about_website_label = 2131558438;
        public static int about_website_value = 2131558439;
        public static int accessibility_service_description = 2131558440;
        public static int accessibility_service_label = 2131558441;
        public static int action_app = 2131558442;
        public static int action_assistant = 2131558443;
        public static int action_auto_rotate = 2131558444;
        public static int action_back = 2131558445;
        public static int action_back_nav = 2131558446;
        public static int action_broadcast = 2131558447;
        public static int action_broadcast_action = 2131558448;
        public static int action_broadcast_hint = 2131558449;
        public static int action_camera = 2131558450;
        public static int action_cancel = 2131558451;
        public static int action_current = 2131558452;
        public static int action_home = 2131558453;
        public static int action_input_method = 2131558454;
        public static int action_keycode = 2131558455;
        public static int action_keycode_hint = 2131558456;
        public static int action_keycode_value = 2131558457;
        public static int action_kill_foreground = 2131558458;
        public static int action_last_app = 2131558459;
        public static int action_lock = 2131558460;
        public static int action_media_next = 2131558461;
        public static int action_media_play_pause = 2131558462;
        public static int action_media_previous = 2131558463;
        public static int action_none = 2131558464;
        public static int action_notifications = 2131558465;
        public static int action_pick_app = 2131558466;
        public static int action_pick_broadcast = 2131558467;
        public static int action_pick_keycode = 2131558468;
        public static int action_pick_root_command = 2131558469;
        public static int action_power = 2131558470;
        public static int action_quick_settings = 2131558471;
        public static int action_reboot = 2131558472;
        public static int action_recents = 2131558473;
        public static int action_root_command = 2131558474;
        public static int action_root_command_field = 2131558475;
        public static int action_root_command_hint = 2131558476;
        public static int action_root_failed = 2131558477;
        public static int action_screenshot = 2131558478;
        public static int action_search = 2131558479;
        public static int action_section_launch = 2131558480;
        public static int action_section_media = 2131558481;
        public static int action_section_navigation = 2131558482;
        public static int action_section_system = 2131558483;
        public static int action_section_volume = 2131558484;
        public static int action_shortcut = 2131558485;
        public static int action_shortcut_failed = 2131558486;
        public static int action_shutdown = 2131558487;
        public static int action_split = 2131558488;
        public static int action_torch = 2131558489;
        public static int action_volume_down = 2131558490;
        public static int action_volume_mute = 2131558491;
        public static int action_volume_panel = 2131558492;
        public static int action_volume_up = 2131558493;
        public static int app_name = 2131558497;
        public static int backup_export = 2131558498;
        public static int backup_export_failed = 2131558499;
        public static int backup_export_ok = 2131558500;
        public static int backup_import = 2131558501;
        public static int backup_import_failed = 2131558502;
        public static int backup_import_ok = 2131558503;
        public static int behavior_haptic = 2131558504;
        public static int behavior_haptic_hint = 2131558505;
        public static int behavior_keyboard = 2131558506;
        public static int behavior_keyboard_hint = 2131558507;
        public static int behavior_lock = 2131558508;
        public static int behavior_title = 2131558509;
        public static int blacklist_hint = 2131558510;
        public static int blacklist_soon = 2131558511;
        public static int blacklist_title = 2131558512;
        public static int coming_soon = 2131558522;
        public static int edge_bottom = 2131558526;
        public static int edge_left = 2131558527;
        public static int edge_right = 2131558528;
        public static int effect_alpha = 2131558529;
        public static int effect_color = 2131558530;
        public static int effect_color_black = 2131558531;
        public static int effect_color_blue = 2131558532;
        public static int effect_color_coral = 2131558533;
        public static int effect_color_white = 2131558534;
        public static int effect_show = 2131558535;
        public static int effect_size = 2131558536;
        public static int effect_size_huge = 2131558537;
        public static int effect_size_large = 2131558538;
        public static int effect_size_normal = 2131558539;
        public static int effect_size_small = 2131558540;
        public static int effect_title = 2131558541;
        public static int effect_width = 2131558542;
        public static int gesture_double_tap = 2131558543;
        public static int gesture_hold = 2131558544;
        public static int gesture_swipe_down = 2131558545;
        public static int gesture_swipe_down_hold = 2131558546;
        public static int gesture_swipe_left = 2131558547;
        public static int gesture_swipe_left_hold = 2131558548;
        public static int gesture_swipe_right = 2131558549;
        public static int gesture_swipe_right_hold = 2131558550;
        public static int gesture_swipe_up = 2131558551;
        public static int gesture_swipe_up_hold = 2131558552;
        public static int gesture_tap = 2131558553;
        public static int gestures_copy_portrait = 2131558554;
        public static int gestures_copy_portrait_done = 2131558555;
        public static int gestures_landscape_hint = 2131558556;
        public static int gestures_orientation_landscape = 2131558557;
        public static int gestures_orientation_portrait = 2131558558;
        public static int gestures_orientation_title = 2131558559;
        public static int gestures_title = 2131558560;
        public static int gestures_zones_hint = 2131558561;
        public static int home_gestures_enabled = 2131558562;
        public static int home_menu_about = 2131558563;
        public static int home_menu_about_desc = 2131558564;
        public static int home_menu_behavior = 2131558565;
        public static int home_menu_behavior_desc = 2131558566;
        public static int home_menu_blacklist = 2131558567;
        public static int home_menu_blacklist_desc = 2131558568;
        public static int home_menu_effect = 2131558569;
        public static int home_menu_effect_desc = 2131558570;
        public static int home_menu_navbar = 2131558571;
        public static int home_menu_navbar_desc = 2131558572;
        public static int home_menu_settings = 2131558573;
        public static int home_menu_settings_desc = 2131558574;
        public static int home_menu_triggers = 2131558575;
        public static int home_menu_triggers_desc = 2131558576;
        public static int home_setup_cta = 2131558577;
        public static int home_status_ready = 2131558578;
        public static int home_status_setup = 2131558579;
        public static int keycode_app_switch = 2131558582;
        public static int keycode_back = 2131558583;
        public static int keycode_brightness_down = 2131558584;
        public static int keycode_brightness_up = 2131558585;
        public static int keycode_camera = 2131558586;
        public static int keycode_copy = 2131558587;
        public static int keycode_cut = 2131558588;
        public static int keycode_del = 2131558589;
        public static int keycode_dpad_center = 2131558590;
        public static int keycode_dpad_down = 2131558591;
        public static int keycode_dpad_left = 2131558592;
        public static int keycode_dpad_right = 2131558593;
        public static int keycode_dpad_up = 2131558594;
        public static int keycode_enter = 2131558595;
        public static int keycode_escape = 2131558596;
        public static int keycode_focus = 2131558597;
        public static int keycode_forward_del = 2131558598;
        public static int keycode_headsethook = 2131558599;
        public static int keycode_home = 2131558600;
        public static int keycode_media_ff = 2131558601;
        public static int keycode_media_next = 2131558602;
        public static int keycode_media_pause = 2131558603;
        public static int keycode_media_play = 2131558604;
        public static int keycode_media_play_pause = 2131558605;
        public static int keycode_media_previous = 2131558606;
        public static int keycode_media_rew = 2131558607;
        public static int keycode_media_stop = 2131558608;
        public static int keycode_menu = 2131558609;
        public static int keycode_move_end = 2131558610;
        public static int keycode_move_home = 2131558611;
        public static int keycode_mute = 2131558612;
        public static int keycode_notification = 2131558613;
        public static int keycode_page_down = 2131558614;
        public static int keycode_page_up = 2131558615;
        public static int keycode_paste = 2131558616;
        public static int keycode_power = 2131558617;
        public static int keycode_search = 2131558618;
        public static int keycode_space = 2131558619;
        public static int keycode_tab = 2131558620;
        public static int keycode_volume_down = 2131558621;
        public static int keycode_volume_mute = 2131558622;
        public static int keycode_volume_up = 2131558623;
        public static int navbar_adb_hint = 2131558690;
        public static int navbar_copied = 2131558691;
        public static int navbar_copy_adb = 2131558692;
        public static int navbar_hide = 2131558693;
        public static int navbar_hide_desc = 2131558694;
        public static int navbar_permission_missing = 2131558695;
        public static int navbar_status_failed = 2131558696;
        public static int navbar_status_off = 2131558697;
        public static int navbar_status_on = 2131558698;
        public static int navbar_title = 2131558699;
        public static int overlay_channel_name = 2131558702;
        public static int overlay_notification_text = 2131558703;
        public static int overlay_notification_title = 2131558704;
        public static int perm_accessibility = 2131558705;
        public static int settings_app_details = 2131558710;
        public static int settings_appearance_section = 2131558711;
        public static int settings_background_hint = 2131558712;
        public static int settings_background_section = 2131558713;
        public static int settings_backup_hint = 2131558714;
        public static int settings_backup_section = 2131558715;
        public static int settings_battery_allow = 2131558716;
        public static int settings_battery_needed = 2131558717;
        public static int settings_battery_ok = 2131558718;
        public static int settings_language = 2131558719;
        public static int settings_language_en = 2131558720;
        public static int settings_language_ru = 2131558721;
        public static int settings_language_system = 2131558722;
        public static int settings_mvp_note = 2131558723;
        public static int settings_oem_autostart = 2131558724;
        public static int settings_oem_failed = 2131558725;
        public static int settings_setup_section = 2131558726;
        public static int settings_tasker_copied = 2131558727;
        public static int settings_tasker_extras = 2131558728;
        public static int settings_tasker_hint = 2131558729;
        public static int settings_tasker_section = 2131558730;
        public static int settings_theme = 2131558731;
        public static int settings_theme_dark = 2131558732;
        public static int settings_theme_light = 2131558733;
        public static int settings_theme_system = 2131558734;
        public static int settings_title = 2131558735;
        public static int settings_version = 2131558736;
        public static int settings_xiaomi_tips = 2131558737;
        public static int settings_zones_summary = 2131558738;
        public static int setup_accessibility_desc = 2131558739;
        public static int setup_done = 2131558740;
        public static int setup_grant = 2131558741;
        public static int setup_granted = 2131558742;
        public static int setup_subtitle = 2131558743;
        public static int setup_title = 2131558744;
        public static int status_missing = 2131558750;
        public static int status_ok = 2131558751;
        public static int tab_gestures = 2131558754;
        public static int tab_home = 2131558755;
        public static int triggers_double_tap = 2131558759;
        public static int triggers_hold = 2131558760;
        public static int triggers_show_zones = 2131558761;
        public static int triggers_swipe = 2131558762;
        public static int triggers_title = 2131558763;
        public static int zone_bottom_center = 2131558764;
        public static int zone_bottom_left = 2131558765;
        public static int zone_bottom_right = 2131558766;
        public static int zone_change_action = 2131558767;
        public static int zone_copy_apply = 2131558768;
        public static int zone_copy_done = 2131558769;
        public static int zone_copy_from = 2131558770;
        public static int zone_copy_hint = 2131558771;
        public static int zone_copy_section = 2131558772;
        public static int zone_copy_to = 2131558773;
        public static int zone_edit = 2131558774;
        public static int zone_gestures_title = 2131558775;
        public static int zone_left_bottom = 2131558776;
        public static int zone_left_middle = 2131558777;
        public static int zone_left_top = 2131558778;
        public static int zone_mapped_count = 2131558779;
        public static int zone_right_bottom = 2131558780;
        public static int zone_right_middle = 2131558781;
        public static int zone_right_top = 2131558782;
        public static int zone_title_landscape = 2131558783;
        public static int zone_trigger_height = 2131558784;
    }

    public static final class style {

        private style() {
        }

        public static int Theme_Bririvia = 2131624206;
    }

    public static final class xml {

        private xml() {
        }

        public static int accessibility_service_config = 2131755008;
        public static int backup_rules = 2131755009;
        public static int data_extraction_rules = 2131755010;
        public static int locales_config = 2131755011;
    }
}
