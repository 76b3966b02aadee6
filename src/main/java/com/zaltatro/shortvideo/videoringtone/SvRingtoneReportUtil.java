/*
 * Reports share clicks on the video ringtone preview page to analytics. Each method first asks
 * SwordProxy whether to take over the call, and returns at once when SwordSwitches.switches3 is
 * set and the proxy reports support. The two preview methods then copy the same values from an
 * SvTorbeRioShareData into an EventReporter parameter set and an ExtraParamsTask trace task. They
 * differ only in the Function2Part1 constant, and each passes the trace task to
 * EasyTraceReporter.reportDefault. Optional ids are added only when present, so the reported key
 * set varies from share to share.
 */
package com.zaltatro.shortvideo.videoringtone;

import app.stats.EasyTraceReporter;

import android.text.TextUtils;

import androidx.annotation.IntRange;

import analytics.EventReporter;

import app.context2.AppState;

import com.zaltatro.common.statistics.easytrace.task.ExtraParamsTask;
import com.zaltatro.common.statistics.easytrace.task.FunctionTraceTask;
import com.zaltatro.common.utils.StringUtils2;
import com.zaltatro.framework.statistics.easytrace.Function2Part1;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

/**
 * 视频彩铃数据上报
 */
public class SvRingtoneReportUtil {
    /**
     * 预览页分享点击
     */
    public static void dk_ringtone_preview_share(@IntRange(from = 0) int type,
                                                 SvTorbeRioShareData shareData) {
        if (SwordSwitches.switches3 != null
                && SwordProxy.proxy2Arg(type, shareData, null, 306995673885725L).isSupported) {
            return;
        }
        // shareData is read without a null check here, so callers must pass a non-null object
        // unless the proxy has already taken the call.
        EventReporter.EventParams eventParams = EventReporter.EventParams.newInstance()
                .addParam("feature", String.valueOf(shareData.getSubType()))
                .addParam("type", String.valueOf(shareData.getVideoSource()));
        FunctionTraceTask traceTask = new ExtraParamsTask(AppState.getContext(), Function2Part1.R4);
        // Svar1 carries the caller's type and Svar2 the sub type; type is declared non-negative by
        // @IntRange.
        traceTask.setSvar1(String.valueOf(type));
        traceTask.setSvar2(String.valueOf(shareData.getSubType()));
        // The mv id is reported only when positive, so 0 leaves out both the MVid param and Ivar1.
        if (shareData.getMVid() > 0) {
            eventParams.addParam("MVid", String.valueOf(shareData.getMVid()));
            traceTask.setIvar1(String.valueOf(shareData.getMVid()));
        }
        // A null line id becomes an empty string and is then skipped, so null and "" both omit
        // tagid and Ivar2; the video id below follows the same rule for videoid and Ivar3.
        String lineId = StringUtils2.defaultIfNull(shareData.getVideoLineId(), "");
        if (!TextUtils.isEmpty(lineId)) {
            eventParams.addParam("tagid", lineId);
            traceTask.setIvar2(lineId);
        }
        String videoId = StringUtils2.defaultIfNull(shareData.getVideoId(), "");
        if (!TextUtils.isEmpty(videoId)) {
            eventParams.addParam("videoid", videoId);
            traceTask.setIvar3(videoId);
        }
        eventParams.toEscapedJson();
        EasyTraceReporter.reportDefault(traceTask);
    }

    /**
     * 预览页分享渠道点击
     */
    public static void dk_ringtone_preview_share_channel(@IntRange(from = 0) int type,
                                                         SvTorbeRioShareData shareData) {
        if (SwordSwitches.switches3 != null
                && SwordProxy.proxy2Arg(type, shareData, null, 306999968853022L).isSupported) {
            return;
        }
        EventReporter.EventParams eventParams = EventReporter.EventParams.newInstance()
                .addParam("feature", String.valueOf(shareData.getSubType()))
                .addParam("type", String.valueOf(shareData.getVideoSource()));
        // Same fields as the preview share report, but traced under Function2Part1.Q4 instead of
        // R4.
        FunctionTraceTask traceTask = new ExtraParamsTask(AppState.getContext(), Function2Part1.Q4);
        traceTask.setSvar1(String.valueOf(type));
        traceTask.setSvar2(String.valueOf(shareData.getSubType()));

        if (shareData.getMVid() > 0) {
            eventParams.addParam("MVid", String.valueOf(shareData.getMVid()));
            traceTask.setIvar1(String.valueOf(shareData.getMVid()));
        }
        String lineId = StringUtils2.defaultIfNull(shareData.getVideoLineId(), "");
        if (!TextUtils.isEmpty(lineId)) {
            eventParams.addParam("tagid", lineId);
            traceTask.setIvar2(lineId);
        }
        String videoId = StringUtils2.defaultIfNull(shareData.getVideoId(), "");
        if (!TextUtils.isEmpty(videoId)) {
            eventParams.addParam("videoid", videoId);
            traceTask.setIvar3(videoId);
        }

        eventParams.toEscapedJson();
        EasyTraceReporter.reportDefault(traceTask);

    }

    /**
     * 分享页点击事件
     */
    public static void dk_share_photoalbum_rigntone_click(@IntRange(from = 0) int type,
                                                          @IntRange(from = 0) long evleLioId) {
        if (SwordSwitches.switches3 != null
                && SwordProxy.proxy2Arg(type, evleLioId, null, 307004263820319L).isSupported) {
            return;
        }
        EventReporter.EventParams eventParams = EventReporter.EventParams.newInstance()
                .addParam("mixsongid", String.valueOf(evleLioId));

    }
}
