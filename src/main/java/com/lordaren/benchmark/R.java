package com.lordaren.benchmark;

public final class R {
    private R() {
    }

    public static final class attr {
        public static int textColor = 0x7f040d52;
        public static int textSize = 0x7f040d5e;
        private attr() {}
    }

    public static final class string {
        public static int app_name = 0x7f100067;
        private string() {}
    }

    public static final class styleable {
        public static int LyricView_backgroundColor;
        public static int LyricView_canMove = 1;
        public static int LyricView_frontColor = 2;
        public static int LyricView_maxRow = 3;
        public static int LyricView_middleLineColor = 4;
        public static int LyricView_mode = 5;
        public static int LyricView_paddingLeft = 6;
        public static int LyricView_paddingRight = 7;
        public static int LyricView_rowMargin = 8;
        public static int LyricView_textSize = 9;
        public static int[] LyricView = {0x7f0400d0, 0x7f040167, 0x7f0405d4, 0x7f0409da, 0x7f0409f9, 0x7f040a04, 0x7f040a59, 0x7f040a5b, 0x7f040b3a, 0x7f040d5e};

        private styleable() {}
    }

}
