/*
 * Times one request from markStart to either finish or report and sends a single event under a
 * fixed app id: state 1 on finish, or state 0 plus te and fs on report. scheduleTimeout arms a
 * 30-second main-thread timer that calls report with E5 and 1000006 unless cancelTimeout or finish
 * removes it first. startTime works as a once-only guard: both sending paths skip when it is zero
 * and reset it to zero after sending. So a second finish or report, or a timeout firing after a
 * send, records nothing until markStart runs again.
 */
package app.synthesis.stats;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.zaltatro.annotation.DontCheck;
import com.zaltatro.common.utils.SystemUtils;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

import apm.ApmClient;

public class ElapsedTimeReporter {

    private final String interfaceUrl;
    private final String appId = "112554";
    private long startTime;
    private final String stateTag;

    private final Handler handler;
    private final Runnable timeoutTask;

    public ElapsedTimeReporter(String stateTag, String interfaceUrl) {
        this.stateTag = stateTag;
        this.interfaceUrl = interfaceUrl;

        // Bound to the main looper, so the timeout runnable runs on the main thread whichever
        // thread schedules it.
        this.handler = new Handler(Looper.getMainLooper());
        this.timeoutTask = new Runnable() {
            @Override
            public void run() {
                report("E5",1000006);
            }
        };
    }

    /**
     * 上报耗时
     * @param te 错误码
     * @param fs 失败码
     */
    public void report(String te, @DontCheck int fs) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy2Arg(te, fs, this, 325403902454819L).isSupported) {
            return;
        }
        if (startTime != 0) {
            ApmClient.obtain().getStringForTime(appId, startTime);
            // The hreffrom query value of the interface URL, sent as realtime1; it is empty when
            // the URL is empty.
            String hrefFrom = SynthesisUrls.getHrefFrom(interfaceUrl);

            ApmClient.obtain().recordWithDetail(appId, "state", "0");
            ApmClient.obtain().recordWithDetail(appId, "state_1", stateTag);
            // state_2 records whether SystemUtils reports enabled, as 1 or 0.
            ApmClient.obtain().recordWithDetail(appId, "state_2", SystemUtils.isReportEnabled() ? "1" : "0");
            ApmClient.obtain().recordWithDetail(appId, "interfaceurl", interfaceUrl);
            ApmClient.obtain().recordWithDetail(appId, "realtime1", hrefFrom);

            ApmClient.obtain().recordWithDetail(appId, "te", te);
            ApmClient.obtain().recordWithDetail(appId, "fs", String.valueOf(fs));

            ApmClient.obtain().recordEvent(appId);

            startTime = 0;
        }
    }

    /**
     * 结束
     */
    public void finish() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 325399607487522L).isSupported) {
            return;
        }
        // Removes the pending timer first so a timeout cannot fire after finish, even when no
        // start was marked.
        cancelTimeout();
        if (startTime != 0) {
            ApmClient.obtain().getStringForTime(appId, startTime);
            String hrefFrom = SynthesisUrls.getHrefFrom(interfaceUrl);

            ApmClient.obtain().recordWithDetail(appId, "state", "1");
            ApmClient.obtain().recordWithDetail(appId, "state_1", stateTag);
            ApmClient.obtain().recordWithDetail(appId, "state_2", SystemUtils.isReportEnabled() ? "1" : "0");
            ApmClient.obtain().recordWithDetail(appId, "interfaceurl", interfaceUrl);
            ApmClient.obtain().recordWithDetail(appId, "realtime1", hrefFrom);

            ApmClient.obtain().recordEvent(appId);

            startTime = 0;
        }
    }

    /**
     * 取消超时
     */
    public void cancelTimeout() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 325395312520225L).isSupported) {
            return;
        }
        if (timeoutTask != null) {
            handler.removeCallbacks(timeoutTask);
        }
    }

    /**
     * 超时设置，30s触发超时上报
     */
    public void scheduleTimeout() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 325391017552928L).isSupported) {
            return;
        }
        // Removing any earlier post first keeps a single timer, so repeated calls restart the 30
        // seconds from the latest call.
        handler.removeCallbacks(timeoutTask);
        handler.postDelayed(timeoutTask, 30_000L);
    }

    /**
     * 标记开始
     */
    public void markStart() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 325386722585127L).isSupported) {
            return;
        }
        // elapsedRealtime is a monotonic clock since boot, unaffected by wall-clock changes; a
        // nonzero value arms report and finish.
        startTime = SystemClock.elapsedRealtime();
    }
}
