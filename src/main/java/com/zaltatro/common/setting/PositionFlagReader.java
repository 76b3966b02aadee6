/*
 * Reads numbered on/off switches from one string config value stored under a given key in
 * SwitchConfig. Position n maps to character n-1 of the string. Definite answers are cached per
 * position in a concurrent map. The string itself is fetched lazily and kept once it is non-empty.
 */
package com.zaltatro.common.setting;

import android.text.TextUtils;

import androidx.annotation.IntRange;

import com.zaltatro.common.config.SwitchConfig;
import com.zaltatro.common.utils.DebugLog;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class PositionFlagReader {
    /**
     * Holds only positions that fell inside the string; out-of-range positions are recomputed on
     * each call.
     */
    private Map<Integer, Boolean> flagCache = new ConcurrentHashMap<>();
    private String configKey;
    private String configValue = null;

    public PositionFlagReader(String str) {
        this.configKey = str;
    }

    // Reads the 1-based position of the config string; '1' means enabled
    public boolean getFlag(@IntRange(from = -2147483648L) int i) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult sword = SwordProxy.proxy1Arg(i, this, 472669741758507L);
            if (sword.isSupported) {
                return ((Boolean) sword.result).booleanValue();
            }
        }
        Boolean bool = this.flagCache.get(Integer.valueOf(i));
        if (bool != null) {
            return bool.booleanValue();
        }
        String str = this.configValue;
        // The string is fetched again while it is empty, so a config value that arrives later is
        // used.
        if (TextUtils.isEmpty(str)) {
            str = SwitchConfig.getInstance().getString(this.configKey);
            this.configValue = str;
        }
        if (!TextUtils.isEmpty(str)) {
            // For example, with "0110", position 2 reads index 1, which is '1', and returns true.
            // Positions 0 and 5 fall outside the string, give null and return false without being
            // cached.
            int i2 = i - 1;
            if (i2 < 0 || i2 >= str.length()) {
                bool = null;
            } else {
                bool = Boolean.valueOf(str.charAt(i2) == '1');
            }
            if (DebugLog.anyLogEnabled || DebugLog.debugEnabled) {
                DebugLog.logDebugPair("log.test.uuid.ph", "key:" + this.configKey + "pos:" + i + " -> " + bool);
            }
        }
        if (bool != null) {
            this.flagCache.put(Integer.valueOf(i), bool);
            return bool.booleanValue();
        }
        return false;
    }
}
