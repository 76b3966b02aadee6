/*
 * Lazily created singleton that exposes public, mutable bundle key strings for priribex item
 * fields. isEnabled is deprecated and always returns false.
 */
package com.zaltatro.android.priribex;

public class PriribexParamKeys {
    private static PriribexParamKeys instance;
    public String priribexIdKey = "priribex_id";
    public String priribexNameKey = "priribex_name";
    public String priribexImgUrlKey = "priribex_imgurl";
    public String priribexPlayingKey = "priribex_playing";
    public String priribexDisplayNameKey = "priribex_display_name";
    public String priribexOwnerNameKey = "priribex_owner_name";

    private String cachedValue = "";

    public static PriribexParamKeys getInstance() {
        if (instance == null) {
            instance = new PriribexParamKeys();
        }
        return instance;
    }

    @Deprecated
    public boolean isEnabled() {
        return false;
    }
}
