package com.m3839.sdk.achievement;

public final class R {
    public static final class xml {
        public static final int network_security_config = 2131230720;
    }

    public static final class styleable {
        public static final int HykbMaxHeightView_hykb_max_height = 0;
        public static final int[] HykbMaxHeightView = new int[]{2131361925};
    }

    public static final class style {
        public static final int CommonDlgBottomTheme = 2131165185;
        public static final int CommonDlgTheme = 2131165186;
    }

    public static final class string {
        public static final int hykb_common_anti_dialog_close = 2131099709;
        public static final int hykb_common_anti_major = 2131099710;
        public static final int hykb_common_exit = 2131099711;
        public static final int hykb_common_login_exit_game = 2131099712;
        public static final int hykb_common_login_reset = 2131099713;
        public static final int hykb_common_login_switch = 2131099714;
        public static final int hykb_common_network_bad = 2131099715;
        public static final int hykb_common_network_bad_content = 2131099716;
        public static final int hykb_common_network_bad_tips = 2131099717;
        public static final int hykb_common_not_init = 2131099718;
        public static final int hykb_common_not_login = 2131099719;
        public static final int hykb_common_param_error = 2131099720;
        public static final int hykb_common_pay_dialog_close = 2131099721;
        public static final int hykb_common_pay_good = 2131099722;
        public static final int hykb_common_pay_good_long = 2131099723;
        public static final int hykb_common_pay_limit_dialog_close = 2131099724;
        public static final int hykb_common_pay_maintenance_close = 2131099725;
        public static final int hykb_common_pay_money = 2131099726;
        public static final int hykb_common_pay_money_long = 2131099727;
        public static final int hykb_common_pay_order_id = 2131099728;
        public static final int hykb_common_pay_order_id_long = 2131099729;
        public static final int hykb_common_pay_retry_dialog_close = 2131099730;
        public static final int hykb_common_server_exception = 2131099731;
        public static final int hykb_common_sever_error_content = 2131099732;
    }

    public static final class layout {
        public static final int hykb_achievement_light = 2130968627;
        public static final int hykb_common_dialog_abstract_bottom = 2130968645;
        public static final int hykb_common_dialog_abstract_body = 2130968644;
        public static final int hykb_common_dialog_abstract_web = 2130968646;
        public static final int hykb_common_dialog_tip = 2130968647;
        public static final int hykb_common_toast = 2130968648;
        public static final int hykb_digit_keyboard = 2130968649;
        public static final int hykb_widget_float_pop = 2130968659;
    }

    public static final class id {
        public static final int bettermovementmethod_highlight_background_span = 2130903079;
        public static final int bottom_layout = 2130903082;
        public static final int btn_paste = 2130903089;
        public static final int btn_send = 2130903090;
        public static final int cancel_txt = 2130903094;
        public static final int common_dialog_web_webView = 2130903104;
        public static final int confirm_txt = 2130903105;
        public static final int content_txt = 2130903108;
        public static final int dialog_all_layout = 2130903041;
        public static final int dialog_bottom_layout = 2130903042;
        public static final int dialog_content_layout = 2130903043;
        public static final int edit_input = 2130903119;
        public static final int hykb_achievement_icon_img = 2130903172;
        public static final int hykb_achievement_icon_layout = 2130903173;
        public static final int hykb_achievement_name_txt = 2130903174;
        public static final int hykb_achievement_tip_img = 2130903175;
        public static final int ll_input = 2130903212;
        public static final int tip_txt = 2130903274;
        public static final int title_txt = 2130903278;
        public static final int toast_txt = 2130903279;
    }

    public static final class drawable {
        public static final int hkyb_keyboard_delete = 2130837627;
        public static final int hykb_achievement_light_tip = 2130837628;
        public static final int hykb_bg_achievement_light = 2130837629;
        public static final int hykb_bg_achievement_light_border = 2130837630;
        public static final int hykb_bg_achievement_light_icon = 2130837631;
        public static final int hykb_bg_default_dialog = 2130837642;
        public static final int hykb_bg_default_dialog_bottom = 2130837643;
        public static final int hykb_bg_default_dialog_left_btn = 2130837644;
        public static final int hykb_bg_default_dialog_right_btn = 2130837645;
        public static final int hykb_bg_default_dialog_single_btn = 2130837646;
        public static final int hykb_bg_default_dialog_tip = 2130837647;
        public static final int hykb_bg_default_scrollview_thumb_vertical = 2130837648;
        public static final int hykb_bg_dialog_head = 2130837649;
        public static final int hykb_bg_disable_button = 2130837650;
        public static final int hykb_bg_edit = 2130837651;
        public static final int hykb_bg_enable_button = 2130837652;
        public static final int hykb_bg_toast = 2130837665;
        public static final int hykb_img_avatar_default = 2130837708;
        public static final int hykb_img_dialog_head = 2130837709;
        public static final int hykb_keyboard_delete = 2130837713;
        public static final int hykb_keyboard_delete_normal = 2130837714;
        public static final int hykb_keyboard_delete_pressed = 2130837715;
    }

    public static final class dimen {
        public static final int hykb_common_dimen_dialog_head = 2131492958;
        public static final int hykb_common_dimen_dialog_head_title_bottom = 2131492959;
        public static final int hykb_common_font_dialog_content = 2131492960;
        public static final int hykb_common_font_dialog_tip = 2131492961;
        public static final int hykb_common_font_dialog_title = 2131492962;
    }

    public static final class color {
        public static final int hykb_common_color_dialog_content = 2130772018;
        public static final int hykb_common_color_dialog_left = 2130772019;
        public static final int hykb_common_color_dialog_left_border = 2130772020;
        public static final int hykb_common_color_dialog_link = 2130772021;
        public static final int hykb_common_color_dialog_right = 2130772022;
        public static final int hykb_common_color_dialog_right_solid = 2130772023;
        public static final int hykb_common_color_dialog_tip = 2130772024;
        public static final int hykb_common_color_dialog_tip_bg = 2130772025;
        public static final int hykb_common_color_dialog_title = 2130772026;
    }

    public static final class attr {
        public static final int hykb_max_height = 2131361925;
    }
}
