/*
 * Builds and sends analytics trace events for sharing: commands (口令) being shown, confirmed,
 * searched, copied and generated, share clicks, per-platform clicks and share results. Events are
 * WidgetTraceTask objects sent through BackgroundServiceUtil.trace or
 * EasyTraceReporter.reportDefault. Shared state comes from CounterSignShareHelper's cache.
 * "mem_cache_stat_fo" supplies the source for generation-state, copy and result events, and those
 * events are skipped when it is not a String. "share_data" supplies the shared song or list for
 * traceShareClick. traceSharePlatform and traceShareResult both end in reportPlatform, which sends
 * its click event only through reportSongTrace or reportListTrace.
 */
package app.countersign;

import app.context2.AppState;
import app.font.ShareContext;
import app.stats.EasyTraceReporter;

import android.text.TextUtils;

import com.zaltatro.android.app.player.data.PlayerCachePool;
import com.zaltatro.android.app.util.MiniAppUtil;
import com.zaltatro.android.common.utils.PredictionConfig;
import com.zaltatro.common.setting.CommonSettingPrefs;
import com.zaltatro.common.statistics.easytrace.task.FunctionTraceTask;
import com.zaltatro.framework.service.entity.KGTalleRel;
import com.zaltatro.framework.service.util.BackgroundServiceUtil;
import com.zaltatro.framework.service.util.PlaybackServiceUtil;
import com.zaltatro.framework.share.common.ShareUtils;
import com.zaltatro.framework.share.entity.ExtendTrace;
import com.zaltatro.framework.share.entity.ShareList;
import com.zaltatro.framework.share.entity.ShareSong;
import com.zaltatro.framework.statistics.easytrace.EasyTraceKeys;
import com.zaltatro.framework.statistics.easytrace.FunctionPart1;
import com.zaltatro.framework.statistics.easytrace.task.WidgetTraceTask;

public class ShareStats {
    public static void traceCommandConfirm(String part) {
        BackgroundServiceUtil.trace(new WidgetTraceTask(AppState.getContext(), FunctionPart1.COMMAND_CONFIRM, part));
    }

    public static void traceCommandShow(String source) {
        BackgroundServiceUtil.trace(new WidgetTraceTask(AppState.getContext(), FunctionPart1.COMMAND_SHOW, source));
    }

    // 口令搜索埋点
    public static void traceCommandSearch(String source) {
        BackgroundServiceUtil.trace(
                new WidgetTraceTask(AppState.getContext(), FunctionPart1.COMMAND_SEARCH, "口令搜索")
                        .setFs(source));
    }

    // 口令生成状态埋点
    public static void traceCommandGenerateState(String source) {
        // The cached source must be a String, otherwise no generation-state event is sent at all.
        Object fo = CounterSignShareHelper.getCachedValue("mem_cache_stat_fo");
        if (fo != null && (fo instanceof String))
            BackgroundServiceUtil.trace(
                    new WidgetTraceTask(AppState.getContext(), FunctionPart1.COMMAND_GENERATE_STATE,
                            "口令生成状态").setFs(source)
                            .setSource(fo.toString()));
    }

    // 按分享平台上报点击埋点
    public static void traceSharePlatform(int platform, Object obj) {
        // Each listed platform code maps to a label passed on as the event part; for example 1
        // becomes tracePlatform("微信好友", obj), which sends SHARE_PLATFORM_CLICK with svar2 "微信好友".
        // Codes not listed send nothing.
        switch (platform) {
            case 0: //微信朋友圈
                tracePlatform("微信朋友圈", obj);
                break;
            case 1: //微信好友
                tracePlatform("微信好友", obj);
                break;
            case 20: //微信状态
                tracePlatform("微信状态", obj);
                break;
            case 12: //复制链接
                tracePlatform("复制链接", obj);
                break;
            case 8: //未音好友
                tracePlatform("未音好友", obj);
                break;
            case 4: //qq空间
                tracePlatform("qq空间", obj);
                break;
            case 3: //qq好友
                tracePlatform("qq好友", obj);
                break;
            case 9: //酷口令
                tracePlatform("酷口令", obj);
                break;
            case 5: //新浪微博
                tracePlatform("新浪微博", obj);
                break;
            case 6: //其他平台
                tracePlatform("其他平台", obj);
                break;
            case 13: //未音动态
                reportPlatform("未音动态", obj);
                // Code 13 alone also sends a SHARE_PLATFORM_RESULT at click time, with the cached
                // source, and only when that source is a String.
                Object fo = CounterSignShareHelper.getCachedValue("mem_cache_stat_fo");
                if (fo != null && (fo instanceof String)) {
                    FunctionTraceTask platformTask = new WidgetTraceTask(AppState.getContext(), FunctionPart1
                            .SHARE_PLATFORM_RESULT, "未音动态").setSource(fo.toString());
                    if (obj instanceof ShareSong) {
                        ShareSong song = (ShareSong) obj;
                        platformTask.setScidAlbumid(getScidAlbumId(song));
                        platformTask.setSh(song.hashValue);
                        platformTask.setIvar3(song.ivar3);
                    }
                    BackgroundServiceUtil.trace(platformTask);
                }
                break;
        }
    }

    private static void tracePlatform(String part, Object obj) {
        reportPlatform(part, obj);
    }

    /**
     * The click task is never sent directly here: it leaves only through reportSongTrace or
     * reportListTrace, so no click is recorded unless the item's ExtendTrace is valid, or when obj
     * is neither a ShareSong nor a ShareList.
     */
    private static void reportPlatform(String part, Object obj) {
        WidgetTraceTask widgetTask = new WidgetTraceTask(EasyTraceKeys.SHARE_PLATFORM_CLICK);
        widgetTask.setSvar2(part);
        if (obj instanceof ShareSong) {
            ShareSong song = (ShareSong) obj;
            widgetTask.setScidAlbumid(getScidAlbumId(song));
            TextUtils.isEmpty(song.globalCollectionId);
            reportSongTrace(widgetTask, song);
            // For songs whose shareFlag is false, a MISSION_EXPOSE event is also sent, with svar1
            // "1" only when the extra "key_is_mission_expose" is a Boolean true. A missing or
            // non-Boolean extra gives "0". The platform label is then recorded in ShareContext.
            if (!song.shareFlag) {
                String isMissionExpose = ShareContext.getExtra("key_is_mission_expose") instanceof Boolean ? ((Boolean) ShareContext.getExtra("key_is_mission_expose")) ? "1" : "0" : "0";
                EasyTraceReporter.reportDefault(new WidgetTraceTask(AppState.getContext(), EasyTraceKeys.MISSION_EXPOSE, part).setSvar1(isMissionExpose));
                ShareContext.recordSharePlatform(part);
            }
        } else if (obj instanceof ShareList) {
            reportListTrace(widgetTask, (ShareList) obj);
        }
    }

    public static void traceShareClick(String platform) {
        // shareTask is sent only through the song or list helpers, while clickTask is always sent
        // at the end with the platform as its source.
        WidgetTraceTask shareTask = new WidgetTraceTask(EasyTraceKeys.SHARE_SOURCE);
        FunctionTraceTask clickTask = new WidgetTraceTask(AppState.getContext(), FunctionPart1.SHARE_CLICK, "分享").setSource(platform);
        Object obj = CounterSignShareHelper.getCachedValue("share_data");
        if (obj instanceof ShareSong) {
            ShareSong song = (ShareSong) obj;
            clickTask.setScidAlbumid(getScidAlbumId(song));
            // 按变速、变调参数区分处理类型
            if ((TextUtils.isEmpty(song.pitch) || song.pitch.equals("0")) && !TextUtils.isEmpty(song.speed) && !song.speed.equals("1.0")) {
                clickTask.setSvar2("仅变速");
            } else if (!TextUtils.isEmpty(song.pitch) && !song.pitch.equals("0") && !TextUtils.isEmpty(song.speed) && song.speed.equals("1.0")) {
                clickTask.setSvar2("仅变调");
            } else if (!TextUtils.isEmpty(song.pitch) && !song.pitch.equals("0") && !TextUtils.isEmpty(song.speed) && !song.speed.equals("1.0")) {
                clickTask.setSvar2("变速+变调");
            }
            TextUtils.isEmpty(song.globalCollectionId);
            reportSongTrace(shareTask, song);
            // ZTC songs get an extra ZTC_SHARE event; its source is the ExtendTrace fo, or "" when
            // the song has no trace.
            if (song.isZtc) {
                ExtendTrace extendTrace = song.getExtendTrace();
                String rawSource = extendTrace == null ? "" : extendTrace.getFo();
                FunctionTraceTask ztcTask = new WidgetTraceTask(EasyTraceKeys.ZTC_SHARE).setSource(rawSource);
                ztcTask.setSh(song.hashValue);
                ztcTask.setSn(song.trackName);
                ztcTask.setCustom("ztc_mark", song.ztcMark);
                ztcTask.setCustom("ztc_mark2", song.globalCollectionId);
                ztcTask.setScidAlbumid(String.valueOf(song.mixId));
                EasyTraceReporter.reportDefault(ztcTask);
            }
            // For mini-app sources, svar1 becomes the mini-app pid, with "/" and ext param 3
            // appended when that param is non-empty (pid "abc" and param "x" give "abc/x"). This
            // happens only if the shared song is the one currently playing, matched by mixId.
            if (MiniAppUtil.getInstance().isMiniAppSource(song.source)) {
                KGTalleRel wrapper = PlaybackServiceUtil.getCurrentWrapper();
                if (song.mixId == wrapper.getMixId())
                    clickTask.setSvar1(MiniAppUtil.getInstance().getMiniAppPid(song.source) + ((TextUtils.isEmpty(wrapper.getExtParams3())) ? "" : "/" + wrapper.getExtParams3()));
            }
        } else if (obj instanceof ShareList) {
            reportListTrace(shareTask, (ShareList) obj);
        }
        BackgroundServiceUtil.trace(clickTask);
    }

    /**
     * The mixId as a decimal string serves as the scid/album id in every event here.
     */
    private static String getScidAlbumId(ShareSong song) {
        return String.valueOf(song.mixId);
    }

    /**
     * Sends the share result event for a share of the given kind (e.g. "单曲"), the kind as its
     * source.
     */
    public static void reportShareResult(String source) {
        BackgroundServiceUtil.trace(new WidgetTraceTask(AppState.getContext(), FunctionPart1.SHARE_RESULT, "分享").setSource(source));
    }

    // 复制口令埋点，单曲分享时同时签到分享任务
    public static void traceCommandCopy() {
        // Copying a command for a single-song share, where the cached source is "单曲", also signs
        // the share mission before the copy event is sent.
        Object fo = CounterSignShareHelper.getCachedValue("mem_cache_stat_fo");
        if (fo instanceof String && fo.equals("单曲"))
            ShareUtils.signShareMission();

        BackgroundServiceUtil.trace(new WidgetTraceTask(AppState.getContext(), FunctionPart1.COMMAND_COPY, "复制口令"));
    }

    public static void traceShareResult(String key, ShareSong song) {
        Object fo = CounterSignShareHelper.getCachedValue("mem_cache_stat_fo");
        if (fo != null && (fo instanceof String)) {
            // svar1 tells the mini program and H5 link kinds apart. ivar1 is "1" while a
            // PlayerCachePool type reset is pending. svar2 carries the last avatar name.
            FunctionTraceTask platformTask = new WidgetTraceTask(AppState.getContext(), FunctionPart1.SHARE_PLATFORM_RESULT, key)
                    .setSource(fo.toString())
                    .setSvar1(song.isMiniProgram ? "小程序" : "H5")
                    .setScidAlbumid(getScidAlbumId(song))
                    .setIvar1(PlayerCachePool.isTypeResetPending() ? "1" : "0")
                    .setSvar2(PlayerCachePool.getLastAvatarName());
            // Only sources containing "跟听-" are copied into absSvar3.
            if (!TextUtils.isEmpty(song.source) && song.source.contains("跟听-")) {
                platformTask.setAbsSvar3(song.source);
            }
            platformTask.setIvar3(song.ivar3);
            platformTask.setSh(song.hashValue);
            EasyTraceReporter.reportDefault(platformTask);
        }
        // The click report runs whether or not the result event was sent; it builds its own task,
        // so the fields above do not leak into it.
        reportPlatform(key, song);
    }

    /**
     * Sends nothing when the list's trace is null or invalid, so the caller's task is then
     * dropped.
     */
    private static void reportListTrace(FunctionTraceTask task, ShareList objlist) {
        ExtendTrace extendTrace = objlist.getTrace();
        if (extendTrace != null && extendTrace.isValid()) {
            task.setSvar1(extendTrace.getSvar1());
            task.setFo(extendTrace.getFo());
            task.setFt(extendTrace.getFt());
            String stoId = objlist.getGlobalCollectionId();
            // An empty global collection id falls back to the numeric list id, for example list id
            // 42 gives "42".
            if (TextUtils.isEmpty(stoId)) {
                task.setGlobalCollectionId(String.valueOf(objlist.getListId()));
            } else {
                task.setGlobalCollectionId(stoId);
            }
            if (!TextUtils.isEmpty(objlist.getAbsSvar3())) {
                task.setAbsSvar3(objlist.getAbsSvar3());
            }
            EasyTraceReporter.reportDefault(task);
        }
    }

    /**
     * Fills hash, name and source fields only from a valid ExtendTrace; otherwise the task is
     * never sent. ivar1 is "1" when the trace switch setting is on, else "0".
     */
    private static void reportSongTrace(FunctionTraceTask task, ShareSong share) {
        ExtendTrace trace = share.getExtendTrace();
        if (trace != null && trace.isValid()) {
            task.setSh(share.hashValue);
            task.setSn(share.trackName);
            task.setSvar1(trace.getSvar1());
            task.setFo(trace.getFo());
            task.setFt(trace.getFt());
            task.setGlobalCollectionId(share.globalCollectionId);
            task.setIvar1(String.valueOf(CommonSettingPrefs.getInstance().isTraceSwitchOn() ? 1 : 0));
            EasyTraceReporter.reportDefault(task);
        }
    }
}
