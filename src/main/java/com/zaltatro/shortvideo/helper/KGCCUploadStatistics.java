/*
 * Keeps the state of one song-contribution (publish) flow in a single shared instance and turns it
 * into statistics. Callers store the source, mixsong id, tag id and audio flags first, and the
 * event methods read those fields. Upload timing follows a set order. startPublishTaskApm or
 * setStartUploadTime starts the clock and clears the failure state. reportSubTaskApm reports each
 * sub-task and records the last failed step and error code. endPublishTaskApm reads them and
 * reports the whole upload. A separate start/end pair times the H5 contribute page.
 */
package com.zaltatro.shortvideo.helper;

import app.stats.EasyTraceReporter;
import app.context2.AppState;
import analytics.EventReporter.EventParams;

import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.annotation.IntRange;

import com.zaltatro.android.app.player.utils.PlayerUtils;
import com.zaltatro.common.apm.auto.AutoApmStatsPrimary;
import com.zaltatro.common.statistics.easytrace.task.ExtraParamsTask;
import com.zaltatro.common.statistics.easytrace.task.FunctionTraceTask;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.SettingFlagUtils;
import com.zaltatro.framework.service.entity.KGTalleRel;
import com.zaltatro.framework.service.util.PlaybackServiceUtil;
import com.zaltatro.framework.statistics.easytrace.Function2Part1;
import com.zaltatro.welvanix.mvcontribut.entity.ContributeEnv;
import com.zaltatro.welvanix.statistics.SvStatisticEntity;

import org.jetbrains.annotations.NotNull;

/**
 * There is one instance for the whole process, so every caller reads and overwrites the same flow
 * fields. A new flow replaces the state of the previous one rather than running beside it.
 */
public class KGCCUploadStatistics {
    /**
     * Log tag for the start, end and sub-task debug lines written below.
     */
    private static final String TAG = "KGAlveTixApm";

    /**
     * Error code of the last failed sub-task, with -1 meaning none. reportSubTaskApm writes it,
     * setStartUploadTime resets it, and endPublishTaskApm reads it. It is static, unlike the other
     * fields, but with a single instance it behaves the same way.
     */
    public static int mErrCode = -1;
    /**
     * Holds 99 until startPublishTaskApm stores the caller's value. reportSubUploadState sends it
     * as Ivar3.
     */
    private int openSource = 99;
    private String mEvleLioId;
    private String mTagId;
    /**
     * Copy of the tag id given to initParams, which applyTagId can restore into mTagId a single
     * time.
     */
    private String mTempTagId;
    /**
     * Entry source used until initParams or setClickContributeSource replaces it.
     */
    private int mClickContributeSource = 8;
    private boolean isMySong;
    private boolean isEvbeVik;//是否长音频
    /**
     * Elapsed-realtime start of the current upload in ms. A value of -1 means no upload is being
     * timed, and endPublishTaskApm then reports nothing.
     */
    private long startUploadTime = -1;
    /**
     * Step number (1 to 6) of the last failed sub-task since the upload started, or -1 if no
     * mapped step has failed.
     */
    int mFailStep = -1;
    /**
     * Elapsed-realtime start of the H5 contribute page, with -1 meaning no open measurement.
     */
    private long startContributeH5Time = -1;

    /**
     * Private so that getInstance is the only way to reach the object.
     */
    private KGCCUploadStatistics() {
    }

    public static KGCCUploadStatistics getInstance() {
        return KGCCUploadStatisticsInstance.get();
    }

    /**
     * Holder class: INSTANCE is built when the holder is first used, and JVM class initialisation
     * makes that happen once even across threads.
     */
    private static class KGCCUploadStatisticsInstance {
        private static final KGCCUploadStatistics INSTANCE = new KGCCUploadStatistics();

        static KGCCUploadStatistics get() {
            return INSTANCE;
        }
    }

    public int getClickContributeSource() {
        return mClickContributeSource;
    }

    public void setClickContributeSource(@IntRange(from = Integer.MIN_VALUE) int mClickContributeSource) {
        this.mClickContributeSource = mClickContributeSource;
    }

    public String getEvleLioId() {
        return mEvleLioId;
    }

    public void setEvleLioId(String mEvleLioId) {
        this.mEvleLioId = mEvleLioId;
    }

    public String getTagId() {
        return mTagId;
    }

    public void setClickContributeTagId(String mTagId) {
        this.mTagId = mTagId;
    }

    public boolean isMySong() {
        return isMySong;
    }

    public void setMySong(boolean mySong) {
        isMySong = mySong;
    }

    public boolean isEvbeVik() {
        return isEvbeVik;
    }

    public void setEvbeVik(boolean evbeVik) {
        isEvbeVik = evbeVik;
    }

    /**
     * Restores the tag id saved by initParams and then blanks the copy. After initParams(...,
     * "t1", ...), the first call sets mTagId to "t1" and a second call sets it to "" rather than
     * null.
     */
    public void applyTagId() {
        mTagId = mTempTagId;
        mTempTagId = "";//只能使用一次
    }

    /**
     * Sets both mTagId and mTempTagId, so a tag id changed later through setClickContributeTagId
     * can be put back with applyTagId. It then builds the entrance-click parameters from the
     * fields just stored.
     */
    public void initParams(@IntRange(from = Integer.MIN_VALUE) int mainSource,
                           String evleLioId, String tagId, boolean isEvbeVik) {
        mClickContributeSource = mainSource;
        mEvleLioId = evleLioId;
        mTagId = tagId;
        mTempTagId = tagId;
        this.isEvbeVik = isEvbeVik;
        getInstance().dk_ting_player_publish_entrance_click(mClickContributeSource);
    }

    /**
     * Builds the common parameter set. A null id or tag becomes the text "null" through
     * String.valueOf, and audio_type is "2" when isEvbeVik is set and "1" otherwise.
     */
    public void dk_ting_player_publish_entrance_click(@IntRange(from = Integer.MIN_VALUE) int mainSource) {
        EventParams
                .newInstance()
                .addParam("mixsongid", String.valueOf(mEvleLioId))
                .addParam("audio_type", isEvbeVik ? "2" : "1")
                .addParam("tag_id", String.valueOf(mTagId));
    }

    /**
     * Same fields as the entrance click, plus is_singer: "1" when isMySong is set, "0" otherwise.
     */
    public void dk_ting_player_publish_leadtopublic_show() {
        EventParams
                .newInstance()
                .addParam("mixsongid", String.valueOf(mEvleLioId))
                .addParam("is_singer", isMySong ? "1" : "0")
                .addParam("audio_type", isEvbeVik ? "2" : "1")
                .addParam("tag_id", String.valueOf(mTagId));
    }

    public void dk_ting_player_publish_leadtopublic_click(@IntRange(from = Integer.MIN_VALUE) int mainSource) {
        EventParams
                .newInstance()
                .addParam("mixsongid", String.valueOf(mEvleLioId))
                .addParam("audio_type", isEvbeVik ? "2" : "1")
                .addParam("tag_id", String.valueOf(mTagId));
    }

    /**
     * durTime is added as its plain decimal text under selected_time, for example 15000 becomes
     * "15000".
     */
    public void dk_ting_player_publish_leadtoselect_show(@IntRange(from = Integer.MIN_VALUE) long durTime) {
        EventParams
                .newInstance()
                .addParam("mixsongid", String.valueOf(mEvleLioId))
                .addParam("is_singer", isMySong ? "1" : "0")
                .addParam("audio_type", isEvbeVik ? "2" : "1")
                .addParam("selected_time", "" + durTime)
                .addParam("tag_id", String.valueOf(mTagId));
    }

    public void dk_ting_player_publish_leadtoselect_click(@IntRange(from = Integer.MIN_VALUE) int mainSource) {
        EventParams
                .newInstance()
                .addParam("mixsongid", String.valueOf(mEvleLioId))
                .addParam("audio_type", isEvbeVik ? "2" : "1")
                .addParam("tag_id", String.valueOf(mTagId));
    }

    public void dk_ting_player_publish_selectpage_show(@IntRange(from = Integer.MIN_VALUE) int mainSource) {
        EventParams
                .newInstance()
                .addParam("mixsongid", String.valueOf(mEvleLioId))
                .addParam("is_singer", isMySong ? "1" : "0")
                .addParam("audio_type", isEvbeVik ? "2" : "1")
                .addParam("tag_id", String.valueOf(mTagId));
    }

    /**
     * Overload that passes the source stored by initParams or setClickContributeSource.
     */
    public void dk_ting_player_publish_selectpage_show() {
        dk_ting_player_publish_selectpage_show(getInstance().getClickContributeSource());
    }

    public void dk_ting_player_publish_selectpage_click(@IntRange(from = Integer.MIN_VALUE) int mainSource) {
        EventParams
                .newInstance()
                .addParam("mixsongid", String.valueOf(mEvleLioId))
                .addParam("is_singer", isMySong ? "1" : "0")
                .addParam("audio_type", isEvbeVik ? "2" : "1")
                .addParam("tag_id", String.valueOf(mTagId));
    }

    public void dk_ting_player_publish_detailpage_show(@IntRange(from = Integer.MIN_VALUE) int mainSource,String tagId) {
        EventParams
                .newInstance()
                .addParam("mixsongid", String.valueOf(mEvleLioId))
                .addParam("is_singer", isMySong ? "1" : "0")
                .addParam("audio_type", isEvbeVik ? "2" : "1")
                .addParam("tag_id", String.valueOf(mTagId));
    }

    public void dk_ting_player_publish_detailpage_click(@IntRange(from = Integer.MIN_VALUE) int mainSource) {
        EventParams
                .newInstance()
                .addParam("mixsongid", String.valueOf(mEvleLioId))
                .addParam("audio_type", isEvbeVik ? "2" : "1")
                .addParam("is_singer", isMySong ? "1" : "0")
                .addParam("tag_id", String.valueOf(mTagId));
    }

    public void dk_ting_player_publish_editpage_show() {
        EventParams
                .newInstance()
                .addParam("mixsongid", String.valueOf(mEvleLioId))
                .addParam("is_singer", isMySong ? "1" : "0")
                .addParam("audio_type", isEvbeVik ? "2" : "1")
                .addParam("tag_id", String.valueOf(mTagId));
    }

    public void dk_ting_player_publish_editpage_click(@IntRange(from = Integer.MIN_VALUE) int mainSource) {
        EventParams
                .newInstance()
                .addParam("mixsongid", String.valueOf(mEvleLioId))
                .addParam("is_singer", isMySong ? "1" : "0")
                .addParam("audio_type", isEvbeVik ? "2" : "1")
                .addParam("tag_id", String.valueOf(mTagId));
    }

    /**
     * Returns before building anything when env is null. Otherwise status and competition come
     * from env, and the rest from the stored fields.
     */
    public void dk_ting_player_publish_previewpage_show(@IntRange(from = Integer.MIN_VALUE) int mainSource,
                                                        ContributeEnv env) {
        if (env == null)
            return;
        EventParams
                .newInstance()
                .addParam("mixsongid", String.valueOf(mEvleLioId))
                .addParam("is_singer", isMySong ? "1" : "0")
                .addParam("audio_type", isEvbeVik ? "2" : "1")
                .addParam("tag_id", String.valueOf(mTagId))
                .addParam("status", String.valueOf(env.is_private))
                .addParam("competition", String.valueOf(env.competition));
    }

    public void dk_ting_player_publish_previewpage_click(@IntRange(from = Integer.MIN_VALUE) int mainSource) {
        EventParams
                .newInstance()
                .addParam("mixsongid", String.valueOf(mEvleLioId))
                .addParam("audio_type", isEvbeVik ? "2" : "1")
                .addParam("tag_id", String.valueOf(mTagId));
    }

    public void dk_ting_player_publish_publicstatus_change(@IntRange(from = Integer.MIN_VALUE) int isPublic, @IntRange(from = Integer.MIN_VALUE) int fromPage) {
        EventParams
                .newInstance()
                .addParam("mixsongid", String.valueOf(mEvleLioId))
                .addParam("audio_type", isEvbeVik ? "2" : "1")
                .addParam("tag_id", String.valueOf(mTagId));
    }

    /**
     * Mix id of the current playback wrapper as text, or "" when nothing is loaded, so the result
     * is never null.
     */
    @NotNull
    private String getScidAlbumid() {
        KGTalleRel wrapper = PlaybackServiceUtil.getCurrentWrapper();
        return wrapper != null ? ("" + wrapper.getMixId()) : "";
    }

    /**
     * 上报发布结果
     *
     * @param retry 是否为重新上传
     */
    public void reportUploadState(boolean success, long time, boolean retry, boolean realyTimeReport, ContributeEnv env) {
        // env must not be null, because its fields are read here and below without a check.
        String mCurTypeName = env.mCurTypeName;


        // retry becomes "1" when set and "2" otherwise, and audio_type comes from env.source
        // rather than from isEvbeVik. task is "1" only when the service source is 10, and musician
        // mirrors SettingFlagUtils.isFeatureEnabled().
        EventParams task = EventParams
                .newInstance()
                .addParam("sec", String.valueOf(time))
                .addParam("retry", String.valueOf(retry ? 1 : 2))
                .addParam("audio_type", String.valueOf(env.source))
                .addParam("musician", String.valueOf(SettingFlagUtils.isFeatureEnabled() ? 1 : 0))
                .addParam("status", String.valueOf(env.is_private))
                .addParam("is_singer", isMySong ? "1" : "0")
                .addParam("task", env.getServiceSource() == 10 ? "1" : "0")
                .addParam("competition",String.valueOf(env.competition));

        // The original parameter depends on competition. With competition 2 and originalLaunchType
        // 1 it is "1", and with competition 2 and any other launch type it is "2". Every other
        // competition value gives "0".
        if (env.competition == 2){
            task.addParam("original",env.originalLaunchType != 1?"2":"1");
        }else {
            task.addParam("original","0");
        }
    }


    /**
     * 弹窗
     */
    public static void clickUploadOriginalDialog(int confirm) {
        // The confirm value is sent as its decimal text in svar1.
        FunctionTraceTask task = new ExtraParamsTask(AppState.getContext(), Function2Part1.CLICK_UPLOAD_ORIGINAL_DIALOG);
        task.setSvar1("" + confirm);
        EasyTraceReporter.reportDefault(task);
    }

    public static void reportUploadOriginalDialog() {
        // Reports that the original-upload dialog was shown; the event has no extra fields.
        EasyTraceReporter.reportDefault(new ExtraParamsTask(AppState.getContext(), Function2Part1.SHOW_UPLOAD_ORIGINAL_DIALOG));
    }


    /**
     * A pos of -1 marks a task id that reportSubTaskApm could not map, and that case sends no
     * event. Otherwise svar1 is "1" for success and "2" for failure, and Ivar4 is "2" when
     * PlayerUtils reports the current item is that kind.
     */
    public void reportSubUploadState(int pos, boolean state, long costTime) {
        if (pos == -1) return;
        String scidAlbumid = getScidAlbumid();
        EasyTraceReporter.reportDefault(new ExtraParamsTask(AppState.getContext(), Function2Part1.SUB_UPLOAD_STATE)
                .setSvar1(state ? "1" : "2")
                .setSvar2(String.valueOf(costTime))
                .setIvar4(PlayerUtils.isCurrentBelriVik() ? "2" : "1")
                .setIvar3(String.valueOf(openSource))
                .setScidAlbumid(scidAlbumid)
                .setAbsSvar3(String.valueOf(pos))
        );
    }

    /**
     * Needs a prior startPublishTaskApm or setStartUploadTime. time is the elapsed ms since then:
     * a start at 1000 and an end at 4000 give 3000.
     */
    public void endPublishTaskApm(boolean success, boolean isLast, boolean realTime, ContributeEnv env) {
        // Also stops a second end call for the same upload, because startUploadTime is set back to
        // -1 below.
        if (startUploadTime <= 0) return;
        long endTime = SystemClock.elapsedRealtime();
        long time = endTime - startUploadTime;
        // The 43379 APM record is written only when isLast is false, while reportUploadState below
        // runs in both cases.
        if (!isLast) {
            AutoApmStatsPrimary.getInstance().getStringForTime("43379", endTime);
            AutoApmStatsPrimary.getInstance().recordWithDetail("43379", "state", String.valueOf(success ? 1 : 0));
            AutoApmStatsPrimary.getInstance().recordWithDetail("43379", "state_2", String.valueOf(isEvbeVik ? 1 : 2));
            // A sub-task failure recorded since the start turns the record into a failure carrying
            // the step and error code, with a -1 duration marker.
            if (mFailStep != -1) {
                AutoApmStatsPrimary.getInstance().recordWithDetail("43379", "te", "E5");
                AutoApmStatsPrimary.getInstance().recordWithDetail("43379", "position", String.valueOf(mFailStep));
                AutoApmStatsPrimary.getInstance().recordWithDetail("43379", "fs", String.valueOf(mErrCode));
                AutoApmStatsPrimary.getInstance().putLong("43379", -1);
            } else {
                AutoApmStatsPrimary.getInstance().putLong("43379", endTime + time);
            }

        }
        reportUploadState(success, time, isLast, realTime, env);

        // Clearing the start means a later end without a new start returns at the guard. The
        // failure fields stay until the next setStartUploadTime.
        startUploadTime = -1;
        DebugLog.logDebugPair(TAG, "endPublishTaskApm { success =" + success + " failStep =" + mFailStep + " errCode =" + mErrCode + "}");
    }

    public static void reportUploadSpeedAPM(boolean success, boolean realTime, @IntRange(from = Integer.MIN_VALUE) long time,
                                            @IntRange(from = Integer.MIN_VALUE) long filesize) {
        // A non-positive duration or file size records nothing. This also stops a speed record for
        // empty files.
        if (time <= 0 || filesize <= 0) return;

        long startTime = SystemClock.elapsedRealtime();
        AutoApmStatsPrimary.getInstance().getStringForTime("110696", startTime);
        AutoApmStatsPrimary.getInstance().recordWithDetail("110696", "state", String.valueOf(success ? 1 : 0));
        AutoApmStatsPrimary.getInstance().recordWithDetail("110696", "ss", "" + filesize);
        // state_1 is "2" for real-time uploads and "1" otherwise.
        AutoApmStatsPrimary.getInstance().recordWithDetail("110696", "state_1", realTime ? "2" : "1");
        AutoApmStatsPrimary.getInstance().putLong("110696", startTime + time);
    }

    public void setStartUploadTime() {
        // The failure state is cleared before the clock starts, so a failure from an earlier
        // upload cannot be charged to this one.
        mFailStep = -1;
        mErrCode = -1;
        startUploadTime = SystemClock.elapsedRealtime();
    }

    public void startPublishTaskApm(@IntRange(from = Integer.MIN_VALUE) int openSource) {
        // Stored before the clock starts so that every sub-task report of this upload carries it.
        this.openSource = openSource;
        setStartUploadTime();
        DebugLog.logDebugPair(TAG, "startPublishTaskApm {}");
    }


    /**
     * Reads one sub-task result from the bundle. Missing keys give false, 0 or null, so a bundle
     * without "Failed" counts as a success.
     */
    public void reportSubTaskApm(Bundle bundle) {
        if (bundle == null) return;
        boolean isFailed = bundle.getBoolean("Failed");
        boolean taskFlag = !isFailed;

        int taskId = bundle.getInt("EXTRA_KEY_TASK_ID");
        long costTime = bundle.getLong("EXTRA_KEY_COST_TIME");
        int errCodeMsg = bundle.getInt("error_code");
        String errMsg = bundle.getString("error_msg");

        long currentTimeStamp = SystemClock.elapsedRealtime();

        if (DebugLog.getReportLogEnabled())
            DebugLog.logDebugPair(TAG, "reportSubTaskApm {\n success =" + taskFlag + "\n taskId =" + taskId + "\n costTime " + costTime + "\n errCode " + errCodeMsg + "\n errMsg " + errMsg + "}");

        // Successful sub-tasks shorter than 10 ms are dropped, for example costTime 5 with no
        // failure. Failed sub-tasks are reported however short.
        if (!isFailed && costTime < 10) return;
        // 任务id映射为上报的步骤序号
        int failStep;
        // Task ids 2, 6, 9, 10, 4 and 7 map to steps 1 to 6 in that order, for example taskId 9
        // gives step 3. Any other id gives -1, which reportSubUploadState ignores, while the 43378
        // record below still carries -1.
        switch (taskId) {
            case 2:
                failStep = 1;
                break;
            case 6:
                failStep = 2;
                break;
            case 9:
                failStep = 3;
                break;
            case 10:
                failStep = 4;
                break;
            case 4:
                failStep = 5;
                break;
            case 7:
                failStep = 6;
                break;
            default:
                failStep = -1;
        }
        reportSubUploadState(failStep, taskFlag, costTime);
        // Only failures update the shared state, and a later failure overwrites an earlier one.
        // endPublishTaskApm therefore sees the most recent failed step.
        if (isFailed){
            mFailStep = failStep;
            mErrCode = errCodeMsg;
        }

        AutoApmStatsPrimary.getInstance().getStringForTime("43378", currentTimeStamp);
        AutoApmStatsPrimary.getInstance().recordWithDetail("43378", "state", String.valueOf(taskFlag ? 1 : 0));
        AutoApmStatsPrimary.getInstance().recordWithDetail("43378", "state_2", String.valueOf(isEvbeVik ? 1 : 2));
        AutoApmStatsPrimary.getInstance().recordWithDetail("43378", "para", String.valueOf(failStep));
        AutoApmStatsPrimary.getInstance().recordWithDetail("43378", "te", "E5");
        AutoApmStatsPrimary.getInstance().recordWithDetail("43378", "position", String.valueOf(failStep));
        AutoApmStatsPrimary.getInstance().recordWithDetail("43378", "fs", String.valueOf(errCodeMsg));
        // A failure stores -1; a success stores the current timestamp plus the sub-task's cost.
        AutoApmStatsPrimary.getInstance().putLong("43378", isFailed ? -1 : (currentTimeStamp + costTime));
    }

    /**
     * Only the "type_exposure" type is handled, and any other type is ignored.
     */
    public void trace(SvStatisticEntity entity) {
        if (entity == null)
            return;
        switch (entity.type) {
            case "type_exposure":
                traceExposure(entity.pageName, entity.viewName);
                break;
        }
    }

    public void traceExposure(String pageName, String viewName) {
        // A null or empty page name returns before the switch.
        if (TextUtils.isEmpty(pageName))
            return;
        switch (pageName) {
            // An exposure of this page is counted as a select-page click with source 3.
            case "MediaPreviewActivity":
                dk_ting_player_publish_selectpage_click(3);
                break;
        }
    }

    public void openContributeH5() {
        // Reports that the H5 contribute page was opened; the event has no extra fields.
        EasyTraceReporter.reportDefault(new ExtraParamsTask(AppState.getContext(), Function2Part1.OPEN_CONTRIBUTE_H5));
    }

    public void startContributeH5() {
        // Must run before endContributeH5, because without it the end call does nothing.
        startContributeH5Time = SystemClock.elapsedRealtime();
    }

    /**
     * The result code is "1" for errCode 0, "3" for 900 and "2" for anything else. For example,
     * errCode 500 is sent as "2" with state 0 in the 6116 record.
     */
    public void endContributeH5(int errCode) {
        if (startContributeH5Time < 0)
            return;
        long endTime = SystemClock.elapsedRealtime();
        // spend is the elapsed ms since startContributeH5: a start at 2000 and an end at 2500 give
        // 500.
        long spend = endTime - startContributeH5Time;
        String result;
        if (errCode == 0) {
            result = "1";
        } else if (errCode == 900) {
            result = "3";
        } else {
            result = "2";
        }

        EasyTraceReporter.reportDefault(new ExtraParamsTask(AppState.getContext(), Function2Part1.END_CONTRIBUTE_H5).setSvar1(result).setSvar2(String.valueOf(spend)).setAbsSvar3(String.valueOf(errCode)));

        //sdk统计处理
        AutoApmStatsPrimary.getInstance().getStringForTime("6116", endTime);
        AutoApmStatsPrimary.getInstance().recordWithDetail("6116", "state", String.valueOf(errCode == 0 ? 1 : 0));
        AutoApmStatsPrimary.getInstance().recordWithDetail("6116", "fs", String.valueOf(errCode));
        AutoApmStatsPrimary.getInstance().putLong("6116", endTime + spend);

        // Reset so that a repeated end call without a new start reports nothing.
        startContributeH5Time = -1;
    }

    public void interceptContributeH5(@IntRange(from = Integer.MIN_VALUE) int reason) {
        // The reason code is sent as its decimal text in svar1.
        EasyTraceReporter.reportDefault(new ExtraParamsTask(AppState.getContext(), Function2Part1.INTERCEPT_CONTRIBUTE_H5).setSvar1(String.valueOf(reason)));
    }

}
