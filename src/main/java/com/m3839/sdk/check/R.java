package com.m3839.sdk.check;

public final class R {
    public static final class xml {
        public static final int network_security_config = 0x7f080000;
    }
    public static final class styleable {
        public static final int[] HykbMaxHeightView = {
                0x7f0a0085
        };
        public static final int HykbMaxHeightView_hykb_max_height = 0;
    }
    public static final class style {
        public static final int CommonDlgBottomTheme = 0x7f070001;
        public static final int CommonDlgTheme = 0x7f070002;
    }
    public static final class string {

        public static final int hykb_common_anti_dialog_close = 0x7f06003d;

        public static final int hykb_common_anti_major = 0x7f06003e;

        public static final int hykb_common_exit = 0x7f06003f;

        public static final int hykb_common_login_exit_game = 0x7f060040;

        public static final int hykb_common_login_reset = 0x7f060041;

        public static final int hykb_common_login_switch = 0x7f060042;

        public static final int hykb_common_network_bad = 0x7f060043;

        public static final int hykb_common_network_bad_content = 0x7f060044;

        public static final int hykb_common_network_bad_tips = 0x7f060045;

        public static final int hykb_common_not_init = 0x7f060046;

        public static final int hykb_common_not_login = 0x7f060047;

        public static final int hykb_common_param_error = 0x7f060048;

        public static final int hykb_common_pay_dialog_close = 0x7f060049;

        public static final int hykb_common_pay_good = 0x7f06004a;

        public static final int hykb_common_pay_good_long = 0x7f06004b;

        public static final int hykb_common_pay_limit_dialog_close = 0x7f06004c;

        public static final int hykb_common_pay_maintenance_close = 0x7f06004d;

        public static final int hykb_common_pay_money = 0x7f06004e;

        public static final int hykb_common_pay_money_long = 0x7f06004f;

        public static final int hykb_common_pay_order_id = 0x7f060050;

        public static final int hykb_common_pay_order_id_long = 0x7f060051;

        public static final int hykb_common_pay_retry_dialog_close = 0x7f060052;

        public static final int hykb_common_server_exception = 0x7f060053;

        public static final int hykb_common_sever_error_content = 0x7f060054;
    }
    public static final class layout {
        public static final int hykb_common_dialog_abstract_body = 0x7f040044;
        public static final int hykb_common_dialog_abstract_bottom = 0x7f040045;
        public static final int hykb_common_dialog_abstract_web = 0x7f040046;
        public static final int hykb_common_dialog_tip = 0x7f040047;
        public static final int hykb_common_toast = 0x7f040048;
        public static final int hykb_digit_keyboard = 0x7f040049;
        public static final int hykb_widget_float_pop = 0x7f040053;
    }
    public static final class id {
        public static final int bettermovementmethod_highlight_background_span = 0x7f030027;
        public static final int bottom_layout = 0x7f03002a;
        public static final int btn_paste = 0x7f030031;
        public static final int btn_send = 0x7f030032;
        public static final int cancel_txt = 0x7f030036;
        public static final int common_dialog_web_webView = 0x7f030040;
        public static final int confirm_txt = 0x7f030041;
        public static final int content_txt = 0x7f030044;
        public static final int dialog_all_layout = 0x7f030001;
        public static final int dialog_bottom_layout = 0x7f030002;
        public static final int dialog_content_layout = 0x7f030003;
        public static final int edit_input = 0x7f03004f;
        public static final int ll_input = 0x7f0300ac;
        public static final int tip_txt = 0x7f0300ea;
        public static final int title_txt = 0x7f0300ee;
        public static final int toast_txt = 0x7f0300ef;
    }
    public static final class drawable {
        public static final int hkyb_keyboard_delete = 0x7f02007b;
        public static final int hykb_bg_default_dialog = 0x7f02008a;
        public static final int hykb_bg_default_dialog_bottom = 0x7f02008b;
        public static final int hykb_bg_default_dialog_left_btn = 0x7f02008c;
        public static final int hykb_bg_default_dialog_right_btn = 0x7f02008d;
        public static final int hykb_bg_default_dialog_single_btn = 0x7f02008e;
        public static final int hykb_bg_default_dialog_tip = 0x7f02008f;
        public static final int hykb_bg_default_scrollview_thumb_vertical = 0x7f020090;
        public static final int hykb_bg_dialog_head = 0x7f020091;
        public static final int hykb_bg_disable_button = 0x7f020092;
        public static final int hykb_bg_edit = 0x7f020093;
        public static final int hykb_bg_enable_button = 0x7f020094;
        public static final int hykb_bg_toast = 0x7f0200a1;
        public static final int hykb_img_dialog_head = 0x7f0200cd;
        public static final int hykb_keyboard_delete = 0x7f0200d1;
        public static final int hykb_keyboard_delete_normal = 0x7f0200d2;
        public static final int hykb_keyboard_delete_pressed = 0x7f0200d3;
    }
    public static final class dimen {

        public static final int hykb_common_dimen_dialog_head = 0x7f0c005e;

        public static final int hykb_common_dimen_dialog_head_title_bottom = 0x7f0c005f;

        public static final int hykb_common_font_dialog_content = 0x7f0c0060;

        public static final int hykb_common_font_dialog_tip = 0x7f0c0061;

        public static final int hykb_common_font_dialog_title = 0x7f0c0062;
    }
    public static final class color {

        public static final int hykb_common_color_dialog_content = 0x7f010032;

        public static final int hykb_common_color_dialog_left = 0x7f010033;

        public static final int hykb_common_color_dialog_left_border = 0x7f010034;

        public static final int hykb_common_color_dialog_link = 0x7f010035;

        public static final int hykb_common_color_dialog_right = 0x7f010036;

        public static final int hykb_common_color_dialog_right_solid = 0x7f010037;

        public static final int hykb_common_color_dialog_tip = 0x7f010038;

        public static final int hykb_common_color_dialog_tip_bg = 0x7f010039;

        public static final int hykb_common_color_dialog_title = 0x7f01003a;
    }
    public static final class attr {
        public static final int hykb_max_height = 0x7f0a0085;
    }
}
