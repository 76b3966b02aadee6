/*
 * A ProgressBar whose progress layer takes the current skin color, and which also times one H5
 * page load into an H5LoadingApm record. startTimer, called directly or from onDraw and
 * onVisibilityChanged, creates the record and stamps the start time. The mark and set methods then
 * record the phase times in fields. stopTimer is reached from detach, from a visibility restart,
 * or from tryStopTimer once both page1203Time and pagerFinishedTime are set; it copies and clears
 * those fields, picks the start and end times, and finishes the record. Most methods first return
 * early when SwordSwitches.switches6 is set and the SwordProxy result reports isSupported, and all
 * statistics work is gated on H5YellowStatistics.statisticsEnabled.
 */
package com.zaltatro.common.skinpro.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.IntRange;

import app.pageinfo.ActivityUtils;

import com.zaltatro.common.R;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.ThreadUtils2;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import skincolor.SkinColorKey;

import skin.custom.SkinManager;

import app.h5.statistics.H5Statistics;
import app.h5.statistics.H5YellowStatistics;

import sytera.H5LoadingApm;

/**
 * Implements ISkinViewUpdate so that updateSkin can rebuild the tinted progress drawable when the
 * skin changes.
 */
public class SkinCommonProgressBar extends ProgressBar implements ISkinViewUpdate {

    private static final String TAG = "SkinCommonProgressBar";

    /**
     * Wall-clock start in milliseconds from System.currentTimeMillis, stamped by startTimer and
     * exposed through getStartTimeTm; every other time field here uses
     * SystemClock.elapsedRealtime.
     */
    private long startTimeTm;
    /**
     * Elapsed-realtime start of the current timing; when it is 0 at stop, stopTimer falls back to
     * pagerStartedTime and then to viewCreatedEndTime.
     */
    private long startTime;
    /**
     * First positive value wins (see setPage1203Time); it is the preferred end time in stopTimer
     * and, together with pagerFinishedTime, triggers tryStopTimer.
     */
    private long page1203Time;
    private long pagerFinishedTime;
    private long pagerStartedTime;
    private long viewCreatedEndTime;
    private long viewCreatedTime;
    private long fragmentInitTime2;
    private long fragmentInitTime;

    /**
     * Stamped by markExitTime on detach; it is the third choice for the end time in stopTimer.
     */
    private long exitTime;

    /**
     * Record of the timing in progress; null means no timing has started, so stopTimer only clears
     * flags and returns.
     */
    private H5LoadingApm statisticsRecord = null;

    private String startUrl;
    private String extraData = "";
    private String svar2 = "";

    /**
     * Becomes true after the first report, so only that report carries the H5Statistics init cost
     * as its preload time.
     */
    private boolean webViewLoaded = false;
    private long clientInfoCostTime;
    /**
     * Set when a timing starts and cleared when one stops; onDraw reads it to avoid starting a
     * timer while one runs.
     */
    private boolean timerStarted = false;
    /**
     * Read by onDraw to suppress automatic starts; clearTimerSkip resets it.
     */
    private boolean timerSkipped = false;
    private String fo = "";
    /**
     * Set when the bar becomes INVISIBLE so that the next visible transition only clears the flag
     * instead of restarting the timer.
     */
    private boolean skipInvisible = false;

    private int isCrashRetry = 0;
    private int crashRetryCount = 0;

    /**
     * Accumulated key=value pairs joined by "&" from appendParam; sent as the session id in each
     * report.
     */
    private volatile String params = "";

    /**
     * While true, the bar has alpha 0 and switchProgressStyle leaves the drawable unchanged.
     */
    private boolean transparent = false;

    /**
     * Static handler on the main looper, shared by every instance, that runs the delayed
     * LongTimeTask.
     */
    private static Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Pending long-time style switch; stopTimer removes it from the handler and clears this
     * reference.
     */
    private Runnable longTimeTask;

    public SkinCommonProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initProgressDrawable();
    }

    public SkinCommonProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initProgressDrawable();
    }

    /**
     * Applies the skin-tinted drawable at construction, using whatever progress drawable the XML
     * attributes already set.
     */
    private void initProgressDrawable() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxyResultNew = SwordProxy.proxy0Arg(this, 539340518551606L);
            if (proxyResultNew.isSupported) {
                return;
            }
        }
        setProgressDrawable(getProgressBarBgDrawable());
    }

    @Override
    public void updateSkin() {
        setProgressDrawable(getProgressBarBgDrawable());
    }

    /**
     * Reuses the current LayerDrawable when it has both a progress and a secondaryProgress layer,
     * tints the progress layer with a color filter built from the COMMON_WIDGET skin color, and
     * returns that same drawable. If either layer is missing, or there is no drawable at all, it
     * builds a fresh default instead.
     */
    private Drawable getProgressBarBgDrawable() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxyResultNew = SwordProxy.proxy0Arg(this, 539426417899058L);
            if (proxyResultNew.isSupported) {
                return (Drawable) proxyResultNew.result;
            }
        }
        LayerDrawable progressDrawable = (LayerDrawable) getProgressDrawable();
        if (progressDrawable == null) {
            return createDefaultProgressDrawable();
        } else {
            Drawable background = progressDrawable.findDrawableByLayerId(android.R.id.progress);
            if (background == null) {
                return createDefaultProgressDrawable();
            } else {
                Drawable foreground = progressDrawable.findDrawableByLayerId(android.R.id.secondaryProgress);
                if (foreground == null) {
                    return createDefaultProgressDrawable();
                } else {
                    int color = SkinManager.getInstance().getColor(SkinColorKey.COMMON_WIDGET);
                    SkinManager.getInstance();
                    background.setColorFilter(SkinManager.getColorFilter(color));
                    progressDrawable.setDrawableByLayerId(0, background);
                    return progressDrawable;
                }
            }
        }
    }

    /**
     * Builds a two-layer drawable. Layer 0, with id progress, is filled with the COMMON_WIDGET
     * skin color; layer 1, with id secondaryProgress, uses a fixed ARGB color. Both layers are
     * wrapped in left-gravity horizontal ClipDrawables so that the ProgressBar level shows each
     * layer only up to its value.
     */
    private Drawable createDefaultProgressDrawable() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxyResultNew = SwordProxy.proxy0Arg(this, 539430712866355L);
            if (proxyResultNew.isSupported) {
                return (Drawable) proxyResultNew.result;
            }
        }
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.parseColor("#4d000000"));
        Drawable backgroundDrawable = new ClipDrawable(background, Gravity.LEFT, ClipDrawable.HORIZONTAL);
        GradientDrawable foreground = new GradientDrawable();
        foreground.setColor(SkinManager.getInstance().getColor(SkinColorKey.COMMON_WIDGET));
        Drawable foregroundDrawable = new ClipDrawable(foreground, Gravity.LEFT, ClipDrawable.HORIZONTAL);
        LayerDrawable progressBarDrawable = new LayerDrawable(new Drawable[]{foregroundDrawable, backgroundDrawable});
        progressBarDrawable.setId(0, android.R.id.progress);
        progressBarDrawable.setId(1, android.R.id.secondaryProgress);
        return progressBarDrawable;
    }

    /**
     * Returns H5Statistics.getInitCost() until webViewLoaded is set by the first stopTimer report,
     * and 0 from then on.
     */
    private long getWebViewLoadedTime() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxyResultNew = SwordProxy.proxy0Arg(this, 539469367572532L);
            if (proxyResultNew.isSupported) {
                return ((Long) proxyResultNew.result).longValue();
            }
        }
        if (DebugLog.getReportLogEnabled()) {
            Log.d(TAG, "mWebViewLoaded: " + webViewLoaded);
        }
        if (!webViewLoaded) {
            return H5Statistics.getInitCost();
        } else {
            return 0L;
        }
    }

    /**
     * Used by the automatic triggers in onDraw and onVisibilityChanged, which always schedule the
     * long-time task.
     */
    private void startTimerDefault() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxyResultNew = SwordProxy.proxy0Arg(this, 539443597768246L);
            if (proxyResultNew.isSupported) {
                return;
            }
        }
        startTimer(true);
    }

    /**
     * Posts LongTimeTask to run after 10 * 1000 = 10000 ms; if stopTimer runs before then, the
     * task is removed and the long-time style never appears.
     */
    private void scheduleLongTimeTask() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxyResultNew = SwordProxy.proxy0Arg(this, 539439302800949L);
            if (proxyResultNew.isSupported) {
                return;
            }
        }
        longTimeTask = new LongTimeTask();
        if (mainHandler != null) {
            mainHandler.postDelayed(longTimeTask, 10 * 1000);
        }
    }

    /** A page load began: the bar starts from no progress (the load timer is separate: startTimer). */
    public void startLoading() {
        setProgress(0);
    }

    /** The page reached 100: the bar shows full progress (the load timer is separate: stopTimer). */
    public void finishLoading() {
        setProgress(getMax());
    }

    /**
     * Starts a new timing. When longTask is true, it also arms the 10-second slow-load style. It
     * clears the skip flag, applies the normal progress style and replaces statisticsRecord with a
     * new record keyed by the page id of this view. Any unreported record is discarded at that
     * point.
     */
    public void startTimer(final boolean longTask) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxyResultNew = SwordProxy.proxy1Arg(Boolean.valueOf(longTask), this, 539447892735543L);
            if (proxyResultNew.isSupported) {
                return;
            }
        }
        // Runs on the main thread, so timerStarted and the start times are set after this call
        // returns. The long task is scheduled even when statistics are off.
        ThreadUtils2.runOnIoThread(new Runnable() {
            @Override
            public void run() {
                if (longTask) {
                    scheduleLongTimeTask();
                }
                if (!H5YellowStatistics.statisticsEnabled) {
                    return;
                }
                timerStarted = true;
                clearTimerSkip();
                switchProgressStyle(R.drawable.kg_web_progress_bar_style);
                if (DebugLog.getReportLogEnabled()) {
                    DebugLog.logDebugPair(TAG, "[only] startTimer 开始一个黄菊");
                }
                try {
                    int pageId = ActivityUtils.getPageId(SkinCommonProgressBar.this);
                    statisticsRecord = new H5LoadingApm(pageId);
                    // Both clocks are stamped here: startTime is used for durations in stopTimer,
                    // and startTimeTm is kept only for getStartTimeTm.
                    startTime = SystemClock.elapsedRealtime();
                    startTimeTm = System.currentTimeMillis();
                    if (DebugLog.getReportLogEnabled()) {
                        DebugLog.logDebugPair(TAG, "startTimer startTime: " + startTime);
                    }
                } catch (Exception e) {
                    if (DebugLog.getReportLogEnabled()) {
                        DebugLog.logErrorPair("SkinCommonProgressBar new Timer e: ", e.toString());
                    }
                    DebugLog.reportException(e);
                }
            }
        });
    }

    @Override
    public synchronized void onDraw(Canvas canvas) {
        // The progress is read before super.onDraw so the check uses the value that was drawn.
        final int progress = getProgress();
        super.onDraw(canvas);
        if (progress != 100 && !timerStarted && !timerSkipped && H5YellowStatistics.statisticsEnabled) {
            if (DebugLog.getReportLogEnabled()) {
                Log.d(TAG, "onDraw startTimer");
            }
            startTimerDefault();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (!H5YellowStatistics.statisticsEnabled) {
            return;
        }
        markExitTime();
        stopTimer(true);
    }

    @Override
    public void onVisibilityChanged(View changedView, int visibility) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxyResultNew = SwordProxy.proxy2Arg(changedView, Integer.valueOf(visibility), this, 539435007833652L);
            if (proxyResultNew.isSupported) {
                return;
            }
        }
        // Visibility is computed before super.onVisibilityChanged so it reflects the values passed
        // in.
        boolean visible = visibility == View.VISIBLE && getVisibility() == View.VISIBLE;
        if (visible) {
            visible = isShown();
        }
        super.onVisibilityChanged(changedView, visibility);
        if (!H5YellowStatistics.statisticsEnabled) {
            return;
        }
        if (DebugLog.getReportLogEnabled()) {
            DebugLog.logDebugPair(TAG, "onVisibilityChanged: " + visible);
        }
        // Trace: INVISIBLE sets skipInvisible, and the next visible call only clears it, so the
        // timing continues. GONE leaves the flag as it was, so a later visible call reports the
        // current timing and starts a fresh one.
        if (visible) {
            if (skipInvisible) {
                skipInvisible = false;
            } else {
                stopTimer(true);
                startTimerDefault();
            }
        } else if (visibility == View.INVISIBLE) {
            if (DebugLog.getReportLogEnabled()) {
                DebugLog.logDebugPair(TAG, "跳过INVISIBLE");
            }
            skipInvisible = true;
        }
    }

    /**
     * 停止当前的Timer
     */
    public void stopTimer(final boolean force) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxyResultNew = SwordProxy.proxy1Arg(Boolean.valueOf(force), this, 539460777637938L);
            if (proxyResultNew.isSupported) {
                return;
            }
        }
        if (!H5YellowStatistics.statisticsEnabled) {
            return;
        }
        if (mainHandler != null && longTimeTask != null) {
            mainHandler.removeCallbacks(longTimeTask);
        }
        longTimeTask = null;
        // Every timing field is copied before clearStatisticsTime zeroes them, because the report
        // is built later on the main thread from these copies.
        final String startUrl = this.startUrl;
        final long fragmentInitTime = this.fragmentInitTime;
        final long fragmentInitTime2 = this.fragmentInitTime2;
        final long viewCreatedTime = this.viewCreatedTime;
        final long viewCreatedEndTime = this.viewCreatedEndTime;
        final long startTime = this.startTime;
        final long currentEndTime = SystemClock.elapsedRealtime();
        final long pagerStartedTime = this.pagerStartedTime;
        final long page1203Time = this.page1203Time;
        final long pagerFinishedTime = this.pagerFinishedTime;
        final long exitTime = this.exitTime;
        final String extra = this.extraData;
        final String fSvar2 = this.svar2;
        final int isCrashRetry = this.isCrashRetry;
        final int crashRetryCount = this.crashRetryCount;
        final long clientInfoCostTime = this.clientInfoCostTime;
        final String buildParams = params;
        // Zeroes the fields only when a record exists; with no record, the old values stay and
        // feed the next report.
        clearStatisticsTime();
        ThreadUtils2.runOnIoThread(new Runnable() {
            @Override
            public void run() {
                // Cleared in every case so that onDraw may start a new timing.
                timerStarted = false;
                if (statisticsRecord == null) {
                    if (DebugLog.getReportLogEnabled()) {
                        DebugLog.logDebugPair(TAG, "stopTimer, startTimer未开始, 不需要结束");
                    }
                    return;
                } else {
                    if (DebugLog.getReportLogEnabled()) {
                        DebugLog.logDebugPair(TAG, "[only] stopTimer 结束一个黄菊");
                    }
                }
                if (DebugLog.getReportLogEnabled()) {
                    DebugLog.logDebugPair(TAG, "stopTimer force: " + force);
                }
                // Start time fallback chain: startTime if positive, else pagerStartedTime, and if
                // that is also 0, viewCreatedEndTime. For example, startTime 0 and
                // pagerStartedTime 4200 give a start of 4200.
                if (startTime <= 0) {
                    if (DebugLog.getReportLogEnabled()) {
                        DebugLog.logDebugPair(TAG, "stopTimer 没有StartTime, 以pagerStartedTime作为起始时间: " + pagerStartedTime);
                    }
                    statisticsRecord.setStartTime(pagerStartedTime);
                } else {
                    statisticsRecord.setStartTime(startTime);
                }
                if (statisticsRecord.getStartTime() <= 0) {
                    statisticsRecord.setStartTime(viewCreatedEndTime);
                }
                statisticsRecord.setPreloadTime(getWebViewLoadedTime());
                // Set after getWebViewLoadedTime so that this report still gets the init cost
                // while later reports get 0.
                webViewLoaded = true;
                long endTime = currentEndTime;
                if (DebugLog.getReportLogEnabled()) {
                    DebugLog.logDebugPair(TAG, "stopTimer page1203Time: " + page1203Time);
                    DebugLog.logDebugPair(TAG, "stopTimer pagerFinishedTime: " + pagerFinishedTime);
                    DebugLog.logDebugPair(TAG, "stopTimer exitTime: " + exitTime);
                    DebugLog.logDebugPair(TAG, "stopTimer currentEndTime: " + currentEndTime);
                    DebugLog.logDebugPair(TAG, "stopTimer extra: " + extra);
                    DebugLog.logDebugPair(TAG, "stopTimer fSvar2: " + fSvar2);
                }
                // End time priority, tagged in fixEndTime: page1203Time gives "1",
                // pagerFinishedTime gives "2" and exitTime gives "3". The end already stored on
                // the record, or the stop moment itself, both give "4". For example, page1203Time
                // 0, pagerFinishedTime 9000 and exitTime 12000 give an end of 9000 with tag "2".
                String fixEndTime = "";
                if (page1203Time > 0) {
                    endTime = page1203Time;
                    fixEndTime = "1";
                    if (DebugLog.getReportLogEnabled()) {
                        DebugLog.logDebugPair(TAG, "stopTimer endTime 使用 page1203Time");
                    }
                } else if (pagerFinishedTime > 0) {
                    endTime = pagerFinishedTime;
                    fixEndTime = "2";
                    if (DebugLog.getReportLogEnabled()) {
                        DebugLog.logDebugPair(TAG, "stopTimer endTime 使用 pagerFinishedTime");
                    }
                } else if (exitTime > 0) {
                    endTime = exitTime;
                    fixEndTime = "3";
                    if (DebugLog.getReportLogEnabled()) {
                        DebugLog.logDebugPair(TAG, "stopTimer endTime 使用 exitTime");
                    }
                } else if (statisticsRecord.getEndTime() > 0) {
                    endTime = statisticsRecord.getEndTime();
                    fixEndTime = "4";
                    if (DebugLog.getReportLogEnabled()) {
                        DebugLog.logDebugPair(TAG, "stopTimer endTime 使用 getEndTime");
                    }
                } else {
                    fixEndTime = "4";
                    if (DebugLog.getReportLogEnabled()) {
                        DebugLog.logDebugPair(TAG, "stopTimer endTime 使用 currentEndTime");
                    }
                }
                statisticsRecord.setStartUrlForce(startUrl);
                statisticsRecord.setNavigationStart(fragmentInitTime);
                statisticsRecord.setRequestStart(fragmentInitTime2);
                statisticsRecord.setResponseEnd(viewCreatedTime);
                statisticsRecord.setDomComplete(viewCreatedEndTime);
                statisticsRecord.setDomInteractive(pagerStartedTime);
                statisticsRecord.setFirstPaint(page1203Time);
                statisticsRecord.setDomReady(pagerFinishedTime);
                statisticsRecord.setLoadEvent(exitTime);
                statisticsRecord.setEndTime(endTime);
                statisticsRecord.setFixEndTime(fixEndTime);
                // isCrashRetry goes to setCrashRetryCount and crashRetryCount goes to
                // setCrashCount.
                statisticsRecord.setCrashRetryCount(isCrashRetry);
                statisticsRecord.setCrashCount(crashRetryCount);
                statisticsRecord.buildPageInitTimes();
                statisticsRecord.setContentInteractiveTime(clientInfoCostTime);
                statisticsRecord.setSessionId(buildParams);
                statisticsRecord.setSourceTag(extra);
                statisticsRecord.setSvar2(fSvar2);
                // Only a record with a start URL is finished and dropped. Otherwise it stays in
                // statisticsRecord with these values, and a later stopTimer fills and tries it
                // again.
                if (statisticsRecord.hasStartUrl()) {
                    statisticsRecord.setErrorCount(H5Statistics.getWebViewCoreInfo());
                    statisticsRecord.setFromOrigin(fo);
                    statisticsRecord.finishLoading();
                    statisticsRecord = null;
                }
            }
        });
    }

    /**
     * Returns 0 after clearStatisticsTime has run, or before any timing started.
     */
    public long getStartTimeTm() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxyResultNew = SwordProxy.proxy0Arg(this, 539396353127475L);
            if (proxyResultNew.isSupported) {
                return ((Long) proxyResultNew.result).longValue();
            }
        }
        return startTimeTm;
    }

    /**
     * Caller-supplied times are expected on the same elapsed-realtime clock as the mark methods,
     * since stopTimer mixes them in one record.
     */
    public void setFragmentInitTime(@IntRange(from = 0L) long time) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxyResultNew = SwordProxy.proxy1Arg(Long.valueOf(time), this, 539344813518903L);
            if (proxyResultNew.isSupported) {
                return;
            }
        }
        this.fragmentInitTime = time;
        if (DebugLog.getReportLogEnabled()) {
            DebugLog.logDebugPair(TAG, "fragmentInitTime: " + fragmentInitTime);
        }
    }

    public void setFragmentInitTime2(@IntRange(from = 0L) long time) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxyResultNew = SwordProxy.proxy1Arg(Long.valueOf(time), this, 539349108486704L);
            if (proxyResultNew.isSupported) {
                return;
            }
        }
        this.fragmentInitTime2 = time;
        if (DebugLog.getReportLogEnabled()) {
            DebugLog.logDebugPair(TAG, "fragmentInitTime2: " + fragmentInitTime2);
        }
    }

    public void setExtraData(String data) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxyResultNew = SwordProxy.proxy1Arg(data, this, 539383468225584L);
            if (proxyResultNew.isSupported) {
                return;
            }
        }
        this.extraData = data;
        if (DebugLog.getReportLogEnabled()) {
            DebugLog.logDebugPair(TAG, "extraData: " + extraData);
        }
    }

    public void setSvar2(String fSvar2) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxyResultNew = SwordProxy.proxy1Arg(fSvar2, this, 539387763192881L);
            if (proxyResultNew.isSupported) {
                return;
            }
        }
        this.svar2 = fSvar2;
    }

    public void setIsCrashRetry(@IntRange(from = 0L) int isCrashRetry) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxyResultNew = SwordProxy.proxy1Arg(Integer.valueOf(isCrashRetry), this, 539413532996663L);
            if (proxyResultNew.isSupported) {
                return;
            }
        }
        this.isCrashRetry = isCrashRetry;
    }

    public void setCrashRetryCount(@IntRange(from = 0L) int crashRetryCount) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxyResultNew = SwordProxy.proxy1Arg(Integer.valueOf(crashRetryCount), this, 539417827964464L);
            if (proxyResultNew.isSupported) {
                return;
            }
        }
        this.crashRetryCount = crashRetryCount;
    }

    public void setStartUrlForce(String startUrl) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxyResultNew = SwordProxy.proxy1Arg(startUrl, this, 539404943062069L);
            if (proxyResultNew.isSupported) {
                return;
            }
        }
        this.startUrl = startUrl;
    }

    /**
     * Keeps the first positive value until clearStatisticsTime zeroes it. For example, calls with
     * 1200 and then 1500 leave 1200. Each call then checks whether both end markers are present.
     */
    public void setPage1203Time(@IntRange(from = 0L) long time) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxyResultNew = SwordProxy.proxy1Arg(Long.valueOf(time), this, 539366288355892L);
            if (proxyResultNew.isSupported) {
                return;
            }
        }
        if (this.page1203Time <= 0) {
            this.page1203Time = time;
        }
        if (DebugLog.getReportLogEnabled()) {
            DebugLog.logDebugPair(TAG, "page1203Time: " + page1203Time);
        }
        tryStopTimer();
    }

    public void setClientInfoCostTime(@IntRange(from = 0L) long time) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxyResultNew = SwordProxy.proxy1Arg(Long.valueOf(time), this, 539379173257783L);
            if (proxyResultNew.isSupported) {
                return;
            }
        }
        this.clientInfoCostTime = time;
        if (DebugLog.getReportLogEnabled()) {
            DebugLog.logDebugPair(TAG, "setClientInfoCostTime : " + clientInfoCostTime);
        }
    }

    /**
     * 清空需要统计的时间
     */
    public void clearStatisticsTime() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxyResultNew = SwordProxy.proxy0Arg(this, 539392058160178L);
            if (proxyResultNew.isSupported) {
                return;
            }
        }
        if (DebugLog.getReportLogEnabled()) {
            DebugLog.logDebugPair(TAG, "clearStatisticsTime");
        }
        if (statisticsRecord == null) {
            return;
        }
        fragmentInitTime = 0;
        fragmentInitTime2 = 0;
        viewCreatedTime = 0;
        viewCreatedEndTime = 0;
        pagerStartedTime = 0;
        page1203Time = 0;
        pagerFinishedTime = 0;
        startTime = 0;
        exitTime = 0;
        clientInfoCostTime = 0;
        startTimeTm = 0;

        extraData = "";
        svar2 = "";
    }

    public void markViewCreatedTime() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxyResultNew = SwordProxy.proxy0Arg(this, 539353403454001L);
            if (proxyResultNew.isSupported) {
                return;
            }
        }
        // Each mark method overwrites its field with the current elapsed realtime, so the last
        // call wins.
        this.viewCreatedTime = SystemClock.elapsedRealtime();
        if (DebugLog.getReportLogEnabled()) {
            DebugLog.logDebugPair(TAG, "viewCreatedTime: " + viewCreatedTime);
        }
    }

    public void markViewCreatedEndTime() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxyResultNew = SwordProxy.proxy0Arg(this, 539357698421298L);
            if (proxyResultNew.isSupported) {
                return;
            }
        }
        this.viewCreatedEndTime = SystemClock.elapsedRealtime();
        if (DebugLog.getReportLogEnabled()) {
            DebugLog.logDebugPair(TAG, "viewCreatedEndTime: " + viewCreatedEndTime);
        }
    }

    public void markPagerStartedTime() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxyResultNew = SwordProxy.proxy0Arg(this, 539361993388595L);
            if (proxyResultNew.isSupported) {
                return;
            }
        }
        this.pagerStartedTime = SystemClock.elapsedRealtime();
        if (DebugLog.getReportLogEnabled()) {
            DebugLog.logDebugPair(TAG, "pagerStartedTime: " + pagerStartedTime);
        }
    }

    /**
     * Overwritten on every call, unlike page1203Time. If page1203Time is already set, this call
     * reports at once.
     */
    public void markPagerFinishedTime() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxyResultNew = SwordProxy.proxy0Arg(this, 539370583323189L);
            if (proxyResultNew.isSupported) {
                return;
            }
        }
        this.pagerFinishedTime = SystemClock.elapsedRealtime();
        if (DebugLog.getReportLogEnabled()) {
            DebugLog.logDebugPair(TAG, "pagerFinishedTime: " + pagerFinishedTime);
        }
        tryStopTimer();
    }

    /**
     * Because stopTimer clears both fields when a record exists, one pair of markers produces one
     * report.
     */
    private void tryStopTimer() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxyResultNew = SwordProxy.proxy0Arg(this, 539456482670641L);
            if (proxyResultNew.isSupported) {
                return;
            }
        }
        // 两个结束时间都已拿到时直接上报
        if (page1203Time > 0 && pagerFinishedTime > 0) {
            if (DebugLog.getReportLogEnabled()) {
                DebugLog.logDebugPair(TAG, "1203时间及pagerFinish时间已经获取, 直接上报黄菊");
            }
            stopTimer(true);
        }
    }

    /**
     * 标记退出时间
     */
    public void markExitTime() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxyResultNew = SwordProxy.proxy0Arg(this, 539374878290486L);
            if (proxyResultNew.isSupported) {
                return;
            }
        }
        this.exitTime = SystemClock.elapsedRealtime();
        if (DebugLog.getReportLogEnabled()) {
            DebugLog.logDebugPair(TAG, "exitTime: " + exitTime);
        }
    }

    public void setFo(String fo) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxyResultNew = SwordProxy.proxy1Arg(fo, this, 539400648094772L);
            if (proxyResultNew.isSupported) {
                return;
            }
        }
        this.fo = fo;
    }

    public void setTransparent(final boolean transparent) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxyResultNew = SwordProxy.proxy1Arg(transparent, this, 539473662539829L);
            if (proxyResultNew.isSupported) {
                return;
            }
        }
        // The alpha change and the flag are applied in a main-thread post, not inline.
        ThreadUtils2.runOnIoThread(() -> {
            SkinCommonProgressBar.this.applyTransparent(transparent);
        });
    }

    private void applyTransparent(boolean transparent) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxyResultNew = SwordProxy.proxy1Arg(transparent, this, 539477957507126L);
            if (proxyResultNew.isSupported) {
                return;
            }
        }
        // The flag also blocks switchProgressStyle, so while the bar is transparent, neither
        // startTimer nor LongTimeTask changes its drawable.
        this.transparent = transparent;
        setAlpha(transparent ? 0f : 1f);
    }

    /**
     * Replaces the progress drawable with the resource resId, but only when one is already set and
     * the bar is not transparent. The bounds read from the old drawable are applied back to that
     * old drawable.
     */
    public void switchProgressStyle(int resId) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxyResultNew = SwordProxy.proxy1Arg(Integer.valueOf(resId), this, 539422122931761L);
            if (proxyResultNew.isSupported) {
                return;
            }
        }
        Drawable oldDrawable = getProgressDrawable();
        if (oldDrawable != null && !transparent) {
            Rect rect = oldDrawable.getBounds();
            Drawable drawable = getResources().getDrawable(resId);
            setProgressDrawable(drawable);
            oldDrawable.setBounds(rect);
        }
    }

    /**
     * Appends with "&" only when params is not empty. For example, appendParam("a", "1") and then
     * appendParam("b", "2") give "a=1&b=2".
     */
    public void appendParam(String key, String value) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxyResultNew = SwordProxy.proxy2Arg(key, value, this, 539409238029366L);
            if (proxyResultNew.isSupported) {
                return;
            }
        }
        String value2 = key + "=" + value;
        String temp = params;
        if (!TextUtils.isEmpty(temp)) {
            temp += "&";
        }
        params = temp + value2;
    }

    /**
     * 清除计时跳过标记
     */
    public void clearTimerSkip() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxyResultNew = SwordProxy.proxy0Arg(this, 539452187703344L);
            if (proxyResultNew.isSupported) {
                return;
            }
        }
        timerSkipped = false;
    }

    public void reportPage1203Time(@IntRange(from = 0L) final long time) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxyResultNew = SwordProxy.proxy1Arg(Long.valueOf(time), this, 539465072605235L);
            if (proxyResultNew.isSupported) {
                return;
            }
        }
        // Unlike setPage1203Time, this entry point does nothing while statistics are disabled.
        if (!H5YellowStatistics.statisticsEnabled) {
            return;
        }
        setPage1203Time(time);
    }

    /**
     * Runs 10 seconds after a timing started with longTask true, unless stopTimer removed it
     * first; it switches the bar to the long-time style.
     */
    private class LongTimeTask implements Runnable {
        @Override
        public void run() {
            switchProgressStyle(R.drawable.kg_web_progress_long_time_bar_style);
        }
    }
}
