/*
 * Decides feature rollouts by bucket. getMidEndResult parses the last two characters of the app
 * identifier as a number, and each check returns true when that number is at most a percentage
 * read from ConfigManager2; a setting of 30 turns a feature on for buckets 0 through 30. The class
 * is a lazily created singleton. isPickUp and isErrorPause keep their first answer for the life of
 * the instance, while isAutoEnterPlayerPage and isPickUpAutoPauseApm read config on every call.
 * Every method first asks SwordProxy and returns its result when it reports the call supported.
 */
package com.zaltatro.common.datacollect.util;

import com.zaltatro.common.config.CommonConfigKeys;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.SystemUtils;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.context2.AppState;
import app.realtime.BaseConfigManager;
import app.realtime.ConfigManager2;

public class PickUpConfig {
    /**
     * Volatile, so the double-checked creation in getInstance publishes a fully built instance to
     * other threads.
     */
    private static volatile PickUpConfig instance = null;
    /**
     * Cached result of isPlayNeedLogin, filled by isPickUp together with the flag below.
     */
    private boolean pickUpResult = false;
    private boolean pickUpResultComputed = false;
    /**
     * Starts at 100, outside 0..99, which marks the bucket as not yet computed.
     */
    private int midEndPercent = 100;
    /**
     * Cached isErrorPause answer; null until first computed.
     */
    private Boolean errorPauseResult = null;


    public static PickUpConfig getInstance() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(null, 430647781108267L);
            if (swordProxyResult.isSupported) {
                return (PickUpConfig) swordProxyResult.result;
            }
        }
        if (instance == null) {
            synchronized (PickUpConfig.class) {
                if (instance == null) {
                    instance = new PickUpConfig();
                }
            }
        }
        return instance;
    }

    private PickUpConfig() {
    }

    private boolean isPlayNeedLogin() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 430660666010158L);
            if (swordProxyResult.isSupported) {
                return (Boolean) swordProxyResult.result;
            }
        }
        final BaseConfigManager baseConfigManager = ConfigManager2.getInstance();
        float playNeedLogin = baseConfigManager.getFloat(CommonConfigKeys.playNeedLogin, 0);
        // Zero or a negative value turns the check off without reading the bucket.
        if (playNeedLogin <= 0) {
            return false;
        }else{
          if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("DataPickUpByUUID", "setPlayNeedLogin " + playNeedLogin + " result:" + (getMidEndResult() <= playNeedLogin));
        }
        // Example: an identifier ending in 37 with playNeedLogin 50 gives 37 <= 50, so the result
        // is true.
        return getMidEndResult() <= playNeedLogin;
      }
    }

    public int getMidEndResult() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 430652076075564L);
            if (swordProxyResult.isSupported) {
                return (Integer) swordProxyResult.result;
            }
        }
        // Recomputes while the stored value is outside 0..99, so a failed parse is retried on each
        // call.
        if (midEndPercent > 99 || midEndPercent < 0) {
            String uuid = SystemUtils.getAppIdentifier(AppState.getContext());
            // A missing or one-character identifier returns 100 without storing it, which passes
            // only settings of 100 or more.
            if (uuid == null || uuid.length() < 2) {
                return 100;
            }
            try {
                String midEnd = uuid.substring(uuid.length() - 2);
                // Non-numeric last characters make parseInt throw; the exception is logged and
                // midEndPercent keeps its old value.
                this.midEndPercent = Integer.parseInt(midEnd);
                if (DebugLog.anyLogEnabled) DebugLog.logDebugPair("DataPickUpByUUID", uuid + ",getMidEndResult:" + midEndPercent);
            } catch (Exception e) {
                DebugLog.logThrowable(e);
            }
        }
        return midEndPercent;
    }

    /**
     * 读取是否进入播放中心开关
     */
    public boolean isAutoEnterPlayerPage() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 430673550912553L);
            if (swordProxyResult.isSupported) {
                return (Boolean) swordProxyResult.result;
            }
        }
        final BaseConfigManager baseConfigManager = ConfigManager2.getInstance();
        float playAutoEnterPlayerpage = baseConfigManager.getFloat(CommonConfigKeys.playAutoEnterPlayerpage, 0);
        if (playAutoEnterPlayerpage <= 0) {
            return false;
        } else if (playAutoEnterPlayerpage >= 100) {
            return true;
        } else {
            if (DebugLog.anyLogEnabled) DebugLog.logDebugPair("DataPickUpByUUID", "isAutoEnterPlayerPage:" + playAutoEnterPlayerpage + ",uuid result:" + (getMidEndResult() <= playAutoEnterPlayerpage));
            return getMidEndResult() <= playAutoEnterPlayerpage;
        }
    }

    /**
     * 读取是否自动上报APM的开关
     */
    public boolean isPickUpAutoPauseApm() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 430669255945256L);
            if (swordProxyResult.isSupported) {
                return (Boolean) swordProxyResult.result;
            }
        }
        final BaseConfigManager baseConfigManager = ConfigManager2.getInstance();
        // Passes 5 as the default, under which buckets 0 through 5 get true.
        float playAutoEnterPlayerpage = baseConfigManager.getFloat(CommonConfigKeys.playAutoPauseSendApm, 5);
        if (playAutoEnterPlayerpage <= 0) {
            return false;
        }else{
            if (DebugLog.anyLogEnabled) DebugLog.logDebugPair("DataPickUpByUUID", "isPickUpAutoPauseAPM " + playAutoEnterPlayerpage + " result:" + (getMidEndResult() <= playAutoEnterPlayerpage));
            return getMidEndResult() <= playAutoEnterPlayerpage;
        }
    }

    /**
     * 读取异常处理的开关
     */
    public boolean isErrorPause() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 430664960977455L);
            if (swordProxyResult.isSupported) {
                return (Boolean) swordProxyResult.result;
            }
        }
        if (errorPauseResult != null) {
            return errorPauseResult;
        }
        final BaseConfigManager baseConfigManager = ConfigManager2.getInstance();
        // Unlike the other checks, there is no zero guard here, so a percent of 0 still gives true
        // for bucket 0.
        float percent = baseConfigManager.getFloat(CommonConfigKeys.playWhenErrorPause, 0);
        if (DebugLog.anyLogEnabled) DebugLog.logDebugPair("ErrorPauseConfig", "percent:" + percent + ",result:" + (getMidEndResult() <= percent));
        // Stored, so later config changes are not seen by this instance.
        errorPauseResult = getMidEndResult() <= percent;
        return errorPauseResult;
    }


    public boolean isPickUp() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 430656371042861L);
            if (swordProxyResult.isSupported) {
                return (Boolean) swordProxyResult.result;
            }
        }
        // Computed once; later changes to playNeedLogin are not picked up.
        if (!pickUpResultComputed) {
            pickUpResult = isPlayNeedLogin();
            pickUpResultComputed = true;
        }
        return pickUpResult;
    }
}
