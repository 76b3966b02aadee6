/*
 * Stores two configuration strings, coin and relation, in the preferences file
 * KtvHomeFunEntryConfigPreference, reached through the lazily created instance that obtain()
 * returns. Every getter and setter reads or writes through the static instance rather than this,
 * so obtain() must have run first. Both getters return an empty string when nothing has been
 * stored under their key.
 */
package com.zaltatro.ktv.android.main.help;

import com.google.gson.Gson;
import com.zaltatro.common.preferences.CachedSharedPreferences;
import com.zaltatro.common.utils.TaskExecutor;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class HomeFunEntryConfigPreference extends CachedSharedPreferences {

    private static String preferenceName = "KtvHomeFunEntryConfigPreference";
    private static final String keyCoinConfig = "keyCoinConfig";
    private static final String keyRelationConfig = "keyRelationConfig";
    /**
     * Null until the first obtain() call, then shared by every accessor below.
     */
    private static volatile HomeFunEntryConfigPreference instance;

    private HomeFunEntryConfigPreference(String filename) {
        super(filename);
    }

    private Gson gson = new Gson();

    public static HomeFunEntryConfigPreference obtain() {
        if (SwordSwitches.switches3 != null) {
            // With the proxy active and supporting the call, its result is returned in place of
            // the singleton.
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 207305186492954L);
            if (result.isSupported) {
                return (HomeFunEntryConfigPreference) result.result;
            }
        }
        if (instance == null) {
            instance = new HomeFunEntryConfigPreference(preferenceName);
        }
        return instance;
    }

    /**
     * 金币配置
     */
    public String getCoinConfig() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 207356726101022L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        // Goes through instance, not this; an absent key yields "".
        return instance.getString(keyCoinConfig, "");
    }

    /**
     * 关系配置
     */
    public String getRelationConfig() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 207365316036120L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return instance.getString(keyRelationConfig, "");
    }

    public void setCoinConfig(final String config) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(config, this, 207352431133725L).isSupported) {
            return;
        }
        // The coin write is handed to TaskExecutor instead of being done on the caller's thread,
        // so a getCoinConfig right after may still see the old value; setRelationConfig writes
        // directly.
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                instance.putString(keyCoinConfig, config);
            }
        });
    }

    public void setRelationConfig(String config) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(config, this, 207361021068319L).isSupported) {
            return;
        }
        instance.putString(keyRelationConfig, config);
    }
}
