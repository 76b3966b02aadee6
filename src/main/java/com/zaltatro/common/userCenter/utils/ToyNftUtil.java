/*
 * Reads the NFT avatar-tag settings from the remote config string once, caches them in a static
 * field, and derives from them whether the feature is on and which tag URL to show. getTagConfig
 * parses the JSON, isNftOpen reads its openNft flag, and getTagUrl and hasTagUrl gate a globally
 * stored string on that flag. Each method first hands the call to SwordProxy and returns the
 * proxy's result when it reports the call as supported.
 */
package com.zaltatro.common.userCenter.utils;

import com.google.gson.Gson;
import com.zaltatro.android.app.config.KGConfigKeys;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.StringUtils2;
import com.zaltatro.fanxing.base.entity.PtcBaseEntity;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.realtime.ConfigManager2;

import app.user.GlobalVariableAccess;

public class ToyNftUtil {//Nft的后台开关与标签管理

    public static Gson gson = new Gson();

    /**
     * Once this is non-null it is returned as is, so a later change to the config string is not
     * picked up by this class.
     */
    private static NftTagConfig tagConfig;

    /**
     * Gson fills these fields by JSON key name, and an absent key leaves an int at 0, which
     * isNftOpen reads as off.
     */
    public static class NftTagConfig implements PtcBaseEntity{
        public int openNft;
        public int showList;
        public int showTag;
        public String tagUrl;
    }

    public static NftTagConfig getTagConfig() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 486705695090735L);
            if (result.isSupported) {
                return (NftTagConfig) result.result;
            }
        }
        if (tagConfig == null) {
            try {
                String value = ConfigManager2.getInstance().getString(KGConfigKeys.ToyNftAvatar);
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logDebugPair("ToyNftUtil", "getNftTagConfig:" + value);
                }
                // An empty string skips parsing. Malformed JSON throws into the catch below, which
                // leaves tagConfig null.
                if (!StringUtils2.isEmpty(value)) {
                    tagConfig = gson.fromJson(value, NftTagConfig.class);
                }
            } catch (Exception e) {
                DebugLog.reportException(e);
            }
        }
        // The all-default fallback is cached too, so a config that was empty or invalid on the
        // first call keeps the feature off for later calls.
        if (tagConfig == null) {
            tagConfig = new NftTagConfig();
        }
        return tagConfig;
    }

    public static  boolean hasTagUrl() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 486675630319656L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return isNftOpen() && StringUtils2.isNotEmpty(getTagUrl());
    }

    public static  String getTagUrl() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 486667040384558L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        // A closed feature yields "", which also makes hasTagUrl false.
        if (!isNftOpen()) {
            return "";
        }
        // Looks up the global string under key 218 + 1, with "" when it is absent.
        return GlobalVariableAccess.getInstance().getStringOrDefault(218 + 1, "");
    }

    public static  boolean isNftOpen() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 486688515221547L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // Only the exact value 1 enables the feature, so 0, 2 or -1 all count as off.
        return  getTagConfig().openNft == 1;
    }

}
