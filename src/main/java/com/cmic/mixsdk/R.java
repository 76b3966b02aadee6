package com.cmic.mixsdk;

public final class R {

    private R() {
    }

    public static final class attr {
        /**
         * 资源引用
         */
        public static int gif = 2130970232;
        public static int gifViewStyle = 2130970233;
        public static int paused = 2130971247;

        private attr() {
        }
    }

    public static final class drawable {
        /**
         * 资源引用
         */
        public static int dialog_loading = 2131231452;

        private drawable() {
        }
    }

    public static final class IdResource {
        /**
         * 资源引用
         */
        public static int iv_ad = 2131365990;
        public static int iv_ad_gif = 2131365991;
        public static int iv_ad_loading = 2131365992;
        public static int iv_ad_video = 2131365993;
        public static int iv_close = 2131366044;
        public static int rl_root_view = 2131372433;

        private IdResource() {
        }
    }

    public static final class layout {
        /**
         * 资源引用
         */
        public static int rl_dialog_promo = 2131559849;

        private layout() {
        }
    }

    public static final class mipmap {
        /**
         * 资源引用
         */
        public static int icon_ad_close = 2131623940;
        public static int loading = 2131623949;

        private mipmap() {
        }
    }

    public static final class string {
        /**
         * 资源引用
         */
        public static int promo_load_fail = 2131756828;
        public static int promo_load_part_success = 2131756829;
        public static int promo_load_success = 2131756830;

        private string() {
        }
    }

    public static final class styleable {
        /**
         * 属性集
         */
        public static int[] CustomTheme = {2130970233};
        public static int CustomTheme_gifViewStyle = 0;
        public static int[] GifView = {2130970232, 2130971247};
        public static int GifView_gif = 0;
        public static int GifView_paused = 1;

        private styleable() {
        }
    }
}
