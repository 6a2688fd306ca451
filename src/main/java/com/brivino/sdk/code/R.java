package com.brivino.sdk.code;

public final class R {

    public static final class id {
        public static final int hykb_btn_submit = 0x7f030088;
        public static final int hykb_edit_code = 0x7f030089;
        public static final int hykb_iv_close = 0x7f03008a;
        public static final int view_point = 0x7f030123;
        public static final int hykb_tv_link = 0x7f03008b;
        public static final int hykb_tv_tip = 0x7f03008c;
        public static final int hykb_tv_title = 0x7f03008d;
        public static final int hykb_view_line = 0x7f03008e;
    }

    public static final class layout {
        public static final int gts_code_dialog_check_code = 0x7f04002b;
    }

    public static final class drawable {
        public static final int gts_code_close = 0x7f02006d;
        public static final int gts_code_error_tips = 0x7f02006e;
        public static final int gts_code_submit_button_selector = 0x7f02006f;
    }

}
