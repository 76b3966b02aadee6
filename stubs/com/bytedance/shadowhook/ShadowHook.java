// Stand-in for ByteDance ShadowHook (com.bytedance.shadowhook, native inline-hook library, not served here): no native library, so init answers an error code (hooking not available).
package com.bytedance.shadowhook;

public class ShadowHook {
    /** Error code of init when the native library cannot be loaded. */
    public static final int ERRNO_LOAD_LIBRARY_EXCEPTION = 2;

    public enum Mode {
        SHARED, UNIQUE
    }

    public static class Config {
        private final Mode mode;

        Config(Mode mode) {
            this.mode = mode;
        }

        public Mode getMode() {
            return mode;
        }
    }

    public static class ConfigBuilder {
        private Mode mode = Mode.SHARED;

        public ConfigBuilder setMode(Mode mode) {
            this.mode = mode;
            return this;
        }

        public Config build() {
            return new Config(mode);
        }
    }

    public static int init(Config config) {
        return ERRNO_LOAD_LIBRARY_EXCEPTION;
    }
}
