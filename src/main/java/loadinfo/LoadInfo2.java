/*
 * Tracks one page load from construction until it ends in success, failure, timeout or
 * cancellation, and reports that outcome once. Construction records a start time on the
 * elapsed-real-time clock and, when the wait time is not negative, posts the object itself on a
 * shared main-thread Handler so that run() can end it as a timeout. Every ending goes through
 * finishReport, which keeps only the first outcome, removes the pending timeout and, unless the
 * load is stopped or offline, sends the elapsed time and report fields to LoadInfoReporter. The
 * failure helpers then show the outcome on the bound view or as a toast, chosen by showType. A
 * nested Builder collects the bindings and limits before construction.
 */
package loadinfo;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.annotation.IntRange;

import app.pageinfo.ActivityUtils;

import com.zaltatro.common.base.AbsFrameworkActivity;
import com.zaltatro.common.base.AbsFrameworkFragment;
import com.zaltatro.common.loadinfo.ILoadInfoView;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.utils.ToastUtil;
import com.zaltatro.common.utils.DebugLog;

public class LoadInfo2 implements Runnable {
    /**
     * Stays 0 while the load is open; finishReport writes the outcome code once, after which
     * isFinished is true and later outcomes are only logged.
     */
    protected int state = 0;
    /**
     * 加载开始时间
     */
    private long startTime;
    protected long extraTime;
    /**
     * resolvePageId uses this ahead of any binding only when it is above zero; the Builder's
     * default of -1 lets the bindings decide.
     */
    private final int preferPageId;
    /**
     * 加载的url，可以为空
     */
    private String url;
    private int loadType;
    /**
     * 加载最大等待时间，超过后由 {@link #run()} 触发超时
     */
    private final long maxWaitTime;

    /**
     * 展示类型：0 为 View，1 为 Toast
     */
    private int showType;
    /**
     * 结束标志
     */
    private boolean stopped = false;
    /**
     * resolvePageId and resolveContext check these bindings in this order: fragment, then
     * activity, then view. releaseViews nulls all three.
     */
    private AbsFrameworkFragment fragment;
    private AbsFrameworkActivity activity;
    private ILoadInfoView loadInfoView;
    /**
     * Passed unchanged to whichever LoadInfoReporter call finishReport makes; Builder.build fills
     * reportSubtype from setSubType.
     */
    private int errorCode = 0;
    private String reportTag = "";
    private String reportExtra = "";
    private String reportDetail = "";
    private int reportSource = 0;
    private int reportSubtype = 0;
    private String reportMessage = "";
    /**
     * Set by enableAnimation.
     */
    private boolean animationEnabled = false;

    /**
     * finishReport puts this text into its log line when an outcome is reported twice.
     */
    @Override
    public String toString() {
        return "LoadInfo{" +
                "mPreferPageId=" + preferPageId +
                ", mUrl='" + url + '\'' +
                ", mLoadType=" + loadType +
                ", mMaxWaitTime=" + maxWaitTime +
                ", mShowType=" + showType +
                ", mState=" + state +
                '}';
    }

    /**
     * 状态：
     * <p>
     * 0 开始，1 成功，2 失败，3 超时，4 取消
     * <p>
     * 只能从 0 转移到其他状态一次，超时由 {@link #run()} 触发
     */
    public void markSucceeded() {
        finishReport(1);
    }

    //这里只标记失败，不显示失败
    public void markFailed() {
        finishReport(2);
    }

    /**
     * 为 true 时，{@link #finishReport(int)} 里不上报
     */
    public void setStopped(boolean stopped) {
        this.stopped = stopped;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * The toast is shown even if the load had already finished, because the result of finishReport
     * is not checked; with no binding, a null Context is passed to ToastUtil.
     */
    public void showFailureToast(String toastMessage) {
        finishReport(2);
        ToastUtil.show(resolveContext(), toastMessage);
    }

    @Deprecated
    public void finishAndRun(Runnable runnable) {
        // A null runnable is skipped; otherwise it runs on the caller's thread after the failure
        // is recorded.
        finishReport(2);
        if (runnable != null) {
            runnable.run();
        }
    }

    /**
     * 展示失败。
     */
    public void showFailure() {
        // A showType other than 0 or 1 records the failure but shows nothing.
        finishReport(2);
        if (showType == 0) {
            if (loadInfoView != null) {
                loadInfoView.show();
            }
        } else if (showType == 1) {
            ToastUtil.show(resolveContext(), "加载失败，请稍后重试");
        }
    }

    public void showFailureMessage(String failInfoHtml) {
        finishReport(2);
        if (showType == 0) {
            if (loadInfoView != null) {
                loadInfoView.show(failInfoHtml);
            }
        } else if (showType == 1) {
            ToastUtil.show(resolveContext(), failInfoHtml);
        }
    }

    @Deprecated
    public void showFailureLegacy() {
        showFailure();
    }

    @Deprecated
    public void showFailureMessageLegacy(String failInfoHtml) {
        showFailureMessage(failInfoHtml);
    }

    /**
     * Restarts only the measured interval; the timeout already posted keeps its original deadline.
     */
    public void resetStartTime() {
        startTime = SystemClock.elapsedRealtime();
    }

    /**
     * 任务超时，隔maxWaitTime时间后自动调用
     */
    @Override
    public void run() {
        // Runs on the main thread after maxWaitTime; if an outcome was already recorded,
        // finishReport only logs the duplicate.
        finishReport(3);
    }

    /**
     * 取消此LoadInfo
     */
    public void cancel() {
        finishReport(4);
        state = 4;
        mainHandler.removeCallbacks(this);
    }

    /**
     * Returns false when the load had already finished, and true otherwise, whether or not a
     * report was sent.
     */
    private boolean finishReport(int state) {
        if (isFinished()) {
            DebugLog.logInfoWithStack("LoadInfo", "重复使用结果，异常情况: " + toString());
            return false;
        }
        this.state = state;
        // Removing the pending post keeps a later run() from overwriting this outcome with a
        // timeout.
        LoadInfo2.mainHandler.removeCallbacks(this); //打断定时器
        // The outcome stays recorded even though nothing is reported.
        if (stopped || !SystemUtils.isNetworkAvailableStrict(resolveContext())) {
            DebugLog
                    .logInfoWithStack("LoadInfoLog", "无网络，不上报");
            return true;
        }
        // Every caller in this class passes 1 to 4, so this only filters out other values.
        if (state != 1 &&
                state != 2 &&
                state != 3 &&
                state != 4
        ) {
            return true;
        }
        // For example, a start at 10000 ms and an end at 12500 ms give 2500 ms; after
        // clearStartTime the value counts from boot.
        long totalTime = SystemClock.elapsedRealtime() - this.startTime;
        // Without a url, reportLoadResult is used with its cache flag false; otherwise
        // reportLoadSuccess carries the url. In both, success, timeout and cancel come from codes
        // 1, 3 and 4, and hashCode identifies this instance.
        if (TextUtils.isEmpty(this.url)) {
            LoadInfoReporter.getInstance().reportLoadResult(
                    state == 1,
                    resolvePageId(),
                    this.loadType,
                    state == 3,
                    totalTime, false,
                    state == 4, hashCode(), reportSource, reportSubtype,
                    reportMessage,
                    errorCode, reportTag,
                    reportExtra, reportDetail
            );
        } else {
            LoadInfoReporter.getInstance().reportLoadSuccess(
                    state == 1,
                    resolvePageId(),
                    this.url, this.loadType,
                    state == 3,
                    totalTime, state == 4,
                    hashCode(), reportSource, reportSubtype, reportMessage, errorCode, reportTag,
                    reportExtra, reportDetail
            );
        }
        return true;
    }

    /**
     * Keeps the first non-empty url; null and "" both count as empty.
     */
    public void setUrlIfEmpty(String url) {
        if (TextUtils.isEmpty(getUrl())) {
            setUrl(url);
        }
    }

    public String getReportTag() {
        return reportTag;
    }

    public String getReportExtra() {
        return reportExtra;
    }

    public String getReportDetail() {
        return reportDetail;
    }

    public String getReportMessage() {
        return reportMessage;
    }

    /**
     * For example, a preferPageId of 5 wins even when a fragment is bound, while -1 falls through
     * to the fragment's page id.
     */
    public int resolvePageId() {
        if (preferPageId > 0) {
            return preferPageId;
        }
        if (fragment != null) {
            return ActivityUtils.getFragmentPageId(fragment);
        }
        if (activity != null) {
            return ActivityUtils.getActivityPageId(activity);
        }
        if (loadInfoView != null) {
            return loadInfoView.getPageId();
        }
        return 528178838;
    }

    public long getStartTime() {
        return startTime;
    }

    public String getUrl() {
        return url;
    }

    /**
     * A toast-type load has no view to hide.
     */
    public void hideView() {
        if (showType == 0) {
            if (loadInfoView != null) {
                loadInfoView.hide();
            }
        }
    }

    /**
     * Any non-zero state counts, including a cancel.
     */
    public boolean isFinished() {
        return state != 0;
    }

    /**
     * Marks that the next show may animate. Views bound through ILoadInfoView take no animation
     * option, so the flag is only kept for isAnimationEnabled.
     */
    public void enableAnimation() {
        animationEnabled = true;
    }

    public boolean isAnimationEnabled() {
        return animationEnabled;
    }

    /**
     * Shows the bound loading view (showType 0); other show types have nothing to show.
     */
    public void show() {
        if (showType == 0) {
            if (loadInfoView != null) {
                loadInfoView.show();
            }
        }
    }

    /**
     * Shows the message on the bound view (showType 0) or as a toast (showType 1), as
     * showFailureMessage does, without finishing the load.
     */
    public void showMessage(String message) {
        if (showType == 0) {
            if (loadInfoView != null) {
                loadInfoView.show(message);
            }
        } else if (showType == 1) {
            ToastUtil.show(resolveContext(), message);
        }
    }

    /**
     * Shows the loading text on the bound view only (showType 0); loading text is not toasted.
     */
    public void showLoadingMessage(String message) {
        if (showType == 0) {
            if (loadInfoView != null) {
                loadInfoView.show(message);
            }
        }
    }

    public boolean isStopped() {
        return stopped;
    }

    public boolean isTimeout() {
        return state == 3;
    }

    public void stop() {
        stopped = true;
    }

    public void releaseViews() {
        activity = null;
        fragment = null;
        loadInfoView = null;
    }

    /**
     * An earlier pending post is not removed, so two runs can be queued; the second only logs a
     * duplicate finish.
     */
    public void restartTimeout() {
        mainHandler.postDelayed(this, maxWaitTime);
    }

    /**
     * The load stays open, so only an explicit success, failure or cancel can end it afterwards.
     */
    public void cancelTimeout() {
        mainHandler.removeCallbacks(this);
    }

    /**
     * Once this is 0, totalTime in finishReport becomes the whole elapsed real time since boot.
     */
    public void clearStartTime() {
        startTime = 0;
    }

    public void setExtraTime(@IntRange(from = 0) long extraTime) {
        this.extraTime = extraTime;
    }

    public void setReportTag(String reportTag) {
        this.reportTag = reportTag;
    }

    public void setReportDetail(String reportDetail) {
        this.reportDetail = reportDetail;
    }

    public void setReportMessage(String reportMessage) {
        this.reportMessage = reportMessage;
    }

    /**
     * 获取Context时候用到，就是看谁能提供Context
     */
    private Context resolveContext() {
        if (fragment != null) {
            return fragment.getContext();
        }
        if (activity != null) {
            return activity;
        }
        if (loadInfoView != null) {
            return loadInfoView.getContext();
        }
        // Reached when nothing is bound, for example after releaseViews.
        return null;
    }

    /**
     * A negative maxWaitTime schedules no timeout, so only explicit calls end the load; the start
     * time is taken after the post.
     */
    public LoadInfo2(
            AbsFrameworkFragment fragment,
            AbsFrameworkActivity activity,
            ILoadInfoView loadInfoView,
            int preferPageId,
            String url,
            int loadType,
            long maxWaitTime,
            int showType
    ) {
        this.fragment = fragment;
        this.activity = activity;
        this.loadInfoView = loadInfoView;
        this.preferPageId = preferPageId;
        this.url = url;
        this.loadType = loadType;
        this.maxWaitTime = maxWaitTime;
        this.showType = showType;
        if (maxWaitTime >= 0) {
            mainHandler.postDelayed(this, maxWaitTime);
        }
        startTime = SystemClock.elapsedRealtime();
    }

    /**
     * Shared by all instances; callbacks are removed per instance, so cancelling one load leaves
     * the others' timeouts in place.
     */
    private static Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Defaults: 60 * 1000 = 60000 ms wait, page id -1, showType 0 and no bindings.
     */
    public static class Builder {
        private AbsFrameworkFragment fragment = null;
        private AbsFrameworkActivity activity = null;
        private ILoadInfoView view = null;
        private int preferPageId = -1;
        private String url = null;
        private int showType = 0;
        private long maxWaitTime = 60 * 1000;
        /**
         * Set by whichever binding setter ran last: 0 for a view, 1 for an activity or fragment, 2
         * for a deferred fragment.
         */
        private int bindMode = 0;
        /**
         * Sub type the load reports (sent as its content id); 0 unless set.
         */
        private int subType = 0;

        public Builder setFragmentDeferred(AbsFrameworkFragment fragment) {
            this.fragment = fragment;
            this.bindMode = 2;
            return this;
        }

        /**
         * The new load posts its timeout at once, so the countdown starts at build time, not at
         * first show.
         */
        public LoadInfo2 build() {
            LoadInfo2 loadInfo2 = new LoadInfo2(fragment, activity, view, preferPageId, url,
                    showType, maxWaitTime, bindMode);
            loadInfo2.reportSubtype = subType;
            return loadInfo2;
        }

        /**
         * Only preferPageId and maxWaitTime are passed on; bindings, url and show settings are
         * ignored.
         */
        public LoadInfo buildTimer() {
            LoadInfo loadInfo = new LoadInfo(preferPageId, maxWaitTime);
            return loadInfo;
        }

        public Builder setShowType(int showType) {
            this.showType = showType;
            return this;
        }

        public Builder setPreferPageId(int preferPageId) {
            this.preferPageId = preferPageId;
            return this;
        }

        public Builder setActivity(AbsFrameworkActivity activity) {
            this.activity = activity;
            this.bindMode = 1;
            return this;
        }

        public Builder setFragment(AbsFrameworkFragment fragment) {
            this.fragment = fragment;
            this.bindMode = 1;
            return this;
        }

        public Builder setUrl(String url) {
            this.url = url;
            return this;
        }

        /**
         * Calls setBind on the view immediately, so a null view throws a NullPointerException
         * here.
         */
        public Builder setLoadInfoView(ILoadInfoView view) {
            this.bindMode = 0;
            this.view = view;
            view.setBind();
            return this;
        }

        public Builder setSubType(int subType) {
            this.subType = subType;
            return this;
        }

        /**
         * A negative value makes the built load skip its timeout.
         */
        public Builder setMaxWaitTime(long maxWaitTime) {
            this.maxWaitTime = maxWaitTime;
            return this;
        }
    }
}
