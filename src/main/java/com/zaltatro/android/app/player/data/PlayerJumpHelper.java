/*
 * Decides whether a playback event should open the full player page, and opens it. It uses local
 * preferences, remote config and the current top fragment. The central check is
 * canOpenPlayerFragment; tryJumpOnPlay, tryJumpOnPause, canJumpWithoutCheck and
 * canJumpPlayerFragment build on it. When it passes, openPlayerFragment launches the page through
 * an intent, while jumpToPlayerFragmentAsync starts it through a fragment's delegate on the main
 * thread. Static fields hold lazily built caches (per-user jump config, two percentage switches,
 * page blacklist), the needJumpPlayerPage gate and several timestamps; methods first offer their
 * call to SwordProxy, whose result replaces the body when it reports support.
 */
package com.zaltatro.android.app.player.data;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.IntRange;
import androidx.collection.ArraySet;

import com.google.gson.annotations.SerializedName;
import com.zaltatro.android.app.player.utils.ScreenLayoutHelper;
import com.zaltatro.android.app.player.utils.DolbyPlayUtils;
import com.zaltatro.android.common.delegate.DelegateFragment;
import com.zaltatro.android.mymusic.EasySwipeDoubleClickInsertPlayHelper;
import com.zaltatro.common.base.AbsFrameworkFragment;
import com.zaltatro.common.base.TopFragmentProvider;
import com.zaltatro.common.config.CommonConfigKeys;
import com.zaltatro.common.constant.KGIntent;
import com.zaltatro.common.datacollect.util.PickUpConfig;
import com.zaltatro.common.filemanager.downloadengine.TsdkHelper;
import com.zaltatro.common.valrenix.ListenTraceModel;
import com.zaltatro.common.setting.DefaultPrefs;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.StringUtils2;
import com.zaltatro.common.utils.ThreadUtils2;
import com.zaltatro.common.utils.DateUtils2;
import com.zaltatro.fanxing.base.entity.PtcBaseEntity;
import com.zaltatro.framework.valrenix.BelriVikUtils;
import com.zaltatro.framework.valrenix.feeconfig.FeeConfigKeys;
import com.zaltatro.framework.service.netplay.PlayBufferCacheManager;
import com.zaltatro.framework.service.util.PlaybackServiceUtil;
import com.zaltatro.framework.service.util.PlayerLogger;
import com.zaltatro.framework.setting.operator.SettingPrefs;
import com.zaltatro.framework.setting.operator.PlaylistSeamlessPrefs;
import com.zaltatro.framework.statistics.easytrace.EasyTraceKeys;
import com.zaltatro.common.statistics.easytrace.task.FunctionTraceTask;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.realtime.ConfigManager2;
import app.user.CommonEnvManager;
import app.stats.EasyTraceReporter;
import app.playpage.PlayingPageClickConfig;
import app.core2.MediaActivityLauncher;
import app.context2.AppState;
import app.label.FeeConfigValues;
import app.dalrebex.PlaybackInterceptor;
import belsavo.BrowserLogger;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

public class PlayerJumpHelper {
    /**
     * Config entry picked for configUserId by getJumpConfigValue; null means not loaded or no
     * entry matched, which makes the next call parse the config text again.
     */
    private static JSONObject userJumpConfig = null;

    /**
     * Milliseconds timestamp; canOpenPlayerFragment refuses while less than 1000 ms have passed
     * since it, then clears it to 0 so only one check is refused.
     */
    public static long lastSilentVoiceTime = 0;

    /**
     * User id for which userJumpConfig was picked; a different current user forces a reload.
     */
    private static long configUserId = 0;

    /**
     * Lazy caches of isSwitchEnabled(0) and isSwitchEnabled(1); null until first read, and no
     * method here clears them, so later config changes are not picked up by these getters.
     */
    private static Boolean firstSwitch = null;
    private static Boolean secondSwitch = null;

    /**
     * Lazy blacklist from getBlackPages; stays null when the remote array is empty or loading
     * throws, so each call retries the load.
     */
    private static ArraySet<String> blackPages = null;

    /**
     * Stamped after an open through openPlayerFragment or jumpToPlayerFragmentAsync.
     */
    private static long lastPlayerOpenTime = 0;

    /**
     * Written by recordJumpCheckTime when a play or pause source is a target.
     */
    private static long lastJumpCheckTime = 0;

    /**
     * Gate read by canOpenPlayerFragment, both tryJump methods and recordJumpCheckTime;
     * canOpenPlayerFragment and the tryJump methods set it back to true on their refusal paths, so
     * a false value blocks only one attempt through them.
     */
    private static boolean needJumpPlayerPage = true;
    /**
     * Checked together with needJumpPlayerPage by tryJumpOnPlay and tryJumpOnPause; false sends
     * them to the reset branch with no jump.
     */
    private static boolean jumpEnabled = true;

    /**
     * 设置上次播放器打开的timestamp
     */
    static void setLastPlayerOpenTime(long lastPlayerOpenTime) {
        // Called from the runnable in jumpToPlayerFragmentAsync after it asks the delegate to
        // start the page.
        PlayerJumpHelper.lastPlayerOpenTime = lastPlayerOpenTime;
    }


    /**
     * 判断是否可打开播放器，全局条件不满足时按页面配置决定
     */
    public static boolean canJumpPlayerFragment(String pageIdAndFo) {
        // Returns true at once when the user enables auto-enter and the global check passes for no
        // trace model and page code 0. Otherwise, outside pick-up mode, auto-enter users fall back
        // to the per-page config value, where only 1 allows the jump and -1 (missing) or any other
        // value refuses.
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(pageIdAndFo, null, 262207754255897L);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result).booleanValue();
            }
        }
        boolean isAutoJump = DefaultPrefs.getInstance().isAutoEnterPlayerFragment();
        if (isAutoJump && canOpenPlayerFragment(null, 0L)) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("PlayerJumpHelper1", "canJumpPlayerFragment2 true");
            }
            return true;
        }
        // Pick-up mode refuses here, even when the per-page config would allow the jump.
        if (!canAutoJump()) {
            return false;
        }
        if (isAutoJump) {
            // The whole pageIdAndFo string is the config key. Example: an entry {"123": 1} with
            // pageIdAndFo "123" gives 1 and true; an absent key gives -1 and false.
            int value = getJumpConfigValue(pageIdAndFo);
            boolean configValue = (value == 1);
            return configValue;
        }
        return false;
    }

    /**
     * Same lazy caching as isSecondSwitchOn but for index 0, returned as the boxed Boolean.
     */
    public static Boolean isFirstSwitchOn() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(null, 262186279418908L);
            if (proxyResult.isSupported) {
                return (Boolean) proxyResult.result;
            }
        }
        if (firstSwitch != null) {
            return firstSwitch;
        }
        firstSwitch = Boolean.valueOf(isSwitchEnabled(0));
        return firstSwitch;
    }


    public static boolean isSecondSwitchOn() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(null, 262190574386205L);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result).booleanValue();
            }
        }
        if (secondSwitch != null) {
            return secondSwitch.booleanValue();
        }
        secondSwitch = Boolean.valueOf(isSwitchEnabled(1));
        return secondSwitch.booleanValue();
    }

    /**
     * True unless pick-up mode is on; canJumpPlayerFragment and canOpenPlayerFragment both require
     * it.
     */
    public static boolean canAutoJump() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(null, 262177689484314L);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result).booleanValue();
            }
        }
        return !PickUpConfig.getInstance().isPickUp();
    }

    /**
     * Same test as the first branch of canJumpPlayerFragment, without the per-page config
     * fallback.
     */
    public static boolean canJumpWithoutCheck() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(null, 262203459288600L);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result).booleanValue();
            }
        }
        return DefaultPrefs.getInstance().isAutoEnterPlayerFragment() && canOpenPlayerFragment(null, 0);
    }


    /**
     * 判断是否跳转到播放详情页
     */
    public static boolean tryJumpOnPlay(int playFrom) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(Integer.valueOf(playFrom), null, 262237819027480L);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result).booleanValue();
            }
        }
        // Only play sources 13 and 14 are targets. For them the check time is recorded before
        // canOpenPlayerFragment runs, so it is stamped even when the open is refused. When the
        // check passes, openPlayerFragment runs with no source page and song tag 2, and true is
        // returned; any other case returns false.
        boolean result = false;
        // If either flag is off, no jump is tried and needJumpPlayerPage is set back to true for
        // the next call.
        if (jumpEnabled && needJumpPlayerPage) {
            boolean isTarget = false;
            switch (playFrom) {
                case 13:
                case 14:
                    isTarget = true;
                    break;
            }
            if (DebugLog.anyLogEnabled) {
                PlayerLogger.logAuto("PlayerJumpHelper1", SystemUtils.getProcessName(AppState.getContext()) + "-play from: " + playFrom);
                DebugLog.logDebugPair("PlayerJumpHelper", "isTarget:" + isTarget + ",globalCanJumpPlayerFragment: " + canOpenPlayerFragment(null, 0));
            }
            if (isTarget) {
                recordJumpCheckTime();
            }
            if (isTarget && canOpenPlayerFragment(null, 0)) {
                result = true;
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logDebugPair("PlayerJumpHelper", "play and openPlayerFragment...." + playFrom);
                }
                openPlayerFragment(null, 2);
            }
        } else {
            //标记重置
            needJumpPlayerPage = true;
        }
        return result;
    }

    /**
     * Maps a page key to its configured jump value for the current user, or -1. The config text is
     * parsed only when nothing is cached or the user changed. Entries are scanned in order, and
     * the first whose userid string contains the last decimal digit of the current user id wins.
     * Example: user 1234567 gives digit 7, so userid "1,3,7" matches, while "2,4" does not and
     * leaves the cache null.
     */
    private static int getJumpConfigValue(String pageId) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(pageId, null, 262169099549720L);
            if (proxyResult.isSupported) {
                return ((Integer) proxyResult.result).intValue();
            }
        }
        // The cache is cleared first, so a failed or unmatched parse leaves no entry from a
        // previous user.
        if (userJumpConfig == null || configUserId != CommonEnvManager.getUserId()) {
            userJumpConfig = null;
            String configText = FeeConfigValues.getValue(FeeConfigKeys.PLAYER_JUMP_USER_CONFIG);
            try {
                JSONObject jsonObj = new JSONObject(configText);
                JSONArray configList = jsonObj.optJSONArray("config_list");
                // An empty or absent config_list returns -1 before anything is cached, so the text
                // is parsed again on the next call.
                if (configList == null || configList.length() == 0) {
                    return -1;
                }
                for (int index = 0; index < configList.length(); index++) {
                    JSONObject subJson = configList.optJSONObject(index);
                    String userId = subJson.optString("userid");
                    // 按用户ID尾号匹配配置
                    if (userId.contains(String.valueOf(CommonEnvManager.getUserId() % 10))) {
                        configUserId = CommonEnvManager.getUserId();
                        userJumpConfig = subJson;
                        break;
                    }
                }
            } catch (Exception exception) {
                // A parse error is reported and falls through to the check below; with nothing
                // cached that yields -1.
                DebugLog.reportException(exception);
            }
        }
        if (userJumpConfig != null) {
            // optInt falls back to -1 when the key is missing or its value cannot be read as a
            // number.
            return userJumpConfig.optInt(pageId, -1);
        }
        return -1;
    }

    /**
     * Wraps the fragment and fo in a JumpTarget only when canJumpPlayerFragment(fo) passes, so a
     * non-null result means the check passed at creation time.
     */
    public static JumpTarget createJumpTarget(DelegateFragment fragment, String fo) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy2Arg(fragment, fo, null, 262164804581919L);
            if (proxyResult.isSupported) {
                return (JumpTarget) proxyResult.result;
            }
        }
        if (canJumpPlayerFragment(fo)) {
            return new JumpTarget(fragment, fo);
        }
        return null;
    }

    /**
     * 判断是否可自动打开播放器，会检查黑名单页面
     *
     * @param pageCode 音频所在pagecode
     */
    public static boolean canOpenPlayerFragment(final ListenTraceModel listenTraceModel, @IntRange(from = Long.MIN_VALUE) long pageCode) {
        // Checks run in order, and the first that decides returns. A recent silent voice command,
        // the screen layout, an active media browser or the main discovery queue refuse. Then come
        // the auto-enter, pick-up and gate conditions, the trace model's source, the swipe-insert
        // cases and the page blacklist. Callers passing null and 0 skip the model and page code
        // rules, so their blacklist key begins with "0,".
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy2Arg(listenTraceModel, Long.valueOf(pageCode), null, 262199164320799L);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result).booleanValue();
            }
        }
        if (DebugLog.anyLogEnabled) {
            StringBuilder append = new StringBuilder().append("globalCanJumpPlayerFragment pageId---");
            DebugLog.logDebugPair("PlayerJumpHelper1", append.append(TopFragmentProvider.getCurrentFragment() != null ? TopFragmentProvider.getCurrentFragment().getPageKey().getPageId() : 0).append(", pageCode= ").append(pageCode).append(", listenTraceModel= ").append(listenTraceModel).append(", getCurrentFragment").append(TopFragmentProvider.getCurrentFragment()).toString());
        }
        // Example: a stamp set 400 ms ago gives 400 < 1000, so this call returns false and clears
        // the stamp; a second call in the same second passes this step.
        if (System.currentTimeMillis() - lastSilentVoiceTime < 1000) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logErrorPair("PlayerJumpHelper1", "globalCanJumpPlayerFragment 执行静默语音指令,不打开播放页");
            }
            lastSilentVoiceTime = 0L;
            return false;
        }
        // A landscape tablet not flagged by isTabletByConfig returns false here without touching
        // needJumpPlayerPage; every other layout goes on to the checks.
        if (ScreenLayoutHelper.isTabletByConfig() || !ScreenLayoutHelper.isLandscapeTablet()) {
            if (BrowserLogger.isMediaBrowserActive()) {
                return false;
            }
            if (PlaybackServiceUtil.isMainDiscoveryQueue()) {
                return false;
            }
            // Pick-up config must allow auto-enter, the user preference must be on, pick-up mode
            // must be off and the gate must be open. Failing any of them lands at the reset below.
            if (PickUpConfig.getInstance().isAutoEnterPlayerPage() && DefaultPrefs.getInstance().isAutoEnterPlayerFragment() && canAutoJump() && needJumpPlayerPage) {
                // Trace models from the recent queue list, an album or the player queue, or with
                // an H5 special tag, refuse; a null model passes this step.
                if (listenTraceModel == null || !(listenTraceModel.isFromRecentQueueList() || listenTraceModel.isFromAlbum() || listenTraceModel.isFromPlayerQueue() || !TextUtils.isEmpty(listenTraceModel.getH5SpecialTag()))) {
                    // For page code 857461132, an enabled swipe insert or a recent operation opens
                    // without the blacklist check.
                    boolean isSwipeInsertEnabled = pageCode == 857461132 && (EasySwipeDoubleClickInsertPlayHelper.INSTANCE.isSwipeInsertEnabled() || BelriVikUtils.isRecentOperation());
                    if (isSwipeInsertEnabled) {
                        return true;
                    }
                    //独立插入在插入点，认为无条件
                    if ((pageCode == 857461132 && listenTraceModel != null && listenTraceModel.getPlayerJumper() != null)) {
                        return true;
                    }

                    // A trace model marked to ignore fee also opens without the blacklist check.
                    if (listenTraceModel != null && listenTraceModel.isIgnoreFee()) {
                        return true;
                    }
                    AbsFrameworkFragment currentFragment = TopFragmentProvider.getCurrentFragment();
                    // The key is "pageCode,currentPageId", or "pageCode," with no top fragment, so
                    // it always holds at least the comma.
                    StringBuilder id = new StringBuilder();
                    id.append(pageCode).append(",");
                    if (currentFragment != null) {
                        id.append("" + currentFragment.getPageKey().getPageId());
                    }
                    String pageIdAndFo = id.toString();
                    ArraySet<String> blackPages = getBlackPages();
                    // A null blacklist refuses, so when the remote array is empty every caller
                    // that reaches this point gets false.
                    if (blackPages == null || TextUtils.isEmpty(pageIdAndFo)) {
                        return false;
                    }
                    if (DebugLog.anyLogEnabled) {
                        DebugLog.logDebugPair("PlayerJumpHelper1", "getBlackPages:" + blackPages);
                    }
                    // Matching is by substring, not by whole id. Example: with key "0,12345", an
                    // entry "234" matches and refuses just as "12345" would.
                    Iterator<String> it = blackPages.iterator();
                    while (it.hasNext()) {
                        String pageId = it.next();
                        if (pageId != null && pageIdAndFo.contains(pageId)) {
                            if (DebugLog.anyLogEnabled) {
                                DebugLog.logErrorPair("PlayerJumpHelper1", "in blackPages return2 !!!" + pageIdAndFo);
                            }
                            return false;
                        }
                    }
                    // After every check passes, the result is the auto-enter preference read
                    // again.
                    return DefaultPrefs.getInstance().isAutoEnterPlayerFragment();
                }
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logDebugPair("PlayerJumpHelper1", "listenTraceModel return2 " + listenTraceModel);
                }
                return false;
            }
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("PlayerJumpHelper1", "globalCanJumpPlayerFragment return1 sNeedJumpPlayerPage: " + needJumpPlayerPage);
            }
            // Reopens the gate, so a false needJumpPlayerPage blocks only this one check.
            needJumpPlayerPage = true;
            return false;
        }
        return false;
    }


    /**
     * Builds the set once from the remote string array, and adds the fixed page ids only when that
     * array is non-empty. An empty array or an exception leaves null, which the next call retries.
     * The removal of 857461132 depends on PlayingPageClickConfig at build time and is not
     * re-evaluated afterwards, since the cached set is reused.
     */
    public static ArraySet<String> getBlackPages() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(null, 262194869353502L);
            if (proxyResult.isSupported) {
                return (ArraySet) proxyResult.result;
            }
        }
        if (blackPages == null) {
            try {
                String[] keys = ConfigManager2.getInstance().getStringArray(CommonConfigKeys.PLAYER_JUMP_BLACK_PAGES);
                if (keys != null && keys.length > 0) {
                    blackPages = new ArraySet<>(keys.length);
                    for (String key : keys) {
                        blackPages.add(key);
                    }
                }
                if (blackPages != null) {
                    blackPages.add("388328387");
                    blackPages.add("719005546");
                    blackPages.add("741552696");
                    blackPages.add("251550756");
                    blackPages.add("999977039");
                    blackPages.add("193114315");
                    blackPages.add("800862725");
                    blackPages.add("445191923");
                    blackPages.add("689394497");
                    blackPages.add("561269357");
                    blackPages.add("694688244");
                    blackPages.add("593155727");
                    blackPages.add("235026943");
                    blackPages.add("910489467");
                    if (PlayingPageClickConfig.INSTANCE.isEnabled()) {
                        blackPages.remove("857461132");
                    }
                }
            } catch (Exception exception) {
                DebugLog.reportException(exception);
                blackPages = null;
            }
        }
        return blackPages;
    }

    /**
     * Divides short side by long side, so argument order does not matter. Example: 1080 by 1920
     * gives 0.5625 and true; 1000 by 2000 gives exactly 0.5 and false. A zero side gives 0, or NaN
     * when both are zero, and either yields false. The log line runs on every call, regardless of
     * anyLogEnabled.
     */
    public static boolean isAspectRatioAboveHalf(int width, int height) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy2Arg(width, height, null, 262276473733657L);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result).booleanValue();
            }
        }
        int m = Math.min(width, height);
        int n = Math.max(width, height);
        float result = (float) m / n;
        DebugLog.logDebugPair("isNeedJumpToPlayerPage", "ratio:" + result + "   width:" + m + "    height:" + n);
        return result > 0.5f;
    }


    /**
     * 判断是否跳转到播放详情页
     */
    public static boolean tryJumpOnPause(int pauseFrom) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(Integer.valueOf(pauseFrom), null, 262242113994777L);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result).booleanValue();
            }
        }
        // Mirrors tryJumpOnPlay for pause sources 7, 50 and 85, opening with song tag 1 instead of
        // 2. A true result means the page was opened for this pause source.
        boolean result = false;
        if (jumpEnabled && needJumpPlayerPage) {
            boolean isTarget = false;
            switch (pauseFrom) {
                case 7:
                case 50:
                case 85:
                    isTarget = true;
                    break;
            }
            if (DebugLog.anyLogEnabled) {
                PlayerLogger.logAuto("PlayerJumpHelper1", SystemUtils.getProcessName(AppState.getContext()) + "-pause from: " + pauseFrom);
                DebugLog.logDebugPair("PlayerJumpHelper", "isTarget:" + isTarget + ", globalCanJumpPlayerFragment: " + canOpenPlayerFragment(null, 0));
            }
            if (isTarget) {
                recordJumpCheckTime();
            }
            if (isTarget && canOpenPlayerFragment(null, 0)) {
                result = true;
                PlayerLogger.logSimple("PlayerJumpHelper", "not pause but openPlayerFragment：" + pauseFrom);
                openPlayerFragment(null, 1);
            }
        } else {
            //标记重置
            needJumpPlayerPage = true;
        }
        return result;
    }

    /**
     * Reads a comma-separated percent list and takes the entry at index; with fewer than two
     * entries the result stays true. A percent of 100 or more gives false. Below that, the last
     * four digits of the app identifier, taken mod 100, give a bucket from 0 to 99, and buckets
     * under the percent get false. Example: percent 30 with an identifier ending 4217 gives 17 <
     * 30 and false; ending 4250 gives 50 and true. An empty string keeps true, and any parse
     * failure is reported and keeps true.
     */
    private static boolean isSwitchEnabled(@IntRange(from = -2147483648L, to = 2147483647L) int index) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(Integer.valueOf(index), null, 262181984451611L);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result).booleanValue();
            }
        }
        boolean result = true;
        try {
            String string = ConfigManager2.getInstance().getString(CommonConfigKeys.PLAY_SETTING_SWITCH_PERCENT);
            if (!TextUtils.isEmpty(string)) {
                String[] strArr = string.split(",");
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logDebugPair("cwf_play_setting", "switchArr :" + Arrays.toString(strArr));
                }
                if (strArr.length > 1) {
                    int custom = Integer.parseInt(strArr[index]);
                    if (DebugLog.anyLogEnabled) {
                        DebugLog.logDebugPair("cwf_play_setting", "downloadPercent :" + custom);
                    }
                    if (custom < 100) {
                        String id = SystemUtils.getAppIdentifier(AppState.getContext());
                        if (DebugLog.anyLogEnabled) {
                            DebugLog.logDebugPair("cwf_play_setting", "midStr :" + id);
                        }
                        if (!TextUtils.isEmpty(id)) {
                            // 取标识末四位按百分比分桶
                            int subIdInt = Integer.parseInt(id.substring(id.length() - 4));
                            boolean isJumpBlack = subIdInt % 100 < custom;
                            if (DebugLog.anyLogEnabled) {
                                DebugLog.logDebugPair("cwf_play_setting", "subMidStr :" + subIdInt + "  mResult:" + isJumpBlack);
                            }
                            result = !isJumpBlack;
                        }
                    } else {
                        result = false;
                    }
                }
            }
        } catch (Throwable th) {
            DebugLog.reportException(th);
        }
        return result;
    }

    /**
     * Builds a launch intent for the play page and hands it to MediaActivityLauncher. A null
     * fromPage is filled with the top fragment's page id, and stays null when there is none.
     * lastPlayerOpenTime is stamped only after launch returns, so a failure, which the catch
     * reports, leaves the old stamp.
     */
    public static void openPlayerFragment(String fromPage, @IntRange(from = Integer.MIN_VALUE) int songItemTag) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy2Arg(fromPage, Integer.valueOf(songItemTag), null, 262233524059679L);
            if (proxyResult.isSupported) {
                return;
            }
        }
        try {
            QuaroNexHelper.INSTANCE.markStart();
            AbsFrameworkFragment current = TopFragmentProvider.getCurrentFragment();
            if (fromPage == null && current != null) {
                fromPage = "" + current.getPageKey().getPageId();
            }
            Intent intent = new KGIntent("android.intent.action.MAIN");
            // setFlags replaces any flags already on the intent, and the setAction call next
            // replaces the MAIN action given to the constructor.
            intent.setFlags(269484032);
            intent.setAction("com.zaltatro.android.show_playpage");
            intent.putExtra("player_fragment_from_page", fromPage);
            intent.putExtra("song_item_tag", songItemTag);
            // Only this one source page id gets the extra open-position label.
            if (String.valueOf(958959317).equals(fromPage)) {
                intent.putExtra("player_from_open_pos", "听首页卡片");
            }
            MediaActivityLauncher.launch(AppState.getContext(), intent);
            lastPlayerOpenTime = System.currentTimeMillis();
        } catch (Exception exception) {
            DebugLog.reportException(exception);
        }
    }

    /**
     * Entry point with flag true, no bundle, and the canJumpPlayerFragment check applied.
     */
    public static boolean jumpToPlayerFragment(DelegateFragment fragment, String pageId) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy2Arg(fragment, pageId, null, 262220639157788L);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result).booleanValue();
            }
        }
        return jumpToPlayerFragmentWithBundle(fragment, pageId, true, null);
    }

    /**
     * Same as jumpToPlayerFragmentAsync, without skipping the check.
     */
    public static boolean jumpToPlayerFragmentWithBundle(DelegateFragment fragment, String pageId, boolean flag, Bundle bundle) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy4Arg(fragment, pageId, Boolean.valueOf(flag), bundle, null, 262224934125085L);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result).booleanValue();
            }
        }
        return jumpToPlayerFragmentAsync(fragment, pageId, flag, bundle, false);
    }

    /**
     * Returns false for a null fragment, or for a failed check unless skipCheck is set. Otherwise
     * it posts the open to the main thread and returns true at once, before the post runs, so true
     * does not mean the page was shown.
     */
    public static boolean jumpToPlayerFragmentAsync(final DelegateFragment fragment, final String pageId, final boolean flag, final Bundle bundle, boolean skipCheck) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy5Arg(fragment, pageId, Boolean.valueOf(flag), bundle, Boolean.valueOf(skipCheck), null, 262229229092382L);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result).booleanValue();
            }
        }
        if (fragment == null) {
            return false;
        }
        if (!(skipCheck || canJumpPlayerFragment(pageId))) {
            return false;
        }
        // The intercept tag is tested on the calling thread and the play-bar test later inside the
        // runnable; the open is dropped only when both hold.
        final boolean isInterceptPlay = pageId != null && PlaybackInterceptor.shouldInterceptTag(pageId);
        ThreadUtils2.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (isInterceptPlay && PlaybackInterceptor.shouldInterceptPlayBar()) {
                    return;
                }
                // A bundle from the caller is changed in place: its player_fragment_from_page
                // entry is overwritten with pageId.
                Bundle tempBundle = bundle;
                if (tempBundle == null) {
                    tempBundle = new Bundle();
                }
                tempBundle.putString("player_fragment_from_page", pageId);
                // The open time below is stamped whether or not a delegate was present.
                if (fragment.getDelegate() != null) fragment.getDelegate().startPlayerFragmentWithBundle(flag, tempBundle);
                PlayerJumpHelper.setLastPlayerOpenTime(System.currentTimeMillis());
            }
        });
        return true;
    }

    /**
     * Stamps the time only while the gate is open. Both tryJump methods call it for target sources
     * before checking whether the page may open.
     */
    public static void recordJumpCheckTime() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(null, 262246408962074L);
            if (proxyResult.isSupported) {
                return;
            }
        }
        if (!needJumpPlayerPage) {
            return;
        }
        lastJumpCheckTime = System.currentTimeMillis();
    }

    /**
     * Collects playback settings into a trace task and a log line on every call. The trace is
     * reported only when no date is stored or countIntervals finds a nonzero gap from the stored
     * yyyy-MM-dd date; today's date is then stored. Any failure, including in the setting reads,
     * is reported and ends the call.
     */
    public static void uploadSwitchStatus() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(null, 262216344190491L);
            if (proxyResult.isSupported) {
                return;
            }
        }
        try {
            FunctionTraceTask traceTask = new FunctionTraceTask(AppState.getContext(), EasyTraceKeys.PLAY_SWITCH_STATUS);
            traceTask.setIvar1("CPlay:" + DefaultPrefs.getInstance().getAllowContinuePlayWhenInterrupt());
            traceTask.setIvar2("Headset:" + (DefaultPrefs.getInstance().isHeadsetAllowed() ? 1 : 0));
            traceTask.setIvar3("Shake:" + DefaultPrefs.getInstance().getShakeAbility());
            traceTask.setIvar4("Notify:" + (DefaultPrefs.getInstance().isNotificationEnabled() ? 1 : 0));
            traceTask.setIvar5("Traffic:" + (DefaultPrefs.getInstance().isMobileTrafficNoticeOn() ? 1 : 0) + ",Volume:" + (DefaultPrefs.getInstance().isVolumeBalanceAllowed() ? 1 : 0) + ",playMode:" + PlaybackServiceUtil.getPlayMode() + ",AutoPlay:" + (DefaultPrefs.getInstance().isHeadsetAutoPlayAllowed() ? 1 : 0) + ",DolbyHard:" + (DolbyPlayUtils.isDolbyUserEnabled() ? 1 : 0) + ",CarLyric:" + (DefaultPrefs.getInstance().isCarLyricOpen() ? 1 : 0) + ",segmentBuffer:" + (PlayBufferCacheManager.getInstance().isCacheEnabled() ? 1 : 0) + ",cpuCount:" + Runtime.getRuntime().availableProcessors() + ",Online:" + (SystemUtils.isOnline() ? 1 : 0) + ",Offline:" + (DefaultPrefs.getInstance().isOfflineMode() ? 1 : 0));
            // Auto-enter is encoded as "1" when on and "2" when off, not as 0.
            traceTask.setSvar1(DefaultPrefs.getInstance().isAutoEnterPlayerFragment() ? "1" : "2");
            traceTask.setAbsSvar3(SystemUtils.getAppVersionName() + "/" + SystemUtils.getAppChannel());
            StringBuilder sb = new StringBuilder();
            // The seamless mode goes both into the joined svar4 text and, on its own, into
            // absSvar5.
            int draneRaMode = PlaylistSeamlessPrefs.instance.getPlaylistSeamlessPlayMode();
            sb.append(",seamPlay:").append(DefaultPrefs.getInstance().isSeamlessPlayOn() ? "1" : "0");
            sb.append(",qualitySeam:").append(DefaultPrefs.getInstance().isQualitySeamlessPlayOn() ? "1" : "0");
            sb.append(",draneRa:").append(draneRaMode);
            sb.append(",enabledTP2P:").append(TsdkHelper.isP2pEnabled());
            sb.append(",oppoVolume:").append(SystemUtils.getOppoVolumeState()).append("-").append(SystemUtils.getOppoVolumeLevel());
            traceTask.setSvar4(sb.toString());
            traceTask.setAbsSvar5(String.valueOf(draneRaMode));
            // This log line is written every time, whether or not the trace is reported below.
            PlayerLogger.logSimple("SwitchStatus", CommonEnvManager.getUserId() + "00" + SystemUtils.getAppVersionCode(AppState.getContext()) + "," + Build.BRAND + "," + Build.MODEL + "," + Build.VERSION.SDK_INT + ",hmosv:" + SystemUtils.getHarmonyOsVersion() + "," + SystemUtils.getNetworkName(AppState.getContext()) + ",mid:" + SystemUtils.getAppIdentifier(AppState.getContext()) + "," + traceTask.getIvar1() + "," + traceTask.getIvar2() + "," + traceTask.getIvar3() + "," + traceTask.getIvar4() + ",autoJump:" + traceTask.getSvar1() + "," + traceTask.getSvar3() + "," + sb + "," + traceTask.getIvar5());
            // 每天最多上报一次
            String localDate = SettingPrefs.getInstance().getString("player_jump_close_upload_state", "");
            if (StringUtils2.isNullOrEmpty(localDate) || DateUtils2.countIntervals(localDate, null, 0, "yyyy-MM-dd") != 0) {
                EasyTraceReporter.reportDefault(traceTask);
                SettingPrefs.getInstance().putString("player_jump_close_upload_state", DateUtils2.getTodayDate());
            }
        } catch (Throwable th) {
            DebugLog.reportException(th);
        }
    }

    /**
     * Holds a fragment weakly together with a page id, so a pending target does not keep the
     * fragment alive; getFragment returns null once the fragment has been collected. consumed
     * starts false and changes only through setConsumed.
     */
    public static class JumpTarget {
        private boolean consumed;
        private WeakReference<DelegateFragment> fragmentRef;
        private String pageId;

        public JumpTarget(DelegateFragment fragment, String pageId) {
            this.fragmentRef = new WeakReference<>(fragment);
            this.pageId = pageId;
        }

        public DelegateFragment getFragment() {
            if (SwordSwitches.switches3 != null) {
                SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 261958646148639L);
                if (proxyResult.isSupported) {
                    return (DelegateFragment) proxyResult.result;
                }
            }
            Reference<DelegateFragment> reference = this.fragmentRef;
            if (reference != null) {
                return reference.get();
            }
            return null;
        }

        public String getPageId() {
            if (SwordSwitches.switches3 != null) {
                SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 261962941116440L);
                if (proxyResult.isSupported) {
                    return (String) proxyResult.result;
                }
            }
            return this.pageId;
        }

        public boolean isConsumed() {
            if (SwordSwitches.switches3 != null) {
                SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 261971531051034L);
                if (proxyResult.isSupported) {
                    return ((Boolean) proxyResult.result).booleanValue();
                }
            }
            return this.consumed;
        }

        public void setConsumed(boolean consumed) {
            if (SwordSwitches.switches3 != null) {
                SwordProxyResult proxyResult = SwordProxy.proxy1Arg(Boolean.valueOf(consumed), this, 261967236083737L);
                if (proxyResult.isSupported) {
                    return;
                }
            }
            this.consumed = consumed;
        }
    }

    /**
     * Entity with single-letter serialized keys; the field initializers give defaults of 3 auto
     * jumps, 2 exits, an interval of 3, an empty jump record, no dialog shown, and isOpenJump set
     * to 1.
     */
    static class JumpConfig implements PtcBaseEntity {
        @SerializedName("d")
        public String showUid;
        @SerializedName("a")
        public int autoJumpCount = 3;
        @SerializedName("b")
        public int exitCount = 2;
        @SerializedName("c")
        public int timeInterval = 3;
        @SerializedName("e")
        public String jumpRecord = "";
        @SerializedName("f")
        public boolean hasShowDialog = false;
        @SerializedName("s")
        public int isOpenJump = 1;
    }
}
