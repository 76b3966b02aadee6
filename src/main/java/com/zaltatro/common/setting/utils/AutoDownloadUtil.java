/*
 * Static checks that decide whether songs may be downloaded automatically, how many, and whether
 * the enabling prompt may be offered, plus three methods that ask other parts of the app to show
 * prompts by posting global events. Every method first asks SwordProxy whether it handles the
 * call; when the result reports isSupported, that result (or a bare return) replaces the whole
 * body. The server gate in isAutoDownloadAllowed sits under several others: getAutoDownloadCount,
 * isAutoDownloadVipOn and isAutoDownloadDialogAllowed all call it, and its first call with an
 * in-range config value fills a cache that later calls reuse.
 */
package com.zaltatro.common.setting.utils;

import android.os.Bundle;

import com.zaltatro.common.config.CommonConfigKeys;
import com.zaltatro.common.permission.KGPermission;
import com.zaltatro.common.setting.DefaultPrefs;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.framework.service.ipc.iservice.globalevent.GlobalEventManager;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.realtime.ConfigManager2;

import app.user.CommonEnvManager;

import app.degrade.PlayConfigUtil;

import app.context2.AppState;

/**
 * auto download control util
 */
public class AutoDownloadUtil {
    /**
     * whether auto download allowed by server config
     * 是否允许自动下载歌曲（由服务器控制）
     */
    private static Boolean cachedAllowed = null;
    
    /**
     * 是否允许自动下歌开关
     */
    public static boolean isAutoDownloadAllowed() {
        // When switches5 is set and the proxy reports isSupported, its boxed result is returned
        // and nothing below runs; the same guard opens every method in this class.
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult localSwordProxyResult = SwordProxy.proxy0Arg(null, 472875900191787L);
            if (localSwordProxyResult.isSupported) {
                
                return ((Boolean)localSwordProxyResult.result).booleanValue();
            }
        }
        
        // Null means not decided yet; no code in this class clears a stored value, so later config
        // changes are not seen for the rest of the process.
        if (cachedAllowed == null) {
            // 100 is passed as the fallback, which lands in the allowed branch below.
            int minLimit = ConfigManager2.getInstance().getInt(CommonConfigKeys.savewhenbufferProportion, 100);
            // Only a value strictly between 0 and 100 is compared against getMidHundredResult and
            // cached; e.g. minLimit 30 with a result of 12 caches true, with a result of 45 caches
            // false.
            if (minLimit > 0 && minLimit < 100) {
                cachedAllowed = (PlayConfigUtil.instance.getMidHundredResult()) < minLimit;
            } else { // minLimit <= 0 , 不允许自动下歌，minLimit >= 100, 允许自动下歌
                // Out-of-range values bypass the cache and are re-read on every call: -1 gives
                // false, 100 gives true.
                return minLimit >= 100;
            }
            
        }
        // Reached only after the branch above stored a value, so the unboxing sees a non-null
        // Boolean.
        return (Boolean)cachedAllowed;
  
    }
    
    /**
     * 允许自动下歌数
     *
     * @return 0：不允许自动下载，>0：允许自动下载x首
     */
    public static int getAutoDownloadCount() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult localSwordProxyResult = SwordProxy.proxy0Arg(null, 472790000844335L);
            if (localSwordProxyResult.isSupported) {
                
                return ((Integer)localSwordProxyResult.result).intValue();
            }
        }
        
        // Gated by the server check alone, not the user's switch; e.g. allowed with an upper-limit
        // preference of 20 returns 20, not allowed returns 0.
        if (isAutoDownloadAllowed()) {
            return DefaultPrefs.getInstance().getAutoDownloadSongUpperLimit();
        }
        
        return 0;
    }
    
    /**
     * 存储权限是否处于不再询问状态
     */
    public static boolean hasStoragePermission() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult localSwordProxyResult = SwordProxy.proxy0Arg(null, 472811475681324L);
            if (localSwordProxyResult.isSupported) {
                return ((Boolean)localSwordProxyResult.result).booleanValue();
            }
        }
        
        return KGPermission.hasPermissions(AppState.getContext(),
                "android.permission.WRITE_EXTERNAL_STORAGE");
    }
    
    /**
     * 是否允许自动下歌（总开关开启或满足弹窗条件）
     */
    public static boolean isAutoDownloadAvailable() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult localSwordProxyResult = SwordProxy.proxy0Arg(null, 472768526007850L);
            if (localSwordProxyResult.isSupported) {
                return ((Boolean)localSwordProxyResult.result).booleanValue();
            }
        }
        
        // Short-circuit OR: when the master switch is on, the dialog conditions, and with them the
        // server check, are not evaluated.
        return isAutoDownloadSwitchOn() || isAutoDownloadDialogAllowed();
    }
    
    /**
     * 自动下歌开启（自动下歌总开关开启）
     */
    public static boolean isAutoDownloadSwitchOn() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult localSwordProxyResult = SwordProxy.proxy0Arg(null, 472772820975147L);
            if (localSwordProxyResult.isSupported) {
                return ((Boolean)localSwordProxyResult.result).booleanValue();
            }
        }
        
        // A stored preference of true still yields false for a logged-out user.
        return CommonEnvManager.isLoggedIn() && DefaultPrefs.getInstance().isAutoDownloadSongOn();
    }
    
    /**
     * 付费歌曲智能自动下歌开关是否开启
     */
    public static boolean isAutoDownloadVipOn() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult localSwordProxyResult = SwordProxy.proxy0Arg(null, 472785705877038L);
            if (localSwordProxyResult.isSupported) {
                return ((Boolean)localSwordProxyResult.result).booleanValue();
            }
        }
        
        // Evaluation stops at the first false, so the server check runs, and may fill
        // cachedAllowed, before login and the preference are read.
        return isAutoDownloadAllowed() && CommonEnvManager.isLoggedIn()
                && DefaultPrefs.getInstance().isAutoDownloadFeeSongIntelligenceOn();
    }
    
    /**
     * 仅WiFi自动下歌是否开启
     */
    public static boolean isAutoDownloadNotifyOn() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult localSwordProxyResult = SwordProxy.proxy0Arg(null, 472777115942444L);
            if (localSwordProxyResult.isSupported) {
                return ((Boolean)localSwordProxyResult.result).booleanValue();
            }
        }
        
        return CommonEnvManager.isLoggedIn() && DefaultPrefs.getInstance().isAutoDownloadOnlyWifi();
    }
    
    /**
     * 仅联通vip、联通svip用户允许自动下歌启用弹窗
     */
    public static boolean isAutoDownloadDialogAllowed() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult localSwordProxyResult = SwordProxy.proxy0Arg(null, 472781410909741L);
            if (localSwordProxyResult.isSupported) {
                return ((Boolean)localSwordProxyResult.result).booleanValue();
            }
        }
        
        // Needs the server gate, a login, the fee-song preference on, and either the Unicom VIP
        // level or the Unicom SVIP role; one of the last two suffices.
        return isAutoDownloadAllowed() && CommonEnvManager.isLoggedIn()
                && DefaultPrefs.getInstance().isAutoDownloadFeeSongOn()
                && (CommonEnvManager.isUnicomVipLevel() || CommonEnvManager.isUnicomSvipRole());
        
    }
    
    public interface AutoDownloadPermissionDeniedCallBack {
    }
    
    public static void showIntelDialog() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult localSwordProxyResult = SwordProxy.proxy0Arg(null, 472837245485610L);
            if (localSwordProxyResult.isSupported) {
                
                return;
            }
        }
        
        // Logs, then posts event 4099 with an empty Bundle; whatever listens for that code on
        // GlobalEventManager does the showing, so this returns without waiting for any UI.
        DebugLog.logDebugPair("ren-ad", "showIntelDialogOnFore");

        Bundle data = new Bundle();

        GlobalEventManager.getInstance().sendEvent(4099, data);
    }
    
    public static void showIntelReminder() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult localSwordProxyResult = SwordProxy.proxy0Arg(null, 472828655551016L);
            if (localSwordProxyResult.isSupported) {
                
                return;
            }
        }
        
        DebugLog.logDebugPair("ren-ad", "showIntelDialogOnFore");

        Bundle data = new Bundle();

        // Posts event code 4098 with an empty Bundle, the same way showIntelDialog posts 4099.
        GlobalEventManager.getInstance().sendEvent(4098, data);
    }
    
    public static void showPermissionDialog() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult localSwordProxyResult = SwordProxy.proxy0Arg(null, 472820065615918L);
            if (localSwordProxyResult.isSupported) {
                
                return;
            }
        }
        
        // Unlike the two methods above, the log call here is skipped unless DebugLog.anyLogEnabled
        // is set.
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("pqr-auto-download", "showPermissionDialogOnFore");
        }

        Bundle data = new Bundle();
        // The receiver gets only the code 4097; the Bundle carries no data.
        GlobalEventManager.getInstance().sendEvent(4097, data);
    }
    
    public interface AutoDownloadCallBack {
    }
}
