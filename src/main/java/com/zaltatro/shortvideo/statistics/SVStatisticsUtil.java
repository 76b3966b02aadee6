/*
 * Static helpers that build and send short-video and ringtone analytics. Every public method first
 * passes its arguments to SwordProxy whenever SwordSwitches.switches3 is non-null. Where the
 * method has its own body, a proxy result flagged isSupported replaces that body, either as the
 * returned value or as an early return. Reports leave by two routes. EventParams-based calls are
 * serialized to JSON and forwarded to an ICrossOverProcessBi instance found by reflection.
 * EasyTraceEvent-based calls are copied into ExtraParamsTask fields and passed to
 * EasyTraceReporter.reportDefault. Smaller helpers build escaped JSON strings, derive EventParams
 * from a RingVideoHistory, map page source codes to statistics codes, and keep one static slot for
 * the current immersive MV.
 */
package com.zaltatro.shortvideo.statistics;

import app.stats.EasyTraceReporter;

import android.text.TextUtils;

import androidx.annotation.IntRange;

import com.zaltatro.android.common.entity.MV;
import com.zaltatro.common.module.ringtone.model.RingVideoHistory;
import com.zaltatro.common.module.ringtone.model.RingtoneExtras;
import com.zaltatro.common.module.ringtone.torberio.VideoRingtoneUtil;
import com.zaltatro.common.statistics.easytrace.task.ExtraParamsTask;
import com.zaltatro.common.statistics.easytrace.task.FunctionTraceTask;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.AppInfoHelper;
import com.zaltatro.fanxing.entity.OpusInfo;
import com.zaltatro.framework.statistics.easytrace.EasyTraceEvent;
import com.zaltatro.resourceserver.bean.RingtoneDiversionBarBean;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import org.json.JSONObject;

import app.context2.AppState;

import analytics.EventReporter;

public class SVStatisticsUtil {
    /**
     * Single process-wide slot written by setImmerseCurrentMv and read by getImmerseCurrentMv. It
     * is null until the first set, and each later set overwrites it.
     */
    private static MV IMMERSE_CURRENT_MV;
    /**
     * Used only by dk_ringtone_use_list_dialog_click, to test whether this package is installed on
     * the device.
     */
    private static final String RINGTONE_PACKAGE_NAME = "com.zaltatro.android.ringtone";

    public static void setImmerseCurrentMv(MV mv) {
        // If the hook reports isSupported, the assignment is skipped and the previously stored MV
        // stays in place.
        if (SwordSwitches.switches3 == null || !SwordProxy.proxy1Arg(mv, null, 308743725601308L).isSupported) {
            IMMERSE_CURRENT_MV = mv;
        }
    }

    public static MV getImmerseCurrentMv() {
        if (SwordSwitches.switches3 != null) {
            // A supported hook result is cast to MV and returned in place of the stored field,
            // which is left untouched.
            SwordProxyResult proxy = SwordProxy.proxy0Arg(null, 308739430634011L);
            if (proxy.isSupported) {
                return (MV) proxy.result;
            }
        }
        return IMMERSE_CURRENT_MV;
    }

    public static void dk_assets_set_nodisturb(String p1Str) {
        if (SwordSwitches.switches3 == null || !SwordProxy.proxy1Arg(p1Str, null, 308799560177177L).isSupported) {
            TextUtils.isEmpty(p1Str);
        }
    }

    // Reporting is a no-op here apart from the proxy hook.
    public static void dk_sidebar_charge_using_bi(String p1Str, String p2Str, EventReporter.EventParams eventParams, EasyTraceEvent easyTraceEvent) {
        if (SwordSwitches.switches3 != null) {
            boolean isSupported = SwordProxy.proxy4Arg(p1Str, p2Str, eventParams, easyTraceEvent, null, 308803855144474L).isSupported;
        }
    }

    public static void dk_singer_homepage_charge_wallpaper_click(@IntRange(from = -9223372036854775808L) long singerId, String source) {
        if (SwordSwitches.switches3 != null) {
            boolean isSupported = SwordProxy.proxy2Arg(singerId, source, null, 308816740046365L).isSupported;
        }
    }

    public static void dk_song_more_mv_click(EventReporter.EventParams eventParams) {
        if (SwordSwitches.switches3 != null) {
            boolean isSupported = SwordProxy.proxy1Arg(eventParams, null, 308825329980959L).isSupported;
        }
    }

    public static void dk_song_more_mv_show(EventReporter.EventParams eventParams) {
        if (SwordSwitches.switches3 != null) {
            boolean isSupported = SwordProxy.proxy1Arg(eventParams, null, 308821035013662L).isSupported;
        }
    }

    public static void dk_ting_player_sv_ring_tone_setting_bi(String p1Str, String p2Str, String p3Str, EventReporter.EventParams eventParams, EasyTraceEvent easyTraceEvent) {
        if (SwordSwitches.switches3 != null) {
            boolean isSupported = SwordProxy.proxy5Arg(p1Str, p2Str, p3Str, eventParams, easyTraceEvent, null, 308769495405594L).isSupported;
        }
    }

    public static void dk_ting_player_sv_ring_tone_setting_bi(String p1Str, String p2Str, EventReporter.EventParams eventParams, EasyTraceEvent easyTraceEvent) {
        if (SwordSwitches.switches3 == null || !SwordProxy.proxy4Arg(p1Str, p2Str, eventParams, easyTraceEvent, null, 308765200438297L).isSupported) {
            // Forwards to the five-string overload with an empty middle string. The caller's
            // second string therefore lands in the third position, so ("a", "b", ...) becomes
            // ("a", "", "b", ...).
            dk_ting_player_sv_ring_tone_setting_bi(p1Str, "", p2Str, eventParams, easyTraceEvent);
        }
    }

    public static void dk_ting_player_sv_ring(String p1Str, EventReporter.EventParams eventParams) {
        // A supported hook result ends the call before any logging or forwarding happens.
        if (SwordSwitches.switches3 != null && SwordProxy.proxy2Arg(p1Str, eventParams, null, 308760905471000L).isSupported) {
            return;
        }
        // A null or empty p1Str sends nothing at all, not even to the debug log.
        if (!TextUtils.isEmpty(p1Str)) {
            ICrossOverProcessBi crossOverProcessBi = getICrossOverProcessBi();
            if (DebugLog.isDebugEnabled()) {
                DebugLog.d(": dk_ting_player_sv_ring ,p1Str = " + p1Str + " ,p3JsonBuilder = " + eventParams + " ,crossOverProcessBi = " + crossOverProcessBi);
            }
            // The reflective lookup returns null when the implementation class cannot be loaded or
            // invoked. In that case the event is silently dropped.
            if (crossOverProcessBi != null) {
                // Null params are sent as an empty string rather than skipping the report, so
                // p1Str alone is still delivered.
                crossOverProcessBi.dk_ting_player_sv_ring(p1Str, eventParams != null ? eventParams.toJson() : "");
            }
        }
    }

    public static EventReporter.EventParams appendP3Data(String type, String feature, RingVideoHistory ringVideoHistory) {
        if (SwordSwitches.switches3 != null) {
            // A supported hook result is cast to EventParams and returned, which bypasses the null
            // check on ringVideoHistory below.
            SwordProxyResult proxy = SwordProxy.proxy3Arg(type, feature, ringVideoHistory, null, 308748020568605L);
            if (proxy.isSupported) {
                return (EventReporter.EventParams) proxy.result;
            }
        }
        EventReporter.EventParams eventParams = null;
        // With no history there is nothing to describe, so null is returned. Callers must accept a
        // null EventParams.
        if (ringVideoHistory == null) {
            return null;
        }
        if (DebugLog.isDebugEnabled()) {
            DebugLog.d("appendP3Data = " + ringVideoHistory + ",charEffectJson = " + ringVideoHistory.charEffectJson + ",extras = " + ringVideoHistory.extras);
        }
        // Parsed extras take precedence. The charEffectJson branch is reached only when parsing
        // yields null.
        RingtoneExtras extras = VideoRingtoneUtil.parseRingtoneExtras(ringVideoHistory.extras);
        if (extras != null) {
            // Numeric ids are turned into strings by concatenating an empty string. The result
            // param is always "1" on this branch.
            eventParams = EventReporter.EventParams.newInstance().addParam("mv_id", extras.videoMvId + "").addParam("video_id", extras.ringVideoId + "").addParam("tagid", extras.videoTagId).addParam("mixsongid", extras.evleLioId + "").addParam("songname", extras.songName).addParam("scene", extras.getPreviewSettingScene()).addParam("result", "1");
        } else if (!TextUtils.isEmpty(ringVideoHistory.charEffectJson)) {
            // Fallback for histories that carry only a character-effect JSON. It records scene "3"
            // and result "1" and has no media ids.
            eventParams = EventReporter.EventParams.newInstance().addParam("scene", String.valueOf(3)).addParam("result", "1");
        }
        // The type and feature params are added only when one of the two branches built params,
        // and only if the values are non-empty. Otherwise null is returned.
        if (eventParams != null) {
            if (!TextUtils.isEmpty(type)) {
                eventParams.addParam("type", type);
            }
            if (!TextUtils.isEmpty(feature)) {
                eventParams.addParam("feature", feature);
            }
        }
        return eventParams;
    }

    public static void dk_homepage_click(String p1Str, EventReporter.EventParams eventParams) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy2Arg(p1Str, eventParams, null, 308756610503199L).isSupported) {
            return;
        }
        // Requires non-null params. p1Str is forwarded as given, even when it is null or empty.
        if (eventParams != null) {
            ICrossOverProcessBi crossOverProcessBi = getICrossOverProcessBi();
            if (DebugLog.isDebugEnabled()) {
                DebugLog.d(": dk_homepage_click ,p1Str = " + p1Str + " ,p3JsonBuilder = " + eventParams + " ,crossOverProcessBi = " + crossOverProcessBi);
            }
            if (crossOverProcessBi != null) {
                crossOverProcessBi.dk_homepage_click(p1Str, eventParams.toJson());
            }
        }
    }

    public static void dk_homepage_show(EventReporter.EventParams eventParams) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(eventParams, null, 308752315535902L).isSupported) {
            return;
        }
        if (eventParams != null) {
            ICrossOverProcessBi crossOverProcessBi = getICrossOverProcessBi();
            if (DebugLog.isDebugEnabled()) {
                DebugLog.d(": dk_homepage_show ,p3JsonBuilder = " + eventParams + " ,crossOverProcessBi = " + crossOverProcessBi);
            }
            if (crossOverProcessBi != null) {
                // The show event has no first-string value, so an empty string is passed in its
                // place.
                crossOverProcessBi.dk_homepage_show("", eventParams.toJson());
            }
        }
    }

    public static void dk_video_ring_assets_bi(String p1Str, String p2Str, String p3Str, EventReporter.EventParams eventParams, EasyTraceEvent easyTraceEvent) {
        if (SwordSwitches.switches3 != null) {
            boolean isSupported = SwordProxy.proxy5Arg(p1Str, p2Str, p3Str, eventParams, easyTraceEvent, null, 308808150111771L).isSupported;
        }
    }

    public static String getStatisticsJson(String key1, String value1, String key2, String value2) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxy = SwordProxy.proxy4Arg(key1, value1, key2, value2, null, 308726545732120L);
            if (proxy.isSupported) {
                return (String) proxy.result;
            }
        }
        // Both keys must be non-empty, but either value may be empty. For example, ("videoFrom",
        // "feed", "recommendId", "") still produces a two-key object.
        if (TextUtils.isEmpty(key1) || TextUtils.isEmpty(key2)) {
            return "";
        }
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(key1, value1);
            jsonObject.put(key2, value2);
            // The replacement escapes each double quote with a backslash. For example,
            // {"videoFrom":"feed"} becomes {\"videoFrom\":\"feed\"}, ready to be embedded inside
            // another quoted string.
            return jsonObject.toString().replaceAll("\"", "\\\\\\\"");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public static String getStatisticsJson(String key, String value) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxy = SwordProxy.proxy2Arg(key, value, null, 308722250764319L);
            if (proxy.isSupported) {
                return (String) proxy.result;
            }
        }
        // Unlike the four-argument overload, this one also rejects an empty value and returns ""
        // for it.
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
            return "";
        }
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(key, value);
            return jsonObject.toString().replaceAll("\"", "\\\\\\\"");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public static String getRecommendedKey(String videoFrom, String recommendId) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxy = SwordProxy.proxy2Arg(videoFrom, recommendId, null, 308735135666714L);
            if (proxy.isSupported) {
                return (String) proxy.result;
            }
        }
        // Only videoFrom is required. With videoFrom "feed" and recommendId "r1" the result is
        // {\"videoFrom\":\"feed\",\"recommendId\":\"r1\"}, while an empty videoFrom gives "".
        if (!TextUtils.isEmpty(videoFrom)) {
            return getStatisticsJson("videoFrom", videoFrom, "recommendId", recommendId);
        }
        return "";
    }

    public static String getRecommendedKey(OpusInfo opusInfo) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxy = SwordProxy.proxy1Arg(opusInfo, null, 308730840699417L);
            if (proxy.isSupported) {
                return (String) proxy.result;
            }
        }
        // A null opus yields "". Otherwise its videoFrom and recommendId go through the same rules
        // as the string overload.
        if (opusInfo != null) {
            return getRecommendedKey(opusInfo.videoFrom, opusInfo.recommendId);
        }
        return "";
    }

    // The implementation is looked up by reflection through its static getInstance().
    public static ICrossOverProcessBi getICrossOverProcessBi() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxy = SwordProxy.proxy0Arg(null, 308713660829725L);
            if (proxy.isSupported) {
                return (ICrossOverProcessBi) proxy.result;
            }
        }
        try {
            // The class is resolved by name on every call, with no caching. Its absence from the
            // running app surfaces as an exception.
            Class<?> cls = Class.forName("com.zaltatro.android.app.player.shortvideo.videoringtone.SvCrossOverProcessBi");
            // getInstance is static, so the class object passed as the receiver is ignored. The
            // cast fails if the returned object does not implement ICrossOverProcessBi.
            return (ICrossOverProcessBi) cls.getDeclaredMethod("getInstance", new Class[0]).invoke(cls, new Object[0]);
        } catch (Exception e) {
            // Any lookup, invocation or cast failure is logged and reported as null. Every caller
            // in this class checks for null before use.
            e.printStackTrace();
            return null;
        }
    }

    public static void dk_player_more_mv_click(EventReporter.EventParams eventParams) {
        if (SwordSwitches.switches3 != null) {
            boolean isSupported = SwordProxy.proxy1Arg(eventParams, null, 308829624948760L).isSupported;
        }
    }

    public static void dk_player_more_portrait_click() {
        if (SwordSwitches.switches3 != null) {
            boolean isSupported = SwordProxy.proxy0Arg(null, 308812445079068L).isSupported;
        }
    }

    public static void dk_ringtone_assets_close_click(EasyTraceEvent easyTraceEvent) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(easyTraceEvent, null, 308786675274782L).isSupported) {
            return;
        }
        if (easyTraceEvent != null) {
            // The task carries only the event and the application context, with no extra fields
            // set.
            EasyTraceReporter.reportDefault(new ExtraParamsTask(AppState.getContext(), easyTraceEvent));
        }
    }

    public static void dk_ringtone_assets_close_dialog_show(@IntRange(from = 0L) int count, EasyTraceEvent easyTraceEvent) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy2Arg(count, easyTraceEvent, null, 308790970242079L).isSupported) {
            return;
        }
        if (easyTraceEvent != null) {
            FunctionTraceTask functionTraceTask = new ExtraParamsTask(AppState.getContext(), easyTraceEvent);
            // The count is always written to svar4 as a decimal string, including zero.
            functionTraceTask.setSvar4(count + "");
            EasyTraceReporter.reportDefault(functionTraceTask);
        }
    }

    public static void dk_ringtone_assets_close_dialog_confirm_click(String p1Str, @IntRange(from = 0L) int count, EasyTraceEvent easyTraceEvent) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy3Arg(p1Str, count, easyTraceEvent, null, 308795265209880L).isSupported) {
            return;
        }
        if (easyTraceEvent != null) {
            FunctionTraceTask functionTraceTask = new ExtraParamsTask(AppState.getContext(), easyTraceEvent);
            functionTraceTask.setSvar1(p1Str);
            // Unlike the dialog-show report, a negative count is left out of svar4 instead of
            // being written.
            if (count >= 0) {
                functionTraceTask.setSvar4(count + "");
            }
            EasyTraceReporter.reportDefault(functionTraceTask);
        }
    }

    public static void dk_ringtone_use_list_dialog_show(EventReporter.EventParams eventParams, EasyTraceEvent easyTraceEvent, RingtoneDiversionBarBean ringtoneDiversionBarBean) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy3Arg(eventParams, easyTraceEvent, ringtoneDiversionBarBean, null, 308773790372891L).isSupported) {
            return;
        }
        if (easyTraceEvent != null && eventParams != null) {
            FunctionTraceTask task = new ExtraParamsTask(AppState.getContext(), easyTraceEvent);
            // Copies fixed EventParams keys into task fields: mv_id to ivar1, video_id to ivar2,
            // tagid to ivar3, source to svar2, is_ring, is_vip and is_login to the abs svars,
            // use_count to svar4, and fo to fo.
            task.setScidAlbumid(eventParams.getParam("scid_albumid")).setIvar1(eventParams.getParam("mv_id")).setIvar2(eventParams.getParam("video_id")).setIvar3(eventParams.getParam("tagid")).setSvar2(eventParams.getParam("source")).setAbsSvar3(eventParams.getParam("is_ring")).setAbsSvar5(eventParams.getParam("is_vip")).setAbsSvar6(eventParams.getParam("is_login")).setSvar4(eventParams.getParam("use_count")).setFo(eventParams.getParam("fo"));
            if (ringtoneDiversionBarBean != null) {
                // The diversion bar ids are converted with String.valueOf and fill ivar6 to ivar8
                // only when a bar bean is supplied.
                task.setIvar6(String.valueOf(ringtoneDiversionBarBean.getTBiz())).setIvar7(String.valueOf(ringtoneDiversionBarBean.getTId())).setIvar8(String.valueOf(ringtoneDiversionBarBean.getTBizGroup()));
            }
            EasyTraceReporter.reportDefault(task);
        }
    }

    public static void dk_ringtone_use_list_dialog_click(EventReporter.EventParams eventParams, EasyTraceEvent easyTraceEvent, RingtoneDiversionBarBean ringtoneDiversionBarBean) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy3Arg(eventParams, easyTraceEvent, ringtoneDiversionBarBean, null, 308782380307485L).isSupported) {
            return;
        }
        if (easyTraceEvent != null && eventParams != null) {
            FunctionTraceTask task = new ExtraParamsTask(AppState.getContext(), easyTraceEvent);
            // Same mapping as the show report, plus click_area in ivar4. Ivar5 gets one of two
            // fixed labels depending on whether RINGTONE_PACKAGE_NAME is installed, which is
            // checked at report time.
            task.setScidAlbumid(eventParams.getParam("scid_albumid")).setIvar1(eventParams.getParam("mv_id")).setIvar2(eventParams.getParam("video_id")).setIvar3(eventParams.getParam("tagid")).setSvar2(eventParams.getParam("source")).setAbsSvar3(eventParams.getParam("is_ring")).setAbsSvar5(eventParams.getParam("is_vip")).setAbsSvar6(eventParams.getParam("is_login")).setSvar4(eventParams.getParam("use_count"))
                    .setIvar4(eventParams.getParam("click_area")).setIvar5(AppInfoHelper.isPackageInstalled(AppState.getContext(), RINGTONE_PACKAGE_NAME) ? "已安装示例应用" : "未安装示例应用").setFo(eventParams.getParam("fo"));
            if (ringtoneDiversionBarBean != null) {
                task.setIvar6(String.valueOf(ringtoneDiversionBarBean.getTBiz())).setIvar7(String.valueOf(ringtoneDiversionBarBean.getTId())).setIvar8(String.valueOf(ringtoneDiversionBarBean.getTBizGroup()));
            }
            EasyTraceReporter.reportDefault(task);
        }
    }

    public static void dk_ringtone_use_list_dialog_close_item_click(EventReporter.EventParams eventParams, EasyTraceEvent easyTraceEvent) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy2Arg(eventParams, easyTraceEvent, null, 308778085340188L).isSupported) {
            return;
        }
        if (easyTraceEvent != null && eventParams != null) {
            FunctionTraceTask task = new ExtraParamsTask(AppState.getContext(), easyTraceEvent);
            // Same field mapping as the show report, with no diversion bar fields because no bar
            // bean is accepted.
            task.setScidAlbumid(eventParams.getParam("scid_albumid")).setIvar1(eventParams.getParam("mv_id")).setIvar2(eventParams.getParam("video_id")).setIvar3(eventParams.getParam("tagid")).setSvar2(eventParams.getParam("source")).setAbsSvar3(eventParams.getParam("is_ring")).setAbsSvar5(eventParams.getParam("is_vip")).setAbsSvar6(eventParams.getParam("is_login")).setSvar4(eventParams.getParam("use_count")).setFo(eventParams.getParam("fo"));
            EasyTraceReporter.reportDefault(task);
        }
    }

    // Maps a page source to its statistics source; unlisted sources map to 0.
    public static int getStatisticFrom(int from) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxy = SwordProxy.proxy1Arg(from, null, 308717955797022L);
            if (proxy.isSupported) {
                return ((Integer) proxy.result).intValue();
            }
        }
        // Checks run in sequence, and the first match returns. Some codes map to themselves, such
        // as 1, 37 or 45, while others are renumbered, for example 5 to 7 and 6 to 5.
        if (from == 1) {
            return 1;
        }
        if (from == 2) {
            return 2;
        }
        if (from == 3) {
            return 3;
        }
        // Several page sources collapse to one statistics code here: both 7 and 8 report as 6.
        if (from == 7 || from == 8) {
            return 6;
        }
        if (from == 5) {
            return 7;
        }
        if (from == 4) {
            return 4;
        }
        if (from == 6) {
            return 5;
        }
        if (from == 16) {
            return 10;
        }
        if (from == 17) {
            return 13;
        }
        if (from == 18) {
            return 14;
        }
        if (from == 37) {
            return 37;
        }
        if (from == 13) {
            return 27;
        }
        if (from == 14) {
            return 28;
        }
        if (from == 15) {
            return 29;
        }
        // Four page sources, 25 through 28, all report as 30.
        if (from == 25 || from == 26 || from == 27 || from == 28) {
            return 30;
        }
        if (from == 21) {
            return 16;
        }
        if (from == 22) {
            return 15;
        }
        if (from == 19) {
            return 9;
        }
        if (from == 23) {
            return 21;
        }
        // Page sources 32 and 31 both map to 23 through these two separate checks.
        if (from == 32) {
            return 23;
        }
        if (from == 31) {
            return 23;
        }
        if (from == 24) {
            return 25;
        }
        if (from == 29) {
            return 33;
        }
        if (from == 30) {
            return 34;
        }
        if (from == 33) {
            return 41;
        }
        if (from == 36) {
            return 42;
        }
        if (from == 34) {
            return 32;
        }
        if (from == 35) {
            return 31;
        }
        // These two sources return 0 explicitly, the same value an unlisted source gets at the
        // end.
        if (from == 39 || from == 40) {
            return 0;
        }
        if (from == 41) {
            return 43;
        }
        if (from == 42) {
            return 44;
        }
        // Page source 10 reports as 18. It is listed late, but since each check compares a single
        // exact value, the order does not change the result.
        if (from == 10) {
            return 18;
        }
        if (from == 46) {
            return 46;
        }
        if (from == 45) {
            return 45;
        }
        if (from == 48) {
            return 48;
        }
        if (from == 47) {
            return 47;
        }
        if (from == 49) {
            return 49;
        }
        if (from == 50) {
            return 50;
        }
        if (from == 51) {
            return 51;
        }
        if (from == 52) {
            return 52;
        }
        if (from == 53) {
            return 53;
        }
        if (from == 55) {
            return 55;
        }
        if (from == 57) {
            return 57;
        }
        if (from == 59) {
            return 59;
        }
        if (from == 60) {
            return 60;
        }
        // Only 61 maps to itself here. For example, 58 or 62 fall through every check and return
        // 0.
        return from == 61 ? 61 : 0;
    }
}
