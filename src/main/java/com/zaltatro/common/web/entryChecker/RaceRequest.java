/*
 * Races one URL across several mirror hosts and keeps the first host that answers. execute builds
 * one fetcher-backed SingleRequest per host by swapping the base host in the URL, moves the most
 * recently winning URL to the front, and posts REQUEST_START. Message handling runs on the looper
 * this Handler was built on, while each fetch runs on a worker thread and reports back with
 * REQUEST_SUCCESS or REQUEST_FAIL carrying its index. Hosts start one at a time, after the
 * configured timeout or at once when the current one fails. The first success cancels the rest and
 * releases the latch that waitTillReady blocks on.
 */
package com.zaltatro.common.web.entryChecker;

import app.context2.AppState;
import app.h5.loading.H5LoadingState;
import app.net.fetch.HttpFetcher;
import app.stats.EasyTraceReporter;

import android.os.Handler;
import android.os.Message;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;

import com.zaltatro.common.network.netgate.AckHostConfigEntity;
import com.zaltatro.common.statistics.easytrace.task.FunctionTraceTask;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.ThreadUtils2;
import com.zaltatro.common.web.apicacher.RequestUtils2;
import com.zaltatro.framework.statistics.easytrace.EasyTraceKeys;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 接口域名请求抢占处理，要解决的问题是：有多个域名用于接口访问，其中有个域名最佳，可以是上次成功的。但当超时时间过后，
 * 仍然没有成功的话，就应该立刻开启新的请求，来碰碰运气。
 * 接口请求一旦失败或者取消，则后面所有的请求都应该马上中断，以节省流量。
 *
 * com.zaltatro.common.web.entryChecker.RaceRequest
 *
 */
public class RaceRequest extends Handler {
    /**
     * Full candidate URLs that won recently, shared by all races, so the next race over the same
     * hosts starts with the last winner.
     */
    private static final Set<String> recentUrlKeys = Collections.newSetFromMap(new ConcurrentHashMap<String, Boolean>());
    /**
     * Ordered by reqIdx after buildRequests; the success and failure handlers look requests up by
     * that index.
     */
    private ArrayList<SingleRequest> requests = new ArrayList<>();
    /**
     * Starts at -1 so that the first REQUEST_START increments it to 0.
     */
    private int currentReqIdx = -1; // 当前请求到哪一个了。
    /**
     * Read by EntryChecker to decide whether a race can be reused or loaded.
     */
    public int status = STATUS.INIT;
    public String originUrl = "";
    /**
     * Set once a second host has been started; a statistics report is sent only then.
     */
    private boolean fallbackStarted = false;

    // 用于统计各种Url耗时
    private long startTime = 0;
    private long endTime = 0;
    /**
     * Keeps scheduleReport from queueing more than one report, since both cancel and the failure
     * path call it.
     */
    private AtomicBoolean reportScheduled = new AtomicBoolean(false);
    /**
     * Null until a REQUEST_SUCCESS is handled.
     */
    private SingleRequest winnerRequest = null;

    /**
     * Volatile because execute creates it on one thread and waitTillReady awaits it on another.
     */
    private volatile CountDownLatch readyLatch; // 此对象的准备就绪信令。

    public RaceRequest() {
    }

    /**
     * 构建多个请求
     * <p>
     * ackHostList -> list 接口请求相关的域名列表。
     * baseHost -> 接口原始域名。
     * oriUrl -> URL的原始地址。
     */
    private void buildRequests(String oriUrl, List<AckHostConfigEntity.UrlHostEntity> ackHostList, String baseHost) {
        if (SwordSwitches.switches4 != null) {
            if (SwordProxy.proxy3Arg(oriUrl, ackHostList, baseHost, this, 399268751112225L).isSupported) {
                return;
            }
        }
        originUrl = oriUrl;
        // Ends as the index of the last candidate whose URL is in recentUrlKeys; 0 means no
        // reorder.
        int reqIdxWillTop = 0;
        for (int i = 0; i < ackHostList.size(); i++) {
            SingleRequest singleReq = new SingleRequest();
            singleReq.reqIdx = i;
            singleReq.url = buildUrl(ackHostList.get(i).host, oriUrl, baseHost);
            singleReq.worker = new HttpFetcher(singleReq.url, null, true);
            if (recentUrlKeys.contains(singleReq.url)) {
                reqIdxWillTop = i;
            }
            requests.add(singleReq);
            if (DebugLog.getReportLogEnabled()) {
                DebugLog.logDebugPair("entryChecker:ReacRequest", "build Req" + i + " ->" + singleReq.url);
            }
        }
        if (reqIdxWillTop != 0) { // 把最近用过的放第一个开始请求。
            SingleRequest singleReqIdx0 = requests.get(0);
            // Example: with hosts a, b, c and b's URL recently successful, the list becomes b, a,
            // c, and each moved request gets its new slot as reqIdx so that messages still find
            // it.
            singleReqIdx0.reqIdx = reqIdxWillTop;
            SingleRequest singleReqIdxTopion = requests.get(reqIdxWillTop);
            singleReqIdxTopion.reqIdx = 0;
            requests.set(0, singleReqIdxTopion);
            requests.set(reqIdxWillTop, singleReqIdx0);
            // originUrl becomes the promoted URL, so a win by it counts as no switch in
            // REQUEST_SUCCESS, and it is the key that loadPreloaded removes.
            originUrl = singleReqIdxTopion.url;
            if (DebugLog.getReportLogEnabled()) {
                DebugLog.logDebugPair("entryChecker:ReacRequest", "change Req" + reqIdxWillTop + " as top ->" + singleReqIdxTopion.url);
            }
        }
    }

    /**
     * 根据传入的各参数，构建相关的URL。
     */
    private String buildUrl(String replacement, String oriUrl, String baseHost) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult ret = SwordProxy.proxy3Arg(replacement, oriUrl, baseHost, this, 399264456144928L);
            if (ret.isSupported) {
                return (String) ret.result;
            }
        }
        // String.replace swaps every occurrence of the base host, including any copy in the path
        // or query.
        return oriUrl.replace(baseHost, replacement);
    }

    /**
     * 取消所有域名请求
     */
    public void cancel() {
        if (SwordSwitches.switches4 != null) {
            if (SwordProxy.proxy0Arg(this, 399255866209830L).isSupported) {
                return;
            }
        }
        // A race that already succeeded or failed keeps that status; cancel is also called after a
        // success to stop the losing hosts.
        if (status != STATUS.SUCCESS && status != STATUS.FAILED) {
            status = STATUS.CANCELED;
        }
        // endTime is recorded only once, so the first terminal event fixes the duration.
        if (endTime == 0) {
            endTime = System.currentTimeMillis();
        }
        // Dropping queued messages stops the delayed REQUEST_START from launching more hosts and
        // discards results not yet handled.
        removeMessages(MSG.REQUEST_START);
        removeMessages(MSG.REQUEST_FAIL);
        removeMessages(MSG.REQUEST_SUCCESS);
        for (int i = 0; i < requests.size(); i++) {
            SingleRequest singleRequest = requests.get(i);
            // Only requests still fetching need their worker canceled; INIT ones were never
            // started.
            if (singleRequest.state == STATUS.START) {
                singleRequest.cancel();
            }
        }
        // Releases any waitTillReady caller, however the race ended.
        if (readyLatch != null && readyLatch.getCount() > 0) {
            readyLatch.countDown();
        }
        scheduleReport();
    }

    /**
     * 判断所有子请求，是否都是处于失败状态。
     */
    private boolean allFailed() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult ret = SwordProxy.proxy0Arg(this, 399251571242533L);
            if (ret.isSupported) {
                return (boolean) ret.result;
            }
        }
        // INIT and CANCELED count as not failed, so a race with a host not yet started has not
        // failed.
        for (int i = 0; i < requests.size(); i++) {
            int st = requests.get(i).state;
            if(st != STATUS.FAILED) {
                return false;
            }
        }
        return true;
    }

    /**
     * 上报接口请求统计。
     */
    private void reportStatistics() {
        if (SwordSwitches.switches4 != null) {
            if (SwordProxy.proxy0Arg(this, 399290225948710L).isSupported) {
                return;
            }
        }
        FunctionTraceTask ft = new FunctionTraceTask(AppState.getContext(), EasyTraceKeys.H5_ENTRY_CHECK_RACE);
        // Outcome code: "1" for failed, "2" for canceled, otherwise "0"; reports come only after
        // cancel or failure, so "0" means success.
        String svar1 = status == STATUS.FAILED ? "1" : status == STATUS.CANCELED ? "2" : "0";
        // The winner's cost runs from the winner's own start to endTime; for example, a second
        // host started at 10000 ms and a race ending at 10400 ms give 400, while ivar4 gives the
        // total of 10400.
        Object costWinner = winnerRequest != null ? (Object) (endTime - winnerRequest.startTime) : "";
        ft.setSvar1(svar1).setSvar2(originUrl).setAbsSvar3(getFinalUrl()).setSvar4(RequestUtils2.getBaseUrl(originUrl))
                .setIvar3(String.valueOf(costWinner)).setIvar4(String.valueOf(endTime - startTime));
        if (DebugLog.getReportLogEnabled()) {
            DebugLog.logDebugPair("entryChecker:ReacRequest", "【埋点上报】" + ft);
        }
        EasyTraceReporter.reportDefault(ft);
    }

    private void scheduleReport() {
        if (SwordSwitches.switches4 != null) {
            if (SwordProxy.proxy0Arg(this, 399260161177127L).isSupported) {
                return;
            }
        }
        // Races won by the first host without any fallback are not reported.
        if (fallbackStarted && reportScheduled.get() == false) { // 启动了抢占式请求，就统计。
            reportScheduled.set(true);
            ThreadUtils2.runOnWorkerThread(() -> reportStatistics());
        }
    }

    /**
     * 开始执行抢占请求。
     */
    private void startRace() {
        if (SwordSwitches.switches4 != null) {
            if (SwordProxy.proxy0Arg(this, 399273046079522L).isSupported) {
                return;
            }
        }
        startTime = System.currentTimeMillis();
        // Resets to INIT so that the REQUEST_START handler accepts the first start.
        status = STATUS.INIT;
        sendEmptyMessage(MSG.REQUEST_START);
    }

    /**
     * 执行抢占式请求。
     */
    public void execute(String oriUrl, List<AckHostConfigEntity.UrlHostEntity> ackHostList, String baseHost) {
        if (SwordSwitches.switches4 != null) {
            if (SwordProxy.proxy3Arg(oriUrl, ackHostList, baseHost, this, 399277341046819L).isSupported) {
                return;
            }
        }
        DebugLog.logDebugPair("entryChecker:ReacRequest", "开始预先处理");
        // Created before the requests are built, so that cancel and the success handler have a
        // latch to release and waitTillReady has one to wait on.
        readyLatch = new CountDownLatch(1);
        buildRequests(oriUrl, ackHostList, baseHost);
        startRace();
    }

    /**
     * 获取真正成功的最终地址。
     */
    public String getFinalUrl() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult ret = SwordProxy.proxy0Arg(this, 399247276275236L);
            if (ret.isSupported) {
                return (String) ret.result;
            }
        }
        // Null until a winner exists and that winner's own state is SUCCESS.
        return winnerRequest != null && winnerRequest.state == STATUS.SUCCESS ? winnerRequest.url : null;
    }

    /**
     * 在 WebView 中加载最终的成功URL
     */
    public void loadInWebView(String url, WebView webView, WebViewClient wvClient) {
        if (SwordSwitches.switches4 != null) {
            if (SwordProxy.proxy3Arg(url, webView, wvClient, this, 399242981307939L).isSupported) {
                return;
            }
        }
        if (winnerRequest != null) {
            // If no host won, nothing is loaded here.
            winnerRequest.worker.handleRedirect(url, webView, wvClient);
        }
    }

    /**
     * 获取 HTTP 请求返回的数据
     */
    public String getResult() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult ret = SwordProxy.proxy0Arg(this, 399281636014116L);
            if (ret.isSupported) {
                return (String) ret.result;
            }
        }
        if (status == STATUS.SUCCESS && winnerRequest != null) {
            return winnerRequest.result;
        }
        return null;
    }

    @Override
    public void handleMessage(@NonNull Message msg) {
        switch (msg.what) {
            case MSG.REQUEST_START:
                DebugLog.logDebugPair("entryChecker:ReacRequest","REQUEST_START called, currentStatus:" + status + " currentReqIdx:" + currentReqIdx);
                // Advances only while the race is running and a next host exists; once every host
                // has started, the delayed message does nothing.
                if (( status == STATUS.INIT || status == STATUS.START) && ((currentReqIdx + 1) < requests.size())) {
                    status = STATUS.START;
                    // Starting a request only posts its fetch to a worker thread, so this handler
                    // is not blocked.
                    requests.get(++currentReqIdx).start();
                    if (currentReqIdx > 0) { // 启动抢占模式。
                        fallbackStarted = true;
                    }
                    if (currentReqIdx < requests.size()) { // 超时后启动下一个请求。
                        // Fallback timer: if this host has not answered after getTimeoutSeconds,
                        // the next host starts alongside it; at the default of 10 s, the third
                        // host starts after 20 s.
                        sendEmptyMessageDelayed(MSG.REQUEST_START, EntryChecker.getInstance().getTimeoutSeconds() * 1000L);
                    }
                }
                break;
            case MSG.REQUEST_SUCCESS:
                DebugLog.logDebugPair("entryChecker:ReacRequest","REQUEST_SUCCESS called, currentStatus:" + status);
                // Only the first success is taken; later successes arrive with status already
                // SUCCESS and are ignored.
                if (status == STATUS.START) {
                    endTime = System.currentTimeMillis();
                    status = STATUS.SUCCESS;
                    // msg.obj carries the reqIdx boxed by sendStatus, which matches the list
                    // position after buildRequests.
                    winnerRequest = requests.get((int)msg.obj);
                    String finalUrl = getFinalUrl();
                    if (recentUrlKeys.size() > 60) { // 最多记录60个最近用过的URL。
                        // Removes one element in the set's iteration order, which is not insertion
                        // order, before the new URL is added.
                        for (String s : recentUrlKeys) {
                            recentUrlKeys.remove(s);
                            break;
                        }
                    }
                    recentUrlKeys.add(finalUrl); // 在所有绑定这个finalUrl的请求中，起跑线永远是最靠前的。
                    if (finalUrl != null && !originUrl.equals(finalUrl)) { // 如果切换过源地址，那么其它源地址都不可用了，把它从缓存中抹掉。
                        for (int i = 0; i < requests.size(); i++) {
                            String itemUrl = requests.get(i).url;
                            if (itemUrl != null && !finalUrl.equals(itemUrl)) {
                                recentUrlKeys.remove(itemUrl);
                            }
                        }
                    }
                    // cancel keeps SUCCESS but stops the other hosts, schedules the report and
                    // releases the latch; the countDown below then finds it already at zero.
                    this.cancel();
                    readyLatch.countDown();
                }
                break;
            case MSG.REQUEST_FAIL:
                DebugLog.logDebugPair("entryChecker:ReacRequest","REQUEST_FAIL called, currentStatus:" + status);
                if (status == STATUS.START) {
                    int reqIdx = (int)msg.obj;
                    // Only a failure of the newest started host triggers the next start at once,
                    // replacing the pending timer; a failure of an earlier host leaves the timer
                    // as it is.
                    if (reqIdx == currentReqIdx && (reqIdx + 1) < requests.size()) {
                        this.removeMessages(MSG.REQUEST_START);
                        this.sendEmptyMessage(MSG.REQUEST_START);
                    }
                    // Failure is declared only when every host, including those not yet started,
                    // has state FAILED.
                    if (allFailed()) {
                        status = STATUS.FAILED;
                        endTime = System.currentTimeMillis();
                        scheduleReport();
                        this.cancel();
                    }
                }
                break;
        }
    }

    /**
     * 把异步操作改成同步。
     */
    public void waitTillReady() {
        if (SwordSwitches.switches4 != null) {
            if (SwordProxy.proxy0Arg(this, 399285930981413L).isSupported) {
                return;
            }
        }
        try {
            // Waits at most the H5 load timeout; the latch is released by a success, or by cancel,
            // which the failure path also calls.
            boolean ret = readyLatch.await(H5LoadingState.getLoadTimeoutMs(), TimeUnit.MILLISECONDS);
            if (ret) {
                DebugLog.logDebugPair("entryChecker:ReacRequest", "waitTillReady 等待返回了 final url:" + getFinalUrl());
            } else {
                DebugLog.logDebugPair("entryChecker:ReacRequest", "waitTillReady 超时返回了");
                // On timeout the race is canceled, so no more hosts start and the status becomes
                // CANCELED.
                this.cancel();
            }
        } catch (Throwable t) {
            // An interruption is only logged and the status is left as it was, so callers must
            // check status themselves.
            DebugLog.logDebugPair("entryChecker:ReacRequest", "waitTillReady 失败了：" + t.getMessage());
        }
    }

    /**
     * 消息分发ID。
     */
    private static class MSG {
        public static final int REQUEST_START = 0x01; // 请求开始
        public static final int REQUEST_FAIL = 0x02; // 请求失败
        public static final int REQUEST_SUCCESS = 0x03; // 请求成功
    }

    /**
     * 请求状态。
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface STATUS {
        int INIT = 0x01;
        int START = 0x02;
        int FAILED = 0x03;
        int CANCELED = 0x04;
        int SUCCESS = 0x05;
    }

    /**
     * com.zaltatro.common.web.entryChecker.RaceRequest.SingleRequest
     *
     */
    class SingleRequest {
        public int reqIdx;
        public int state = STATUS.INIT;
        public String url;
        public long startTime; // 请求开始的时间
        public HttpFetcher worker;
        String result = null;

        private void sendStatus(int code) {
            if (SwordSwitches.switches4 != null) {
                if (SwordProxy.proxy1Arg(code, this, 399371830328865L).isSupported) {
                    return;
                }
            }
            Message msg = new Message();
            msg.what = code;
            // The index lets the handler find this request in the list and compare it with
            // currentReqIdx.
            msg.obj = reqIdx;
            RaceRequest.this.sendMessage(msg);
        }

        private void proceed() {
            if (SwordSwitches.switches4 != null) {
                if (SwordProxy.proxy0Arg(this, 399376125296162L).isSupported) {
                    return;
                }
            }
            try {
                DebugLog.logDebugPair("entryChecker:ReacRequest", "SingleRequest:proceed called reqIdx:" + reqIdx);
                state = STATUS.START;
                // Any exception from fetch leaves result null, so it is treated as a failure
                // below.
                result = worker.fetch();
            } catch(Throwable t) {
            }
            if (result != null) {
                DebugLog.logDebugPair("entryChecker:ReacRequest", "SingleRequest:proceed success reqIdx:" + reqIdx);
                state = STATUS.SUCCESS;
                sendStatus(MSG.REQUEST_SUCCESS);
            } else {
                DebugLog.logDebugPair("entryChecker:ReacRequest", "SingleRequest:proceed failed reqIdx:" + reqIdx);
                state = STATUS.FAILED;
                // A canceled fetch is marked CANCELED rather than FAILED, so it never counts
                // toward allFailed, but it still posts REQUEST_FAIL.
                if (worker.isCancelled()) {
                    state = STATUS.CANCELED;
                }
                sendStatus(MSG.REQUEST_FAIL);
            }
        }

        public void cancel() {
            if (SwordSwitches.switches4 != null) {
                if (SwordProxy.proxy0Arg(this, 399367535361568L).isSupported) {
                    return;
                }
            }
            worker.cancel();
        }

        public void start() {
            if (SwordSwitches.switches4 != null) {
                if (SwordProxy.proxy0Arg(this, 399363240393767L).isSupported) {
                    return;
                }
            }
            // reportStatistics uses this start time for the winner's cost.
            startTime = System.currentTimeMillis();
            ThreadUtils2.runOnWorkerThread(() -> proceed());
        }
    }

}
