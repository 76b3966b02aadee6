/*
 * Reports analytics for the player page's icon_coin_pendant element: exposure through a
 * FunctionTraceTask built on a shared trace event, and click or exposure events through
 * StarlinkReporter carrying the current track's mix id and its PlayerUtils2 extra as sn.
 * tryReportExposure sends only once the track data is complete and returns whether it sent, so the
 * caller decides when to try again. Each method lets SwordProxy answer first when switches1 is
 * set.
 */
package com.zaltatro.android.app.player.utils;

import android.text.TextUtils;

import app.context2.AppState;

import com.zaltatro.common.statistics.easytrace.task.FunctionTraceTask;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.datacollect.StarlinkReporter;
import com.zaltatro.datacollect.starlink.StarlinkEvent;
import com.zaltatro.framework.service.entity.KGTalleRel;
import com.zaltatro.framework.service.util.PlaybackServiceUtil;
import com.zaltatro.framework.statistics.easytrace.EasyTraceEvent;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class PlayerWidgetUtil {

    /**
     * One shared event definition; every task from createPendantTask is built on it.
     */
    public static final EasyTraceEvent PENDANT_EVENT = new EasyTraceEvent(
            129169,
            "任务中心挂件气泡",
            "曝光",
            "挂件气泡曝光");

    /**
     * type
     * 1 -> 播放详情
     */
    public @interface WidgetType {
        /**
         * The player page's value for the type argument, which ends up in svar4.
         */
        String TYPE_PLAYER = "1";

    }

    /**
     * Returns an unsent task with type in svar4, pageSn in absSvar5 and recommendEvent in ivar2;
     * nothing is reported until send() is called, as sendPendantTask does.
     */
    public static FunctionTraceTask createPendantTask(String type, String pageSn, String recommendEvent) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxy = SwordProxy.proxy3Arg(type, pageSn, recommendEvent, (Object) null, 95434174738955L);
            if (proxy.isSupported) {
                return (FunctionTraceTask) proxy.result;
            }
        }
        return new FunctionTraceTask(AppState.getContext(), PENDANT_EVENT)
                .setSvar4(type)
                .setAbsSvar5(pageSn)
                .setIvar2(recommendEvent);
    }

    /**
     * 挂件气泡上报
     *
     * @param type {@link WidgetType}
     */
    public static void sendPendantTask(String type, String pageSn, String recommendEvent) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy3Arg(type, pageSn, recommendEvent, (Object) null, 95438469706252L).isSupported) {
            return;
        }
        createPendantTask(type, pageSn, recommendEvent).send();
    }

    /**
     * 点击事件上报
     */
    public static void reportPendantClick() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg((Object) null, 95447059640846L).isSupported) {
            return;
        }
        // Reads the current track with the same getCurKGTalleRel(true) call as tryReportExposure,
        // so click and exposure take the track from the same source.
        reportPendantEvent("element_click", PlaybackServiceUtil.getCurKGTalleRel(true));
    }

    private static void reportPendantEvent(String eventId, KGTalleRel music) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy2Arg(eventId, music, (Object) null, 95451354608143L).isSupported) {
            return;
        }
        String evleLioId;
        // With no current track the mix id goes out as an empty string instead of failing.
        evleLioId = music == null ? "" : String.valueOf(music.getMixId());
        String sn = PlayerUtils2.getMusicExtra(music);
        StarlinkReporter.report(StarlinkEvent.create(eventId)
                .putField("page_sn", "play")
                .putField("element_id", "icon_coin_pendant")
                .putField("mixsongid", evleLioId)
                .putField("sn", sn));
        // The debug string is built only when logging is on, and it repeats the fields just
        // reported.
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("lsl_pendant_bi",
                    "trace: eventId=" + eventId
                            + ", page_sn=play"
                            + ", element_id=icon_coin_pendant"
                            + ", mixsongid=" + evleLioId
                            + ", sn=" + sn);
        }
    }

    /**
     * 尝试上报曝光事件（需确保音频数据已就绪，否则延迟到后续上报）。
     */
    public static boolean tryReportExposure() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxy = SwordProxy.proxy0Arg((Object) null, 95442764673549L);
            if (proxy.isSupported) {
                return ((Boolean) proxy.result).booleanValue();
            }
        }
        KGTalleRel music = PlaybackServiceUtil.getCurKGTalleRel(true);
        // Ready means a track exists, its mix id is positive and its extra is non-empty; a mix id
        // of 0 or an empty extra, for example, defers the report.
        boolean ready = music != null
                && music.getMixId() > 0
                && !TextUtils.isEmpty(PlayerUtils2.getMusicExtra(music));
        if (ready) {
            reportPendantEvent("element_exposure", music);
            return true;
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("lsl_pendant_bi",
                    "exposure deferred: musicPresent=" + (music != null)
                            + ", mixsongid=" + (music == null ? "" : music.getMixId())
                            + ", sn=" + PlayerUtils2.getMusicExtra(music));
        }
        // false signals that nothing was sent, so the exposure has to be attempted again later.
        return false;
    }
}
