/*
 * Builds and sends EasyTrace events for lyric sharing: each report method first checks the
 * SwordProxy hook and returns early when it is supported, otherwise fills a WidgetTraceTask under
 * a fixed event key with song, page or mode fields and passes it to
 * EasyTraceReporter.reportDefault. Static fields hold the current video model, highlight style,
 * effect category and page key; getViewMode and getReportKey read them at call time, so they must
 * be set before reporting, and resetState clears them. Song-based reports drop the event silently
 * when the song is null.
 */
package app.sharereport;

import android.text.TextUtils;

import androidx.annotation.IntRange;

import app.lyrics.effect.EffectItem;
import app.stats.EasyTraceReporter;

import com.zaltatro.android.app.lyrics_video.BaseLyricsStyle;
import com.zaltatro.android.app.lyrics_video.recycler_view.HighlightItemAdapter;
import com.zaltatro.android.norrovel.entity.VideoModel;
import com.zaltatro.common.statistics.easytrace.task.FunctionTraceTask;
import com.zaltatro.framework.share.entity.ShareSong;
import com.zaltatro.framework.statistics.easytrace.EasyTraceKeys2;
import com.zaltatro.framework.statistics.easytrace.FunctionPart1;
import com.zaltatro.framework.statistics.easytrace.task.WidgetTraceTask;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

/**
 * 歌词分享相关 EasyTrace 上报统一入口
 */
public class ShareReport {

    /**
     * Only a model whose view type is 1 counts as custom mode; null means default template.
     */
    public static VideoModel videoModel;
    public static BaseLyricsStyle currentHighlight;
    public static EffectItem currentCategory;
    /**
     * Starts as "默认" but resetState sets it to "", so keys built after a reset begin with a bare
     * comma.
     */
    public static String pageKey = "默认";
    public static String editPageKey = "编辑页";

    /**
     * 模板面板曝光
     */
    public static void reportTemplateShow() {
        // A supported proxy result skips the event entirely; no task is built.
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(null, 97087737172492L)
                .isSupported) {
            return;
        }
        FunctionTraceTask task = new WidgetTraceTask(EasyTraceKeys2.t1);
        // View mode is evaluated now from videoModel, not when the panel was opened.
        task.setSvar1(getViewMode());
        EasyTraceReporter.reportDefault(task);
    }

    /**
     * 点击模板
     */
    public static void reportTemplateClick(String page) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(page, null, 97104917042184L)
                .isSupported) {
            return;
        }
        FunctionTraceTask task = new WidgetTraceTask(EasyTraceKeys2.u1);
        task.setSvar1(getViewMode()).setSvar2(page);
        EasyTraceReporter.reportDefault(task);
    }

    /**
     * 点击保存
     */
    public static void reportTemplateSave() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(null, 97113506976778L)
                .isSupported) {
            return;
        }
        FunctionTraceTask task = new WidgetTraceTask(EasyTraceKeys2.w1);
        task.setSvar1(getViewMode());
        EasyTraceReporter.reportDefault(task);
    }

    /**
     * 切换分享模式
     */
    public static void reportTemplateSwitch(String page, String mode) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy2Arg(page, mode, null, 97109212009481L)
                .isSupported) {
            return;
        }
        FunctionTraceTask task = new WidgetTraceTask(EasyTraceKeys2.v1);
        // The mode string goes into absSvar3, after view mode and page.
        task.setSvar1(getViewMode()).setSvar2(page).setAbsSvar3(mode);
        EasyTraceReporter.reportDefault(task);
    }

    /**
     * 分享歌曲上报
     */
    public static void reportShareSong(ShareSong song, String playMode, String quality) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy3Arg(song, playMode, quality, null, 97092032139789L)
                .isSupported) {
            return;
        }
        // Checked after the proxy call, so the proxy still receives a null song.
        if (song == null)
            return;
        FunctionTraceTask task = new WidgetTraceTask(EasyTraceKeys2.B1);
        // These four song fields use the same slots in every song-based report: mixId as text,
        // hash, extraId and file name.
        task.setScidAlbumid(String.valueOf(song.mixId));
        task.setSh(song.hashValue);
        task.setIvar1(song.extraId);
        task.setAbsSvar3(song.fileName);
        // Play mode and quality take ivar2 and ivar3 here, slots that other reports use for share
        // type and page or URL.
        task.setIvar2(playMode);
        task.setIvar3(quality);
        EasyTraceReporter.reportDefault(task);
    }

    /**
     * 点击分享渠道
     */
    public static void reportShareTarget(ShareSong song, String target, @IntRange(from = Integer.MIN_VALUE, to = Integer.MAX_VALUE) int type, String page, String name) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy5Arg(song, target, type, page, name, null, 97096327107086L)
                .isSupported) {
            return;
        }
        if (song == null)
            return;
        FunctionTraceTask task = new WidgetTraceTask(EasyTraceKeys2.D1);
        task.setScidAlbumid(String.valueOf(song.mixId));
        task.setSh(song.hashValue);
        task.setIvar1(song.extraId);
        task.setAbsSvar3(song.fileName);
        // Any positive type is labelled template; zero and negatives are labelled custom.
        task.setIvar2(type > 0 ? "模板" : "自定义");
        task.setSvar4(target);
        task.setIvar3(page);
        // Known channel codes map to Chinese labels; "完成" and "返回" pass through unchanged, and
        // anything else, null included, becomes "分享至" (e.g. "weibo" becomes "分享至").
        if ("qq".equals(name)) {
            name = "分享至QQ";
        } else if ("qzone".equals(name)) {
            name = "分享至QQ空间";
        } else if ("tiktok".equals(name)) {
            name = "分享至抖音";
        } else if ("wechat".equals(name)) {
            name = "分享至微信";
        } else if ("moments".equals(name)) {
            name = "分享至朋友圈";
        } else if ("kwai".equals(name)) {
            name = "分享至快手";
        } else if ("xhs".equals(name)) {
            name = "分享至小红书";
        } else if (!"完成".equals(name) && !"返回".equals(name)) {
            name = "分享至";
        }
        // Unlike the template events, svar1 here carries the channel label rather than the view
        // mode.
        task.setSvar1(name);
        EasyTraceReporter.reportDefault(task);
    }

    /**
     * 歌曲曝光
     */
    public static void reportSongExposure(ShareSong song) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(song, null, 97074852270601L)
                .isSupported) {
            return;
        }
        if (song == null)
            return;
        FunctionTraceTask task = new WidgetTraceTask(EasyTraceKeys2.y1);
        task.setScidAlbumid(String.valueOf(song.mixId));
        task.setSh(song.hashValue);
        task.setIvar1(song.extraId);
        task.setAbsSvar3(song.fileName);
        EasyTraceReporter.reportDefault(task);
    }

    /**
     * 点击分享, type 大于0 为模板，否则为自定义
     */
    public static void reportShareMode(ShareSong song, String page, @IntRange(from = Integer.MIN_VALUE, to = Integer.MAX_VALUE) int type) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy3Arg(song, page, type, null, 97079147237898L)
                .isSupported) {
            return;
        }
        if (song == null)
            return;
        FunctionTraceTask task = new WidgetTraceTask(EasyTraceKeys2.z1);
        task.setScidAlbumid(String.valueOf(song.mixId));
        task.setSh(song.hashValue);
        task.setIvar1(song.extraId);
        task.setAbsSvar3(song.fileName);
        // Page sits in svar4 here, while reportShareTarget and reportShareClick put it in ivar3.
        task.setSvar4(page);
        task.setIvar2(type > 0 ? "模板" : "自定义");
        EasyTraceReporter.reportDefault(task);
    }

    /**
     * 生成分享结果上报
     */
    public static void reportShareResult(ShareSong song, String page, @IntRange(from = Integer.MIN_VALUE, to = Integer.MAX_VALUE) int type, String url) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy4Arg(song, page, type, url, null, 97083442205195L)
                .isSupported) {
            return;
        }
        if (song == null)
            return;
        FunctionTraceTask task = new WidgetTraceTask(EasyTraceKeys2.A1);
        task.setScidAlbumid(String.valueOf(song.mixId));
        task.setSh(song.hashValue);
        task.setIvar1(song.extraId);
        task.setAbsSvar3(song.fileName);
        task.setSvar4(page);
        task.setIvar2(type > 0 ? "模板" : "自定义");
        // The URL goes into ivar3 here; reportShareClick puts it in svar4 instead.
        task.setIvar3(url);
        EasyTraceReporter.reportDefault(task);
    }

    /**
     * 上报功能事件
     *
     * @param eventStr 事件内容
     * @param albumId  专辑id
     */
    public static void reportFunctionEvent(String eventStr, String albumId) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy2Arg(eventStr, albumId, null, 97070557303304L)
                .isSupported) {
            return;
        }
        FunctionTraceTask task = new WidgetTraceTask(FunctionPart1.et);
        // An empty event string leaves svar1 unset, but albumId is written even when null or
        // empty.
        if (!TextUtils.isEmpty(eventStr)) {
            task.setSvar1(eventStr);
        }
        task.setScidAlbumid(albumId);
        EasyTraceReporter.reportDefault(task);
    }

    /**
     * 获取特效 上报key
     */
    public static String getReportKey() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 97130686845966L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        // Builds "page,category,highlight", e.g. pageKey "默认", a category named X and default mode
        // give "默认,X,0"; right after resetState the result is ",0,0".
        String key = pageKey + ",";
        key += currentCategory != null ? currentCategory.getName() : "0";
        key += ",";
        HighlightItemAdapter.Highlight highlight = currentHighlight;
        // In default-template mode the third part is always "0", even when a highlight is set;
        // only custom mode uses the highlight name.
        key += "默认模板".equals(getViewMode()) ? "0" : highlight != null ? highlight.getName() : "0";
        return key;
    }


    /**
     * 获取当前模式
     */
    public static String getViewMode() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 97126391878669L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        // 当前为默认模板
        if (videoModel == null || videoModel.getViewType() != 1)
            return "默认模板";
        return "自定义";
    }

    /**
     * 重置上报相关数据
     */
    public static void resetState() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(null, 97134981813263L)
                .isSupported) {
            return;
        }
        // Clearing these switches getViewMode back to default and makes getReportKey fall back to
        // "0" parts.
        videoModel = null;
        currentHighlight = null;
        currentCategory = null;
        pageKey = "";
    }
    
   public static void reportShareClick(ShareSong song, String page, @IntRange(from = Integer.MIN_VALUE, to = Integer.MAX_VALUE) int type, String url) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy4Arg(song, page, type, url, null, 97100622074383L)
                .isSupported) {
            return;
        }
        if (song == null)
            return;
        // Same song fields as the other song reports, but page goes into ivar3 and the URL into
        // svar4, the reverse of reportShareResult.
        FunctionTraceTask task = new WidgetTraceTask(EasyTraceKeys2.C1);
        task.setIvar3(page);
        task.setScidAlbumid(String.valueOf(song.mixId));
        task.setSh(song.hashValue);
        task.setIvar1(song.extraId);
        task.setAbsSvar3(song.fileName);
        task.setIvar2(type > 0 ? "模板" : "自定义");
        task.setSvar4(url);
        EasyTraceReporter.reportDefault(task);
    }
}
