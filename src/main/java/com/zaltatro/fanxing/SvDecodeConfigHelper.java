/*
 * Lazily creates one shared SvDecodeConfigHelper through double-checked locking in getInstance and
 * exposes a decode-support check. Key and Default are source-retention annotation types that only
 * hold string keys and int defaults. The decode-mode defaults reuse the values 1 and 2 for
 * different meanings.
 */
package com.zaltatro.fanxing;

import com.zaltatro.fanxing.base.entity.BaseEvent;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class SvDecodeConfigHelper {

    @Retention(RetentionPolicy.SOURCE)
    public @interface Key {
        String enabledListPlay = "enabledListPlay";
        String decodeMode = "decodeMode";
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface Default {
        int decode_mode_enabled = 1;
        int decode_mode_unenabled = 2;
        int decode_mode_black_list = 1;
        int decode_mode_white_list = 2;
    }

    private static SvDecodeConfigHelper instance;

    public static SvDecodeConfigHelper getInstance() {
        if (instance == null) {
            synchronized (SvDecodeConfigHelper.class) {
                if (instance == null) {
                    instance = new SvDecodeConfigHelper();
                }
            }
        }
        return instance;
    }

    private boolean enabled = true;

    protected SvDecodeConfigHelper() {
    }

    public static class SvDecodeInitEvent implements BaseEvent {}

    /**
     * Returns true unconditionally, independent of the enabled field and of any config key.
     */
    public boolean isDecodeSupported() {
        return true;
    }

}
