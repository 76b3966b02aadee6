package com.tencent.talvarix;

public final class R {
    private R() {
    }

    public static final class string {
        public static int app_name = 2131755111;

        private string() {
        }
    }
}
