/*
 * Keeps one position's operation splash settings in a SplashOperationConfig store. Each key is
 * keyPrefix() followed by a fixed name. Setters write to the store at once. Getters read with a
 * default, so a value that was never set reads as 0, true or empty, depending on the getter.
 * canShowAdByMemberType picks one of two member-level lists and treats a missing or unparsable
 * list as no restriction. A getter and its setter must use the same name string, because a
 * mismatch quietly reads the default.
 */
package com.norratra.ad.splashconfig;

import com.norratra.ad.config.ConfigBase;
import com.norratra.ad.operation.SplashOperationConfig;

import org.json.JSONArray;

/**
 * The operation splash config of one position, as the config request last delivered it
 * (OperationSplashPreloader writes it through the setters). Each value lives in the shared
 * SplashOperationConfig store under "posId_name", the names being the ones the readers use
 * (adShowInterval, enableNetwork, useDayShowMaxTimes, rewardToastText, ...).
 */
public class OperationSplashConfig extends ConfigBase {
    /**
     * Created together with this object. Every getter and setter below goes through it, using a
     * key built from keyPrefix().
     */
    private final SplashOperationConfig store = new SplashOperationConfig();

    /**
     * posId goes to ConfigBase, and keys take the form posId_name, so each position keeps its own
     * values.
     */
    public OperationSplashConfig(String posId) {
        super(posId);
    }

    /**
     * Returns the store itself, so a caller can read keys that have no getter here, such as
     * adShowInterval or rewardToastText, under the same posId_name keys.
     */
    public final SplashOperationConfig getStore() {
        return store;
    }

    /**
     * Max P0 shows per window; 0 (never configured) means no limit.
     */
    public final int getP0SplashMaxShow() {
        // The default is 0, so an unset limit and a stored 0 both mean no limit. A limit of zero
        // shows cannot be expressed.
        return store.getInt(keyPrefix() + "p0SplashMaxShow", 0);
    }

    /**
     * Max shows of the other priorities per window; 0 means no limit.
     */
    public final int getOtherSplashMaxShow() {
        return store.getInt(keyPrefix() + "otherSplashMaxShow", 0);
    }

    /**
     * The splash policy handed to the app's TMESplashConfig: the P0 show limit, which the
     * preloader passes in the same place.
     */
    public final int getSplashPolicy() {
        // Reads the same key as getP0SplashMaxShow, so setting the P0 limit also changes this
        // value. There is no separate policy key.
        return getP0SplashMaxShow();
    }

    /**
     * Defaults to true, as the config response's showAppLogo does.
     */
    public final boolean isNeedShowAppLogo() {
        return store.getBoolean(keyPrefix() + "needShowAppLogo", true);
    }

    /**
     * Defaults to true, as the other readers of superVipOnlyLocalSelect do.
     */
    public final boolean isSuperVipOnlyLocalSelect() {
        return store.getBoolean(keyPrefix() + "superVipOnlyLocalSelect", true);
    }

    /**
     * JSON array of the member levels AMS ads may be shown to, e.g. "[0,1]"; empty when never
     * configured.
     */
    public final String getAmsEnableUserType() {
        return store.getString(keyPrefix() + "amsEnableUserType", "");
    }

    /**
     * Whether an ad may be shown to this member level: the AMS list when isAms, else the TME list.
     * A list never configured (or unreadable) restricts nothing.
     */
    public final boolean canShowAdByMemberType(int memberLevel, boolean isAms) {
        // The TME list has a setter but no getter of its own, so it is read here directly.
        String levels = isAms ? getAmsEnableUserType() : store.getString(keyPrefix() + "tmeEnableUserType", "");
        // A list that was never set reads as empty and allows every member level.
        if (levels.isEmpty()) {
            return true;
        }
        try {
            // Example: with levels "[0,1]" and memberLevel 1, index 0 gives 0 and index 1 gives 1,
            // which matches, so the result is true. With memberLevel 2, both entries are checked
            // and the result is false.
            JSONArray array = new JSONArray(levels);
            for (int i = 0; i < array.length(); i++) {
                // For an entry that cannot be read as an int, optInt returns Integer.MIN_VALUE, so
                // that entry matches no ordinary member level.
                if (array.optInt(i, Integer.MIN_VALUE) == memberLevel) {
                    return true;
                }
            }
            // A valid list with no matching level blocks the ad. For example, "[]" parses, the
            // loop runs zero times, and the result is false.
            return false;
        } catch (Exception e) {
            // Text that is not a JSON array, such as "0,1", throws, so the ad is allowed for every
            // level.
            return true;
        }
    }

    /**
     * Each setter stores its value at once. Values with no getter here are read through getStore()
     * under the same key.
     */
    public final void setP0SplashMaxShow(int value) {
        store.putInt(keyPrefix() + "p0SplashMaxShow", value);
    }

    public final void setP0SplashMaxShowDuration(long value) {
        store.putLong(keyPrefix() + "p0SplashMaxShowDuration", value);
    }

    public final void setOtherSplashMaxShow(int value) {
        store.putInt(keyPrefix() + "otherSplashMaxShow", value);
    }

    public final void setOtherSplashMaxShowDuration(long value) {
        store.putLong(keyPrefix() + "otherSplashMaxShowDuration", value);
    }

    public final void setAdShowInterval(long value) {
        store.putLong(keyPrefix() + "adShowInterval", value);
    }

    /**
     * Stored as an int flag rather than a boolean, so readers must read it with the int type.
     */
    public final void setEnableNetwork(int value) {
        store.putInt(keyPrefix() + "enableNetwork", value);
    }

    public final void setSkipTime(int value) {
        store.putInt(keyPrefix() + "skipTime", value);
    }

    public final void setShowSkipTime(boolean value) {
        store.putBoolean(keyPrefix() + "showSkipTime", value);
    }

    public final void setShowWifiPreload(boolean value) {
        store.putBoolean(keyPrefix() + "showWifiPreload", value);
    }

    /**
     * Replaces the default true that isNeedShowAppLogo returns while the value is unset.
     */
    public final void setNeedShowAppLogo(boolean value) {
        store.putBoolean(keyPrefix() + "needShowAppLogo", value);
    }

    /**
     * Stored exactly as given and parsed only when canShowAdByMemberType reads it, so a malformed
     * list is kept and later treated as no restriction.
     */
    public final void setAmsEnableUserType(String value) {
        store.putString(keyPrefix() + "amsEnableUserType", value);
    }

    /**
     * The list that canShowAdByMemberType checks when isAms is false.
     */
    public final void setTmeEnableUserType(String value) {
        store.putString(keyPrefix() + "tmeEnableUserType", value);
    }

    public final void setColdBootProcessTimeout(long value) {
        store.putLong(keyPrefix() + "coldBootProcessTimeout", value);
    }

    public final void setWarmBootProcessTimeout(long value) {
        store.putLong(keyPrefix() + "warmBootProcessTimeout", value);
    }

    public final void setOperateImageScaleType(int value) {
        store.putInt(keyPrefix() + "operateImageScaleType", value);
    }

    public final void setAmsMaxCount(int value) {
        store.putInt(keyPrefix() + "amsMaxCount", value);
    }

    public final void setAmsExpids(String value) {
        store.putString(keyPrefix() + "amsExpids", value);
    }

    public final void setIsXLevels(String value) {
        store.putString(keyPrefix() + "isXLevels", value);
    }

    public final void setMadExpInfos(String value) {
        store.putString(keyPrefix() + "madExpInfos", value);
    }

    /**
     * Stored as an int, while pbGzip next to it is a boolean, so each must be read with its own
     * type.
     */
    public final void setRequestAdByPb(int value) {
        store.putInt(keyPrefix() + "requestAdByPb", value);
    }

    public final void setPbGzip(boolean value) {
        store.putBoolean(keyPrefix() + "pbGzip", value);
    }

    public final void setPreDownInterval(long value) {
        store.putLong(keyPrefix() + "preDownInterval", value);
    }

    public final void setSplashPickTime(String value) {
        store.putString(keyPrefix() + "splashPickTime", value);
    }

    public final void setFirstSplashFetchDelay(long value) {
        store.putLong(keyPrefix() + "firstSplashFetchDelay", value);
    }

    public final void setFirstSplashHotLaunchEnable(boolean value) {
        store.putBoolean(keyPrefix() + "firstSplashHotLaunchEnable", value);
    }

    public final void setColdStartAmsReducesTime(int value) {
        store.putInt(keyPrefix() + "coldStartAmsReducesTime", value);
    }

    public final void setHotStartAmsReducesTime(int value) {
        store.putInt(keyPrefix() + "hotStartAmsReducesTime", value);
    }

    public final void setPreAmsSplash(int value) {
        store.putInt(keyPrefix() + "preAmsSplash", value);
    }

    public final void setRewardReceiveTimes(int value) {
        store.putInt(keyPrefix() + "rewardReceiveTimes", value);
    }

    public final void setRewardTodayShowTimes(int value) {
        store.putInt(keyPrefix() + "rewardTodayShowTimes", value);
    }

    public final void setRewardToastShowTime(int value) {
        store.putInt(keyPrefix() + "rewardToastShowTime", value);
    }

    public final void setRewardToastIcon(String value) {
        store.putString(keyPrefix() + "rewardToastIcon", value);
    }

    public final void setRewardToastText(String value) {
        store.putString(keyPrefix() + "rewardToastText", value);
    }

    public final void setFeatureSplashConf(String value) {
        store.putString(keyPrefix() + "featureSplashConf", value);
    }

    public final void setLevelAdType(int value) {
        store.putInt(keyPrefix() + "levelAdType", value);
    }

    public final void setEnableBroadFirstBrush(int value) {
        store.putInt(keyPrefix() + "enableBroadFirstBrush", value);
    }

    public final void setEnableRewardDialog(int value) {
        store.putInt(keyPrefix() + "enableRewardDialog", value);
    }

    public final void setEnableDoubleCheck(int value) {
        store.putInt(keyPrefix() + "enableDoubleCheck", value);
    }

    public final void setUseNewAlpha(int value) {
        store.putInt(keyPrefix() + "useNewAlpha", value);
    }

    public final void setDynamicFloorEcpmAdTypeStatus(String value) {
        store.putString(keyPrefix() + "dynamicFloorEcpmAdTypeStatus", value);
    }

    public final void setMediaOfUseScheme(String value) {
        store.putString(keyPrefix() + "mediaOfUseScheme", value);
    }

    public final void setContractAdExpoInterval(int value) {
        store.putInt(keyPrefix() + "contractAdExpoInterval", value);
    }

    public final void setVipNoSplashAdLevel(String value) {
        store.putString(keyPrefix() + "vipNoSplashAdLevel", value);
    }

    public final void setVipNoSplashAdBtnTxt(String value) {
        store.putString(keyPrefix() + "vipNoSplashAdBtnTxt", value);
    }

    public final void setVipNoSplashAdBtnIcon(String value) {
        store.putString(keyPrefix() + "vipNoSplashAdBtnIcon", value);
    }

    public final void setVipNoSplashAdBtnUrl(String value) {
        store.putString(keyPrefix() + "vipNoSplashAdBtnUrl", value);
    }

    /**
     * Replaces the default true that isSuperVipOnlyLocalSelect returns while the value is unset.
     */
    public final void setSuperVipOnlyLocalSelect(boolean value) {
        store.putBoolean(keyPrefix() + "superVipOnlyLocalSelect", value);
    }

    public final void setVipNoSplashAdType(String value) {
        store.putString(keyPrefix() + "vipNoSplashAdType", value);
    }

    /**
     * There is no getter here, so readers take it from getStore() under the name
     * useDayShowMaxTimes.
     */
    public final void setUseDayShowMaxTimes(boolean value) {
        store.putBoolean(keyPrefix() + "useDayShowMaxTimes", value);
    }
}
