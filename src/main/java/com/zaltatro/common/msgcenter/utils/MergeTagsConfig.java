/*
 * Holds the set of message tags that should be merged and answers membership checks against it. A
 * lazily created singleton reads two config values once, in its constructor: an on/off flag and a
 * comma-separated tag list, with a built-in list used when the config string is empty. isMergeTag
 * then matches a tag by exact string against that set. Each public method first lets SwordProxy
 * answer the call when the switch is set and the proxy reports it as supported.
 */
package com.zaltatro.common.msgcenter.utils;

import android.text.TextUtils;

import app.realtime.ConfigManager2;
import com.zaltatro.android.app.config.KGConfigKeysBase;
import com.zaltatro.common.utils.CollectionUtils;
import com.zaltatro.common.utils.DebugLog;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public class MergeTagsConfig {
    /**
     * Volatile so that the unlocked null test in getInstance only ever sees a fully constructed
     * object.
     */
    private static volatile MergeTagsConfig instance;

    /**
     * Set in loadConfig: a config value of 1, which is also the default, enables merging, and any
     * other value disables it.
     */
    public boolean enabled = false;
    /**
     * Filled only by loadConfig, which adds to it without clearing it, so calling loadConfig again
     * keeps the tags from earlier loads.
     */
    private Set<String> tags = new HashSet<>();

    private MergeTagsConfig() {
        loadConfig();
    }

    public static MergeTagsConfig getInstance() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 520940878381618L);
            if (result.isSupported) {
                return (MergeTagsConfig) result.result;
            }
        }
        // Double-checked locking: the lock is taken only while no instance exists, and the second
        // test stops two threads that both saw null from each building one.
        if (instance == null) {
            synchronized (TopTagManager.class) {
                if (instance == null) {
                    instance = new MergeTagsConfig();
                }
            }
        }
        return instance;
    }

    public void loadConfig() {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 520945173348915L).isSupported) {
            return;
        }
        enabled = ConfigManager2.getInstance().getInt(KGConfigKeysBase.msgcenterNeedMergeMsg,1) == 1;

        String configString = ConfigManager2.getInstance().getString(KGConfigKeysBase.msgcenterSubscribeMergeMsgTagConfig);
        if (TextUtils.isEmpty(configString)) {
            configString = "singer:780333,mchat:520021309,mchat:520033066,soundradio,mchat:520032963,mchat:520033068,mchat:3000010844," +
                    "mchat:517910542,mchat:520033054,mchat:520033057,mchat:1639539340,mchat:520025950,mchat:1085322498,mchat:1085324644," +
                    "mchat:520025954,mchat:520032806,mchat:1212907905,mchat:520033016,mchat:1517776190,mchat:1081843107,mchat:1785751198," +
                    "mchat:1186155696,mchat:1085322500,mchat:1106406311,mchat:1085322549,mchat:780333,mchat:1081536272,mchat:520032799," +
                    "mchat:520033049,mchat:1174060181,mchat:520023200,mchat:1356336959,mchat:1645772244,mchat:520033099";
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("MergeTagsUtil", "getMergeTagsConfig configString: " + configString);
        }
        if (!TextUtils.isEmpty(configString)) {
            try {
                // Tokens are kept exactly as written, so "soundradio" and "mchat:520021309" are
                // separate entries; nothing is trimmed, so "a, b" stores " b" with its leading
                // space.
                String[] array = configString.split(",");
                if (array.length > 0) {
                    tags.addAll(Arrays.asList(array));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public boolean isMergeTag(String tag) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(tag, this, 520949468316212L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        if (!enabled) {
            return false;
        }

        // The match is exact and case-sensitive; a null or empty tag, or an empty set, gives
        // false.
        return !TextUtils.isEmpty(tag) && !CollectionUtils.isEmpty(tags) && tags.contains(tag);
    }

}
