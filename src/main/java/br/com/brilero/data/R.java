package br.com.brilero.data;

public final class R {
    public static final class attr {
        public static final int adSize = 0x7f030022;
        public static final int adSizes = 0x7f030023;
        public static final int adUnitId = 0x7f030024;
        public static final int buttonSize = 0x7f030051;
        public static final int circleCrop = 0x7f030060;
        public static final int colorScheme = 0x7f030071;
        public static final int imageAspectRatio = 0x7f0300df;
        public static final int imageAspectRatioAdjust = 0x7f0300e0;
        public static final int scopeUris = 0x7f030187;
    }

    public static final class style {
        public static final int Theme_AppInvite_Preview = 0x7f0e0135;
        public static final int Theme_AppInvite_Preview_Base = 0x7f0e0136;
        public static final int Theme_IAPTheme = 0x7f0e013d;
    }

    public static final class color {
        public static final int common_google_signin_btn_text_dark = 0x7f05002d;
        public static final int common_google_signin_btn_text_dark_default = 0x7f05002e;
        public static final int common_google_signin_btn_text_dark_disabled = 0x7f05002f;
        public static final int common_google_signin_btn_text_dark_focused = 0x7f050030;
        public static final int common_google_signin_btn_text_dark_pressed = 0x7f050031;
        public static final int common_google_signin_btn_text_light = 0x7f050032;
        public static final int common_google_signin_btn_text_light_default = 0x7f050033;
        public static final int common_google_signin_btn_text_light_disabled = 0x7f050034;
        public static final int common_google_signin_btn_text_light_focused = 0x7f050035;
        public static final int common_google_signin_btn_text_light_pressed = 0x7f050036;
        public static final int common_google_signin_btn_tint = 0x7f050037;
    }

    public static final class drawable {
        public static final int common_full_open_on_phone = 0x7f070061;
        public static final int common_google_signin_btn_icon_dark = 0x7f070062;
        public static final int common_google_signin_btn_icon_dark_focused = 0x7f070063;
        public static final int common_google_signin_btn_icon_dark_normal = 0x7f070064;
        public static final int common_google_signin_btn_icon_dark_normal_background = 0x7f070065;
        public static final int common_google_signin_btn_icon_disabled = 0x7f070066;
        public static final int common_google_signin_btn_icon_light = 0x7f070067;
        public static final int common_google_signin_btn_icon_light_focused = 0x7f070068;
        public static final int common_google_signin_btn_icon_light_normal = 0x7f070069;
        public static final int common_google_signin_btn_icon_light_normal_background = 0x7f07006a;
        public static final int common_google_signin_btn_text_dark = 0x7f07006b;
        public static final int common_google_signin_btn_text_dark_focused = 0x7f07006c;
        public static final int common_google_signin_btn_text_dark_normal = 0x7f07006d;
        public static final int common_google_signin_btn_text_dark_normal_background = 0x7f07006e;
        public static final int common_google_signin_btn_text_disabled = 0x7f07006f;
        public static final int common_google_signin_btn_text_light = 0x7f070070;
        public static final int common_google_signin_btn_text_light_focused = 0x7f070071;
        public static final int common_google_signin_btn_text_light_normal = 0x7f070072;
        public static final int common_google_signin_btn_text_light_normal_background = 0x7f070073;
        public static final int googleg_disabled_color_18 = 0x7f070082;
        public static final int googleg_standard_color_18 = 0x7f070083;
    }

    public static final class id {
        public static final int adjust_height = 0x7f08001e;
        public static final int adjust_width = 0x7f08001f;
        public static final int auto = 0x7f080024;
        public static final int center = 0x7f080033;
        public static final int dark = 0x7f080052;
        public static final int icon_only = 0x7f0800a0;
        public static final int light = 0x7f0800b0;
        public static final int none = 0x7f0800d4;
        public static final int normal = 0x7f0800d5;
        public static final int radio = 0x7f0800e6;
        public static final int standard = 0x7f080119;
        public static final int text = 0x7f080128;
        public static final int text2 = 0x7f080129;
        public static final int toolbar = 0x7f080134;
        public static final int wide = 0x7f08014b;
        public static final int wrap_content = 0x7f08014e;
    }

    public static final class integer {
        public static final int google_play_services_version = 0x7f090007;
    }

    public static final class string {
        public static final int app_name = 0x7f0d0027;
        public static final int common_google_play_services_enable_button = 0x7f0d003e;
        public static final int common_google_play_services_enable_text = 0x7f0d003f;
        public static final int common_google_play_services_enable_title = 0x7f0d0040;
        public static final int common_google_play_services_install_button = 0x7f0d0041;
        public static final int common_google_play_services_install_text = 0x7f0d0042;
        public static final int common_google_play_services_install_title = 0x7f0d0043;
        public static final int common_google_play_services_notification_channel_name = 0x7f0d0044;
        public static final int common_google_play_services_notification_ticker = 0x7f0d0045;
        public static final int common_google_play_services_unknown_issue = 0x7f0d0046;
        public static final int common_google_play_services_unsupported_text = 0x7f0d0047;
        public static final int common_google_play_services_update_button = 0x7f0d0048;
        public static final int common_google_play_services_update_text = 0x7f0d0049;
        public static final int common_google_play_services_update_title = 0x7f0d004a;
        public static final int common_google_play_services_updating_text = 0x7f0d004b;
        public static final int common_google_play_services_wear_update_text = 0x7f0d004c;
        public static final int common_open_on_phone = 0x7f0d004d;
        public static final int common_signin_button_text = 0x7f0d004e;
        public static final int common_signin_button_text_long = 0x7f0d004f;
        public static final int fcm_fallback_notification_channel_label = 0x7f0d0079;
        public static final int s1 = 0x7f0d00cf;
        public static final int s2 = 0x7f0d00d0;
        public static final int s3 = 0x7f0d00d1;
        public static final int s4 = 0x7f0d00d2;
        public static final int s5 = 0x7f0d00d3;
        public static final int s6 = 0x7f0d00d4;
        public static final int s7 = 0x7f0d00d5;
    }

    public static final class styleable {
        public static final int[] AdsAttrs = {
            attr.adSize,
            attr.adSizes,
            attr.adUnitId
        };
        public static final int AdsAttrs_adSize = 0;
        public static final int AdsAttrs_adSizes = 1;
        public static final int AdsAttrs_adUnitId = 2;
        public static final int[] LoadingImageView = {
            attr.circleCrop,
            attr.imageAspectRatio,
            attr.imageAspectRatioAdjust
        };
        public static final int LoadingImageView_circleCrop = 0;
        public static final int LoadingImageView_imageAspectRatio = 1;
        public static final int LoadingImageView_imageAspectRatioAdjust = 2;
        public static final int[] SignInButton = {
            attr.buttonSize,
            attr.colorScheme,
            attr.scopeUris
        };
        public static final int SignInButton_buttonSize = 0;
        public static final int SignInButton_colorScheme = 1;
        public static final int SignInButton_scopeUris = 2;
    }
}
