package com.quatevio.patients.lite;

public final class R {
    public static final class id {
        public static final int webview = 2131165328;
    }
    public static final class layout {
        public static final int activity_fullscreen = 2131296284;
    }
    public static final class string {
        public static final int utm_soure = 2131492928;
        public static final int common_google_play_services_enable_button = 2131492893;
        public static final int common_google_play_services_enable_text = 2131492894;
        public static final int common_google_play_services_enable_title = 2131492895;
        public static final int common_google_play_services_install_button = 2131492896;
        public static final int common_google_play_services_install_text = 2131492897;
        public static final int common_google_play_services_install_title = 2131492898;
        public static final int common_google_play_services_notification_channel_name = 2131492899;
        public static final int common_google_play_services_notification_ticker = 2131492900;
        public static final int common_google_play_services_unsupported_text = 2131492902;
        public static final int common_google_play_services_update_button = 2131492903;
        public static final int common_google_play_services_update_text = 2131492904;
        public static final int common_google_play_services_update_title = 2131492905;
        public static final int common_google_play_services_updating_text = 2131492906;
        public static final int common_google_play_services_wear_update_text = 2131492907;
        public static final int common_open_on_phone = 2131492908;
        public static final int common_signin_button_text = 2131492909;
        public static final int common_signin_button_text_long = 2131492910;
    }
    public static final class drawable {
        public static final int common_full_open_on_phone = 2131099742;
        public static final int common_google_signin_btn_icon_dark = 2131099743;
        public static final int common_google_signin_btn_icon_dark_focused = 2131099744;
        public static final int common_google_signin_btn_icon_dark_normal = 2131099745;
        public static final int common_google_signin_btn_icon_dark_normal_background = 2131099746;
        public static final int common_google_signin_btn_icon_disabled = 2131099747;
        public static final int common_google_signin_btn_icon_light = 2131099748;
        public static final int common_google_signin_btn_icon_light_focused = 2131099749;
        public static final int common_google_signin_btn_icon_light_normal = 2131099750;
        public static final int common_google_signin_btn_icon_light_normal_background = 2131099751;
        public static final int common_google_signin_btn_text_dark = 2131099752;
        public static final int common_google_signin_btn_text_dark_focused = 2131099753;
        public static final int common_google_signin_btn_text_dark_normal = 2131099754;
        public static final int common_google_signin_btn_text_dark_normal_background = 2131099755;
        public static final int common_google_signin_btn_text_disabled = 2131099756;
        public static final int common_google_signin_btn_text_light = 2131099757;
        public static final int common_google_signin_btn_text_light_focused = 2131099758;
        public static final int common_google_signin_btn_text_light_normal = 2131099759;
        public static final int common_google_signin_btn_text_light_normal_background = 2131099760;
        public static final int googleg_disabled_color_18 = 2131099761;
        public static final int googleg_standard_color_18 = 2131099762;
    }
}
