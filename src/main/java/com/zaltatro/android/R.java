package com.zaltatro.android;

public final class R {
    private R() {}

    public static final class anim {
        public static int activity_audiobook_buy_in = 0x7f01000d;
        public static int activity_audiobook_buy_out = 0x7f01000e;
        public static int dlna_refresh_btn_anim = 0x7f01004e;
        public static int fore_splash_fade_in = 0x7f010058;
        public static int fore_splash_fade_out = 0x7f010059;
        public static int item_animation_fall_down = 0x7f010060;
        public static int kg_scan_open_enter = 0x7f010071;
        public static int layout_animation_fall_down = 0x7f01008d;
        public static int listen_mode_startup_popup_enter = 0x7f01008e;
        public static int listen_mode_startup_popup_exit = 0x7f01008f;
        public static int popup_window_in = 0x7f010098;
        public static int popup_window_out = 0x7f010099;
        public static int vm_voice_msg_loading_rotate = 0x7f0100b2;

        private anim() {}
    }
}
