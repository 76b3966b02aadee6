/*
 * Collects static helpers for the priribex feature that share a few static fields. The timing
 * helpers keep per-key state in two maps: `timings` holds wall-clock values and `TRACE_STARTS`
 * holds monotonic values, so a start call must come before its matching stop or end call.
 * `priribexName` and `volumeTipTime` cache a configured name and throttle a toast across calls.
 * The message helpers all route through `isMessageForMe`, which parses a message's JSON body. The
 * cache helpers resolve the animation cache files and directories and delete or measure them.
 */
package com.zaltatro.android.priribex;

import android.content.Context;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.zaltatro.android.app.config.KGConfigKeys;
import com.zaltatro.android.common.entity.KGMusic;
import com.zaltatro.android.common.entity.Playlist;
import com.zaltatro.common.R;
import com.zaltatro.common.config.CommonConfigKeys;
import com.zaltatro.common.module.fm.AppPref;
import com.zaltatro.common.msgcenter.MsgStore;
import com.zaltatro.common.msgcenter.entity.MsgEntity;
import com.zaltatro.common.msgcenter.utils.MsgDeleteHelper;
import com.zaltatro.common.valrenix.ValreNixInterface;
import com.zaltatro.common.player.manager.Initiator;
import com.zaltatro.common.setting.CommonSettingPrefs;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.ErrorReporter;
import com.zaltatro.common.utils.FileUtil;
import com.zaltatro.common.utils.Md5Hasher;
import com.zaltatro.common.utils.PathFile;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.utils.TaskExecutor;
import com.zaltatro.common.utils.ToastUtil;
import com.zaltatro.framework.mymusic.cloudtool.CloudFavManager;
import com.zaltatro.framework.mymusic.cloudtool.CloudMusicModel;
import com.zaltatro.framework.router.OnPluginSucceed;
import com.zaltatro.framework.service.util.PlaybackServiceUtil;

import app.artist.FileCacheOps;
import app.context2.AppState;
import app.filecache.StorageUtils;
import app.group.msg.GroupInfoUpdater;
import app.msgcenter4.MsgRules;
import app.plugin2.PriribexModManager;
import app.plugin2.RouterManager;
import app.realtime.ConfigManager2;
import app.storage3.AnimStorage;
import app.user.CommonEnvManager;
import apm.ApmClient;
import netapm.NetApmData;

import java.io.File;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Hashtable;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * Static helpers for the priribex feature: name substitution, URL rewriting, timing logs, message
 * filtering and cache clearing.
 */
public class PriribexUtilsCommon {
    /**
     * Holds a start time in ms under each key until `stopTiming` replaces it with the elapsed
     * duration, so after a stop the value is no longer a start time.
     */
    public static ConcurrentHashMap<String, Object> timings = new ConcurrentHashMap();
    public static boolean enabled = false;

    private static String[] slots = new String[5];
    private static int cachedIndex = -1;
    public static boolean initialized = false;

    /**
     * Matches an icon path segment carrying one of four sizes, for example "/165/" or "/32/", so
     * `resizeIconUrl` can swap the size.
     */
    public static final Pattern kugouIconPattern = Pattern.compile("/kugouicon/(165|100|60|32)/");

    /**
     * Compares the main looper with the calling thread's looper to label log lines with the thread
     * they ran on. The labels are padded with spaces.
     */
    private static String threadLabel() {
        return (Looper.getMainLooper() == Looper.myLooper()) ? "  main  " : "  thread  ";
    }

    public static String removeBidiOverride(String text) {
        if (text == null)
            return text;
        String marker = String.valueOf('\u202E');
        int guard = 0;
        while (text.contains(marker) && guard < 100) {
            int idx = text.indexOf(marker);
            if (idx >= 0 && idx < text.length()) {
                text = text.substring(0, idx) + text.substring(idx + 1, text.length());
            }
            guard++;
        }
        return text;
    }

    private static String priribexName = null;

    /**
     * Replaces every occurrence of the default literal name with the configured name. Null, empty
     * text, or text without the literal is returned unchanged.
     */
    public static String replacePriribexName(String text) {
        return TextUtils.isEmpty(text) || !text.contains("酷群") ? text : text.replace("酷群", getPriribexName());
    }

    /**
     * Reads the config value lazily and keeps it in `priribexName`. Once the field is non-empty,
     * the config is never read again. An empty config value falls back to the default literal.
     */
    public static String getPriribexName() {
        if (TextUtils.isEmpty(priribexName)) {
            String name = ConfigManager2.getInstance().getString(KGConfigKeys.kugroupProName);
            priribexName = TextUtils.isEmpty(name) ? "酷群" : name;
        }
        return priribexName;
    }

    private static Pattern fxUserLogoPattern = Pattern.compile("/fxuserlogo/");
    private static Pattern sizeSuffixPattern = Pattern.compile("_\\d+x\\d+\\.");

    /**
     * Acts only when the URL contains "/fxuserlogo/". The size suffix is searched over the whole
     * URL, and the cut drops the extension as well. Example: ".../fxuserlogo/a_100x100.jpg"
     * becomes ".../fxuserlogo/a".
     */
    public static String stripLogoSize(String url) {
        if (TextUtils.isEmpty(url))
            return url;
        Matcher m = fxUserLogoPattern.matcher(url);
        if (m.find()) {
            Matcher sm = sizeSuffixPattern.matcher(url);
            if (sm.find()) {
                url = url.substring(0, sm.start());
            }
        }
        return url;
    }

    /**
     * Records three details under the same event key. `data` must be non-null, because its getters
     * are called directly.
     */
    public static void reportStats(String eventKey, NetApmData data, String position) {
        ApmClient.obtain().recordWithDetail(eventKey, "te", data.getTe());
        ApmClient.obtain().recordWithDetail(eventKey, "position", position);
        ApmClient.obtain().recordWithDetail(eventKey, "fs", data.getFs());
    }

    private static long lastCheckTime = -1L;

    /**
     * Does nothing unless `volumeTipEnabled` is set. The check runs on the shared executor, and
     * the toast appears at most once per 10000 ms. It also needs no headset connected and a
     * loaded, enabled module helper. The time is stamped before the toast is shown, so repeated
     * calls inside the window are ignored.
     */
    public static void showVolumeUpTip(final Context ctx) {
        if (!volumeTipEnabled)
            return;
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                if (System.currentTimeMillis() - getVolumeTipTime() > 10000L) {
                    IPriribexModuleUtilsDele dele =
                            PriribexModManager.getInstance().getModuleUtils();
                    if (!SystemUtils.isHeadsetConnected(ctx)) {
                        if (dele != null && dele.isEnabled()) {
                            setVolumeTipTime(System.currentTimeMillis());
                            ToastUtil.showToast(ctx, R.string.comm_priribex_volume_up_tip);
                        }
                    }
                }
            }
        });
    }

    /**
     * Opens the user center fragment through the router for the given user, with source code 5 and
     * the default name as the source page.
     */
    public static void openUserCenter(long userId) {
        Bundle bundle = new Bundle();
        bundle.putLong("guest_user_id", userId);
        bundle.putInt("source", 5);
        bundle.putString("user_info_source_page", "酷群");
        RouterManager.getInstance().openFragment("kugou@common@NewestUserCenterMainFragment", bundle);
    }

    /**
     * Has source retention and no members, so it has no effect at run time.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface PriribexPrivilegeResult {
    }

    /**
     * Is checked first by `showVolumeUpTip`. While it is false, no tip is ever shown.
     */
    public static boolean volumeTipEnabled;
    /**
     * Holds the last time the tip was shown, in ms. Starting at 0 makes the first 10000 ms check
     * pass.
     */
    private static long volumeTipTime = 0L;

    static long getVolumeTipTime() {
        return volumeTipTime;
    }

    static void setVolumeTipTime(long time) {
        volumeTipTime = time;
    }

    /**
     * Delegates with mode 0.
     */
    public static void playCloudMusic(Initiator initiator,
            Playlist playlist,
            List<KGMusic> songs,
            String tag,
            ValreNixInterface feesCallback) {
        playCloudMusicWithMode(initiator, playlist, songs, tag, feesCallback, 0);
    }

    /**
     * Builds the cloud model right away but adds the songs only after the module helper loads
     * asynchronously. Its description becomes the model's extra data. If loading fails, nothing is
     * added and `feesCallback` is never called.
     */
    public static void playCloudMusicWithMode(final Initiator initiator,
            final Playlist playlist,
            final List<KGMusic> musicList,
            String source,
            final ValreNixInterface feesCallback,
            int mode) {
        final CloudMusicModel cloudModel = new CloudMusicModel(false, true, null, source, false);
        cloudModel.setFromType(mode);
        cloudModel.setCloudSourceName("酷群");
        PriribexModManager.getInstance().loadModuleUtils(new OnPluginSucceed<IPriribexModuleUtilsDele>() {
            @Override
            public void onFailed(Object obj) {
            }

            @Override
            public void onSucceed(IPriribexModuleUtilsDele dele) {
                String desc = dele.getFavDescription(PlaybackServiceUtil.getPriribexFavWrapper());
                cloudModel.setExtraData(desc);
                CloudFavManager.getInstance().addToPlaylist(initiator, true, musicList, playlist, cloudModel, feesCallback);
            }
        });
    }

    /**
     * Does nothing unless report logging is on. An empty key is still logged but not stored, so a
     * later `stopTiming` for it finds nothing.
     */
    public static void startTiming(String key) {
        if (!DebugLog.getReportLogEnabled()) {
            return;
        } else {
            long now = System.currentTimeMillis();
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("vz-" + key, threadLabel() + key + "开始时间：===" + now);
            }
            if (!TextUtils.isEmpty(key)) {
                timings.put(key, now);
            }
        }
    }

    /**
     * Does nothing for a key that has no stored value. It casts the stored value to `Long`, logs
     * end time and total, then overwrites the entry with the duration. Example: start 1000, end
     * 1350 stores 350.
     */
    public static void stopTiming(String key) {
        if (!DebugLog.getReportLogEnabled()) {
            return;
        } else {
            Object startVal = timings.get(key);
            if (startVal != null) {
                long start = ((Long) startVal).longValue();
                long end = System.currentTimeMillis();
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logWarning("vz-" + key + "-total", threadLabel() + key + "- 结束时间：" + end + "- 总耗时：===" + (end - start));
                }
                timings.put(key, end - start);
            }
        }
    }

    /**
     * Returns "" for null. For a name that `isMunicipality` accepts, it keeps the first half.
     * Example: a 3-character prefix followed by itself (6 characters) becomes just the prefix. Any
     * other name is returned unchanged.
     */
    public static String stripCityDuplicate(@Nullable String city) {
        if (city == null) {
            return "";
        }
        return isMunicipality(city) ? city.substring(0, city.length() / 2) : city;
    }

    /**
     * Builds request parameters from the network type, the app version code, and a fixed platform
     * value. A `Hashtable` throws on a null value, so both lookups must return non-null.
     */
    public static Hashtable<String, Object> getPlatformParams() {
        Hashtable<String, Object> params = new Hashtable();
        params.put("plat", SystemUtils.getNetworkType2(AppState.getContext()));
        params.put("version", SystemUtils.getVersionCode(AppState.getContext()));
        params.put("std_plat", 76);
        return params;
    }

    private static long lastRequestTime = 0L;

    /**
     * First lets `SystemUtils` insert the size. If the result still contains an icon size segment,
     * that first segment is rewritten to the requested size. Example: ".../165/x.png" with size
     * 100 becomes ".../100/x.png".
     */
    public static String resizeIconUrl(String url, int size) {
        if (TextUtils.isEmpty(url))
            return url;
        String resized = SystemUtils.insertSizeIntoUrl(url, size);
        Matcher m = kugouIconPattern.matcher(resized);
        return m.find() ? resized.replaceFirst(resized.substring(m.start(), m.end()), "/kugouicon/" + size + "/") : resized;
    }

    private static long elapsedBase = 0L;

    /**
     * Takes the first two digits of the stored area code and pads them with "0000". Example:
     * "440305" becomes "440000". An empty code or one shorter than 2 characters gives "".
     */
    public static String getAdcodeProvince() {
        String adcode = AppPref.getInstance().getString("adcode_gd", "");
        return TextUtils.isEmpty(adcode) || adcode.length() < 2 ? "" : adcode.substring(0, 2) + "0000";
    }

    /**
     * Resolves a path under a cache directory named by the MD5 of a fixed label. Returns null when
     * there is no app context or when lookup throws, and reports the exception.
     */
    public static File getLiveAnimFile(String subPath) {
        Context ctx = AppState.getContext();
        if (ctx == null) {
            return null;
        }
        try {
            return StorageUtils.getCacheFile(ctx, Md5Hasher.md5("liveAnim"), subPath);
        } catch (Exception e) {
            DebugLog.reportException(e);
            return null;
        }
    }

    /**
     * Sets `initialized` before deleting anything. It then removes three sub-paths of the live
     * animation cache and the two directories in `deleteCacheDirs`, and finally records cleared
     * flag 1 in settings.
     */
    public static void clearPriribexCache() {
        initialized = true;
        FileCacheOps.delete(getLiveAnimFile("0"));
        FileCacheOps.delete(getLiveAnimFile("1" + File.separator + "3"));
        FileCacheOps.delete(getLiveAnimFile("down"));
        deleteCacheDirs();
        CommonSettingPrefs.getInstance().setClearedFlag(1);
    }

    /**
     * Sums the sizes of the same two directories that `deleteCacheDirs` removes.
     */
    public static long getCacheSize() {
        return FileCacheOps.sizeOf(new PathFile(AnimStorage.getYushengResDir())) +
                FileCacheOps.sizeOf(new PathFile(AnimStorage.defaultAnimPath));
    }

    public static void deleteCacheDirs() {
        FileUtil.deleteDir(AnimStorage.getYushengResDir());
        FileUtil.deleteDir(AnimStorage.defaultAnimPath);
    }

    /**
     * Defaults to 1, so the switch counts as on when the config key is absent.
     */
    public static boolean isSwitchOn() {
        return ConfigManager2.getInstance().getInt(CommonConfigKeys.priribexEnableMiniBarFix, 1) == 1;
    }

    /**
     * Deletes a message aimed at the current user unless its tag is "gfmsys". Those messages are
     * left to `removeStaleMessages`. `entity.tag` must be non-null when the filter matches.
     */
    public static void insertMessage(MsgEntity entity) {
        if (isMessageForMe(entity)) {
            if (!entity.tag.equals("gfmsys")) {
                MsgDeleteHelper.getInstance().deleteMsg(AppState.getContext(), entity);
            }
        }
    }

    public static void dispatchMessage(MsgEntity entity) {
        GroupInfoUpdater.updateGroupInfo(entity);
    }

    /**
     * Skips a null batch. For each "gfmsys" message aimed at the current user, it compares the
     * message id with the stored last message time for that group's key. When that time is
     * positive and smaller, it deletes all of the group's messages for the user.
     */
    public static void removeStaleMessages(MsgEntity[] batch) {
        for (int i = 0; batch != null && i < batch.length; i++) {
            if (isMessageForMe(batch[i]) && batch[i].tag.equals("gfmsys")) {
                long lastTime = MsgStore.getLastMsgTime(MsgRules.buildGfmKey(batch[i].groupId));
                if (lastTime > 0L && batch[i].msgid > lastTime) {
                    if (DebugLog.anyLogEnabled) {
                        DebugLog.logInfoWithStack("torahlog", "Reconnect detele priribex msg " + batch[i].groupId);
                    }
                    MsgDeleteHelper.getInstance().deleteGroupMsgs(batch[i].groupId, CommonEnvManager.getUserId());
                }
            }
        }
    }

    /**
     * Parses the JSON body. Types 108 and 109 match when "userid" equals the current user, type
     * 123 matches when "evictee" does, and type 111 always matches. A null entity, an empty body
     * or a parse error (reported) gives false.
     */
    private static boolean isMessageForMe(MsgEntity entity) {
        if (entity != null && !TextUtils.isEmpty(entity.message)) {
            try {
                if (!TextUtils.isEmpty(entity.message)) {
                    JSONObject json = new JSONObject(entity.message);
                    int type = json.optInt("msgtype", 0);
                    long targetId = json.optLong("userid", 0L);
                    long evictee = json.optLong("evictee", -1L);
                    if (type == 108 || type == 109) {
                        if (targetId == CommonEnvManager.getUserId()) {
                            return true;
                        }
                    } else if (type == 123) {
                        if (evictee == CommonEnvManager.getUserId()) {
                            return true;
                        }
                    } else if (type == 111) {
                        return true;
                    }
                }
            } catch (Exception e) {
                DebugLog.reportException(e);
            }
        }
        return false;
    }

    /**
     * A null module helper throws inside the try, so it is reported as false, like any other
     * exception.
     */
    public static boolean isPriribexAvailable() {
        try {
            return PriribexModManager.getInstance().getModuleUtils().isInRoom();
        } catch (Exception e) {
            DebugLog.logThrowable(e);
            return false;
        }
    }

    /**
     * The chat prefix depends on the switch: "chat:" counts only when priribex is enabled,
     * "fxchat:" only when it is not. "gfm:", "gfmsys" in any case, and "fans" always count.
     * "ys_reward" counts only while the live switch is open. Rejected tags are logged.
     */
    public static boolean isPriribexTag(String tag) {
        if (tag == null) {
            return false;
        }
        if (PriribexSwitchConfig.isPriribexEnabled()) {
            if (tag.startsWith("chat:")) {
                return true;
            }
        } else if (tag.startsWith("fxchat:")) {
            return true;
        }
        if (tag.startsWith("gfm:")) {
            return true;
        }
        if (tag.toLowerCase().equals("gfmsys")) {
            return true;
        }
        if (tag.equals("fans")) {
            return true;
        }
        if (tag.equals("ys_reward") && PriribexLiveSwitch.isGoldMasterLiveOpen()) {
            return true;
        }
        if (DebugLog.getReportLogEnabled()) {
            DebugLog.logWarning("KQMessageCenterViewModel", "isKQUsedMsg --- tag:" + tag);
        }
        return false;
    }

    /**
     * Returns false while the module helper is not loaded.
     */
    public static boolean isPriribexActive() {
        IPriribexModuleUtilsDele dele = PriribexModManager.getInstance().getModuleUtils();
        return dele != null ? dele.isLoggedIn() : false;
    }

    /**
     * Fixed city name prefixes checked by `isMunicipality`.
     */
    private static final String[] MUNICIPALITIES = {"\u5317\u4eac\u5e02", "\u4e0a\u6d77\u5e02", "\u5929\u6d25\u5e02", "\u91cd\u5e86\u5e02", "\u6fb3\u95e8", "\u9999\u6e2f"};

    /**
     * Accepts a name only when it starts with a listed prefix and is longer than it. An exact
     * prefix gives false, so `stripCityDuplicate` leaves bare names alone.
     */
    public static boolean isMunicipality(@Nullable String city) {
        if (city == null) {
            return false;
        }
        for (int k = 0; k < MUNICIPALITIES.length; k++) {
            String temp = MUNICIPALITIES[k];
            if (city.startsWith(temp) && !city.equals(temp)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Acts only outside the foreground process. It clears a labelled cache item when report
     * logging is on, then logs a tag and reports an error.
     */
    public static void ensureMainProcess() {
        if (!AppState.isForeProcess()) {
            if (DebugLog.getReportLogEnabled()) {
                AppState.clearCacheItem("非主进程调用");
            }
            DebugLog.logDefault("torahlogsplash");
            ErrorReporter.report();
        }
    }

    /**
     * Checks the three states in order and shows only the first matching toast. Returns true to
     * block the caller's operation, or false when none apply.
     */
    public static boolean checkOperationBlocked() {
        if (PlaybackServiceUtil.isPriribexFeatureEnabled()) {
            ToastUtil.showToast(AppState.getContext(), "语音直播中，暂不允许进行该操作");
            return true;
        }
        if (PlaybackServiceUtil.isInPriribexMode()) {
            ToastUtil.showToast(AppState.getContext(), "连麦中，暂不允许进行该操作");
            return true;
        }
        if (PriribexNavigator.isPriribexPluginReady()) {
            ToastUtil.showToast(AppState.getContext(), "申请连麦中，暂不允许进行该操作");
            return true;
        }
        return false;
    }

    /**
     * Kept separate from `timings`. It stores `elapsedRealtime` values, which wall-clock changes
     * do not affect.
     */
    private static final java.util.Map<String, Long> TRACE_STARTS = new java.util.concurrent.ConcurrentHashMap<>();

    /** Marks the start of a timed step (debug builds only). */
    public static void startTrace(String key) {
        // Calling this again with the same key overwrites the earlier start.
        if (DebugLog.debugEnabled && key != null) {
            TRACE_STARTS.put(key, android.os.SystemClock.elapsedRealtime());
        }
    }

    /** Logs how long the step started under the same key took (debug builds only). */
    public static void endTrace(String key) {
        if (DebugLog.debugEnabled && key != null) {
            // Removing the entry means a second end, or an end without a start, logs nothing.
            Long start = TRACE_STARTS.remove(key);
            if (start != null) {
                DebugLog.logDebugPair("PriribexTrace", key + " cost " + (android.os.SystemClock.elapsedRealtime() - start) + "ms");
            }
        }
    }
}
