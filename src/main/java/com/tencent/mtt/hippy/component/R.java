package com.tencent.mtt.hippy.component;

public final class R {
    private R() {
    }

    public static final class styleable {
        public static int[] BlurView = {2130968848};
        public static int BlurView_blurOverlayColor = 0;

        private styleable() {
        }
    }

    public static final class attr {
        public static int blurOverlayColor = 2130968848;

        private attr() {
        }
    }
}
