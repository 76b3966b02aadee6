package com.lordaren.lib_webcontain_evvivo;

public final class R {

    public static final class color {

        public static int black = 2131099693;

        public static int purple_200 = 2131100268;

        public static int purple_500 = 2131100269;

        public static int purple_700 = 2131100270;

        public static int teal_200 = 2131100413;

        public static int teal_700 = 2131100414;

        public static int white = 2131100554;

        private color() {
        }
    }

    public static final class drawable {

        public static int ic_launcher_background = 2131231839;

        public static int ic_launcher_foreground = 2131231840;

        private drawable() {
        }
    }

    public static final class id {

        public static int container = 2131363791;
        public static int evvivo_default = 2131365600;
        public static int evvivo_loader = 2131365601;
        public static int evvivo_loader_debug = 2131365602;

        private id() {
        }
    }

    public static final class layout {

        public static int activity_evvivo_container = 2131558443;

        public static int activity_main = 2131558449;

        private layout() {
        }
    }

    public static final class mipmap {

        public static int ic_launcher = 2131623938;

        public static int ic_launcher_round = 2131623939;

        private mipmap() {
        }
    }

    public static final class string {

        public static int app_name = 2131755111;

        private string() {
        }
    }

    public static final class xml {

        public static int backup_rules = 2131951616;

        public static int data_extraction_rules = 2131951617;

        private xml() {
        }
    }

    private R() {
    }
}
