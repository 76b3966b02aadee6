/*
 * Singleton that reports analytics events for the material upload flow through EasyTraceReporter
 * and tracks whether the app is in the foreground by registering with EyeballStateManager. An
 * exposure entity for the material picker page resets state and starts a session id built from the
 * user id and the current millis. Later click and duration reports carry that session id along
 * with the source set by setFrom. Duration entities are mapped from page names to numeric page ids
 * and reported only while the app is in the foreground. setPublish supplies an extra flag for the
 * publish page's duration report.
 */
package com.zaltatro.shortvideo.helper;

import app.context2.AppState;
import app.stats.EasyTraceReporter;
import app.timing.PausableStopwatch;
import app.user.CommonEnvManager;

import android.os.SystemClock;
import android.text.TextUtils;

import androidx.annotation.IntRange;

import com.zaltatro.common.app.state.EyeballState;
import com.zaltatro.common.app.state.EyeballStateManager;
import com.zaltatro.common.statistics.easytrace.task.ExtraParamsTask;
import com.zaltatro.common.statistics.easytrace.task.FunctionTraceTask;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.ToastUtil;
import com.zaltatro.framework.statistics.easytrace.EasyTraceKeys2;
import com.zaltatro.welvanix.statistics.SvStatisticEntity;

public class KGMVUploadStatistics implements EyeballState.Callback {

    private static final String TAG = "KGMVUploadStatistics";
    private String mSessionId;
    private boolean publish;
    /**
     * Stays 0 until setFrom is called, and setFrom itself never stores 0.
     */
    private int mFrom;
    /**
     * Starts at 0 and reset sets it to -1; tracePageClick treats both values as no previous click
     * because it only checks for a positive value.
     */
    private long mLastClickTimestamp;

    /**
     * Registering here means foreground callbacks start as soon as the instance is first created,
     * and this class never removes the callback.
     */
    private KGMVUploadStatistics() {
        EyeballStateManager.getInstance().addCallback(this);
    }

    /**
     * The holder class defers construction until getInstance is first called, and JVM class
     * initialization runs that construction once.
     */
    private static class KGCCUploadStatisticsInstance {
        private static final KGMVUploadStatistics INSTANCE = new KGMVUploadStatistics();

        static KGMVUploadStatistics getInstance8() {
            return INSTANCE;
        }
    }

    public static KGMVUploadStatistics getInstance() {
        return KGCCUploadStatisticsInstance.getInstance8();
    }

    public void setPublish(boolean publish) {
        this.publish = publish;
    }

    /**
     * A 0 argument is stored as 1, so setFrom(0) followed by getFrom() yields 1; every other
     * value, negatives included, is kept as given.
     */
    public void setFrom(@IntRange(from = Integer.MIN_VALUE, to = Integer.MAX_VALUE) int from) {
        if (from == 0) {
            this.mFrom = 1;
        } else {
            this.mFrom = from;
        }
    }

    public int getFrom() {
        return mFrom;
    }

    /**
     * Leaves mFrom and isForeground untouched, so the source carries into the next session.
     */
    public void reset() {
        mSessionId = null;
        publish = false;
        mLastClickTimestamp = -1;
    }

    /**
     * Only the page name "KGMaterialPickerActivity" starts a session. Because reset runs first,
     * each such exposure discards the previous session id, publish flag and click timing.
     */
    private void tracePageExposure(String pageName) {
        if (TextUtils.equals("KGMaterialPickerActivity", pageName)) {
            reset();
            if (DebugLog.debugEnabled) {
                DebugLog.logInfoWithStack("CHQ Statistic", "tracePageExposure: mFrom=" + getFrom());
                ToastUtil.show("mFrom="+getFrom());
            }
            isForeground = true;
            // For example, user id 42 at millis 1000 gives the session id "42_1000".
            mSessionId = CommonEnvManager.getUserId() + "_" + System.currentTimeMillis();
            EasyTraceReporter.reportDefault(new ExtraParamsTask(AppState.getContext(), EasyTraceKeys2.KEY_VALUE_KGCCMATERIAL_UPLOAD_PAGE_EXPOSURE)
                    .setSvar1(String.valueOf(getFrom()))
                    .setIvar1(mSessionId)
                    .setSvar2(String.valueOf(2)));
        }
    }

    public void tracePageClick(@IntRange(from = Integer.MIN_VALUE, to = Integer.MAX_VALUE) int pageId) {
        // Duration is 0 on the first click after construction or reset. Otherwise it is the gap
        // between two SystemClock.currentThreadTimeMillis readings; for example, readings of 500
        // and then 1200 give 700.
        long duration = 0;
        if (mLastClickTimestamp > 0) {
            duration = SystemClock.currentThreadTimeMillis() - mLastClickTimestamp;
            mLastClickTimestamp = SystemClock.currentThreadTimeMillis();
        } else {
            mLastClickTimestamp = SystemClock.currentThreadTimeMillis();
        }

        EasyTraceReporter.reportDefault(new ExtraParamsTask(AppState.getContext(), EasyTraceKeys2.KEY_VALUE_KGCCMATERIAL_UPLOAD)
                .setSvar1(String.valueOf(getFrom()))
                .setIvar1(String.valueOf(mSessionId))
                .setSvar2(String.valueOf(pageId))
                .setSpt(String.valueOf(duration)));
    }

    /**
     * Reports under the page-item-click key with only the page id in svar1, carrying no source or
     * session id.
     */
    public void tracePageExpose(@IntRange(from = Integer.MIN_VALUE, to = Integer.MAX_VALUE) int pageId) {
        EasyTraceReporter.reportDefault(new ExtraParamsTask(AppState.getContext(), EasyTraceKeys2.KEY_VALUE_KGCCUPLOAD_PAGE_ITEM_CLICK)
                .setSvar1(String.valueOf(pageId)));
    }

    public void tracePageDuration(@IntRange(from = Integer.MIN_VALUE, to = Integer.MAX_VALUE) int pageId, @IntRange(from = Long.MIN_VALUE, to = Long.MAX_VALUE) long duration) {
        if (DebugLog.debugEnabled) {
            DebugLog.logInfoWithStack("CHQ Statistic", "tracePageDuration: pageId=" + pageId + ", duration=" + duration + ", isForeground =true");
            ToastUtil.show("pageId=" + pageId+"\n"+duration + " ms");
        }
        FunctionTraceTask task = new ExtraParamsTask(AppState.getContext(), EasyTraceKeys2.KEY_VALUE_KGCCMATERIAL_UPLOAD_DURATION)
                .setSvar1(String.valueOf(getFrom()))
                .setSvar2(String.valueOf(pageId))
                .setIvar1(String.valueOf(mSessionId))
                .setSpt(String.valueOf(duration));
        // Only page id 8, the publish activity being destroyed, gets svar3: 1 when
        // setPublish(true) was called since the last reset, otherwise 2.
        if (pageId == 8) {
            task.setAbsSvar3(String.valueOf(publish?1:2));
        }
        EasyTraceReporter.reportDefault(task);
    }

    /**
     * Only the TYPE_PAGE_EXPOSURE_DURATION type is handled, and the entity's viewName is passed on
     * as the event type, such as TYPE_STOP or TYPE_DESTROY.
     */
    public void trace(SvStatisticEntity entity, PausableStopwatch watch) {
        if (entity == null) {
            return;
        }

        if (DebugLog.debugEnabled) {
            DebugLog.logInfoWithStack("CHQ Statistic", "trace: pageName=" + entity.pageName + " businessType=" + entity.businessType + " type=" + entity.type + " viewName=" + entity.viewName);
        }
        switch (entity.type) {
            case "TYPE_PAGE_EXPOSURE_DURATION":
                tracePageDuration(entity.pageName, entity.viewName, watch);
                break;
        }
    }

    /**
     * Only "type_exposure" entities are handled; their page name goes to the session-starting
     * exposure logic.
     */
    public void trace(SvStatisticEntity entity) {
        if (entity == null) {
            return;
        }
        switch (entity.type) {
            case "type_exposure":
                tracePageExposure(entity.pageName);
                break;
        }
    }

    /**
     * Nothing is reported for a blank page name, a null stopwatch, an unknown page, or a type
     * other than TYPE_STOP or TYPE_DESTROY.
     */
    public void tracePageDuration(String pageName, String type, PausableStopwatch watch) {
        if (TextUtils.isEmpty(pageName) || watch == null) {
            return;
        }
        int pageId;
        // On stop, each known screen maps to a fixed id, and pairs of alternative screens share
        // ids 4 and 5; for example, "VideoPublishEditTagDialog" stopping yields 5.
        if (TextUtils.equals(type, "TYPE_STOP")) {
            switch (pageName) {
                case "KGMaterialPickerForAlveTixActivity":
                    pageId = 1;
                    break;
                case "KGSyveNorForAlveTixActivity":
                    pageId = 2;
                    break;
                case "UploadCoverEditForAlveTixActivity":
                    pageId = 3;
                    break;
                case "SelectSongSearchResultFragment":
                case "VideoPublishSongPickerFragment":
                    pageId = 4;
                    break;
                case "EditTagFragment":
                case "VideoPublishEditTagDialog":
                    pageId = 5;
                    break;
                case "DynamicCirclePickerFragment":
                    pageId = 6;
                    break;
                case "DynamicContent":
                    pageId = 7;
                    break;
                default:
                    pageId = -1;
                    break;
            }
        } else {
            pageId = -1;
        }
        // Checked after the stop mapping, so only a destroy of "VideoPublishActivity" produces id
        // 8, which the reporting overload uses to attach the publish flag.
        if (TextUtils.equals(type, "TYPE_DESTROY") && TextUtils.equals("VideoPublishActivity", pageName)) {
            pageId = 8;
        }
        if (pageId == -1) {
            return;
        }
        // While in the background the duration is dropped rather than deferred, and the stopwatch
        // is not read.
        if (isForeground) {
            tracePageDuration(pageId, watch.getElapsedTime(true));
        } else {
            if (DebugLog.debugEnabled) {
                DebugLog.logInfoWithStack("CHQ Statistic", "isBackground  pageName=" + pageName);
                ToastUtil.show("pageName=" + pageName+"退后台了");
            }
        }
    }

    /**
     * Starts true, is flipped by the two EyeballState callbacks below, and is forced true again
     * whenever a session starts.
     */
    boolean isForeground = true;

    @Override
    public void onAppBringToFront(boolean isBoolean) {
        isForeground = true;
    }

    @Override
    public void onAppThrowToBehind(boolean isBoolean) {
        isForeground = false;
    }

}
