/*
 * Watches OkHttp request timings to judge whether the network is weak and publishes a level for
 * it. intercept records each request outside the whitelist in a shared queue holding the latest
 * 200. Before and after the call, it asks scheduleCheck to post one check two seconds later to a
 * Handler on AckManager's work looper. That check counts requests that started 2 to 10 seconds
 * earlier, treats those over 2 seconds as slow, and turns the counts into a level. The level goes
 * to the registered WeakNetStateCallback and to the static KGOKHttpClientExt.isWeakNetState flag.
 * All state is static, so every interceptor instance feeds the same records and the same check.
 */
package com.zaltatro.common.network.intercept;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import com.zaltatro.common.network.NetBaseCallbacks;
import com.zaltatro.common.network.netgate.AckManager;
import com.zaltatro.common.network.networkutils.NetLog;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.io.IOException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.atomic.AtomicBoolean;

import okhttp3.Interceptor;
import okhttp3.KGOKHttpClientExt;
import okhttp3.Request;
import okhttp3.Response;

import org.apache.http.conn.ConnectTimeoutException;

/**
 * 弱网检测拦截器（OkHttp）
 */
public class WeakNetworkInterceptor implements Interceptor {
    // 虚假超时，认为超过n秒为慢请求
    private static final long MOCK_TIME_OUT_TIME = 2 * 1000L;
    private static final int MAX_REQUEST_RECORD_NUM = 200;
    /**
     * When false, intercept passes every request straight through without tracking it.
     */
    private static boolean enabled = true;
    // 记录最近的 200 条请求
    private static final BoundedQueue<TrackedRequest> requestRecords = new BoundedQueue<>(MAX_REQUEST_RECORD_NUM);
    private static final String TAG = "weak_net";
    // 防止频繁调度定时器
    private static final AtomicBoolean checkScheduled = new AtomicBoolean(true);
    // 白名单 host
    private static final CopyOnWriteArrayList<String> whitelist = new CopyOnWriteArrayList<String>() {{
        // Entries are matched as substrings of the whole URL, so a request whose URL contains one
        // anywhere passes through untracked.
        add("127.0.0.1");
    }};

    /**
     * Set through setStateCallback, and read on the work looper's thread at each check.
     */
    private static WeakNetStateCallback stateCallback;

    /**
     * Runs checks one at a time on AckManager's work looper, away from the request threads.
     * Message code 1 is the only one it handles.
     */
    private static final Handler weakCheckHandler = new Handler(AckManager.getInstance().getWorkLooper()) {
        /**
         * 统计 2~10 秒前开始的请求中耗时超过 2s 的个数，并据此计算弱网等级
         */
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                long currentTime = SystemClock.elapsedRealtime();
                long lastStartTime = Long.MIN_VALUE;
                TrackedRequest lastRequest = null;
                int checkReqCnt = 0;
                int weakReqCnt = 0;

                // The queue's iterator tolerates records being added or evicted by request threads
                // during this walk.
                Iterator<TrackedRequest> iterator = requestRecords.iterator();
                while (iterator.hasNext()) {
                    TrackedRequest record = iterator.next();
                    // isQuick reads the raw duration field, so requests still in flight
                    // (Long.MAX_VALUE) and failed ones are never skipped here.
                    if (record.isQuick()) continue; // 跳过耗时小于 5ms 的请求

                    // The request with the newest start time is kept, to decide below whether the
                    // whole history can be dropped.
                    if (record.getStartTime() > lastStartTime) {
                        lastStartTime = record.getStartTime();
                        lastRequest = record;
                    }

                    // Example: a request started 3 s ago is counted, one started 1 s ago is too
                    // recent to judge, and one started 12 s ago is too old.
                    boolean isWithinWindow = (currentTime - record.getStartTime() < 10 * 1000L)
                            && (currentTime - record.getStartTime() >= 2 * 1000L);

                    if (isWithinWindow) {
                        checkReqCnt++;
                        // getDuration returns the recorded time for a finished request, the time
                        // elapsed so far for one still running, and Long.MAX_VALUE - 1 for a
                        // failed one. So a failure, or a request running longer than 2 s, counts
                        // as slow.
                        if (record.getDuration() > MOCK_TIME_OUT_TIME) {
                            weakReqCnt++;
                        }
                    }
                }

                // 最近一次请求已完成且耗时正常，则清空记录
                if (lastRequest != null && lastRequest.completed && (lastRequest.getDuration() < MOCK_TIME_OUT_TIME)) {
                    // Dropping the history lets a single fast completion bring the level back to 1
                    // at once, instead of waiting for slow records to age out of the window.
                    requestRecords.clear();
                    checkReqCnt = 0;
                    weakReqCnt = 0;
                    if (NetLog.isLogEnabled()) {
                        Log.d(TAG, "weakCheck last request is OK, clear all record");
                    }
                }

                if (NetLog.isLogEnabled()) Log.d(TAG, "weakCheck checkReqNum size: " + checkReqCnt + " weakReqNum: " + weakReqCnt);

                // 按慢请求个数分级：0 个为 1，少于一半为 3，不少于一半为 4
                int weakLevel = calcWeakLevel(weakReqCnt, checkReqCnt);

                // Levels 3 and 4 are reported as weak. The callback runs on every check, not only
                // when the level changes.
                if (stateCallback != null) {
                    stateCallback.onWeakStateChanged(weakLevel, weakLevel >= 3);
                }
                KGOKHttpClientExt.isWeakNetState = weakLevel >= 3;
            }
        }

        private int calcWeakLevel(int weakReqCnt, int checkReqCnt) {
            if (SwordSwitches.switches6 != null) {
                SwordProxyResult result = SwordProxy.proxy2Arg(weakReqCnt, checkReqCnt, this, 565385200622646L);
                if (result.isSupported) {
                    return (Integer) result.result;
                }
            }
            // Uses integer division. Example: 10 checked and 3 slow gives 3 < 5, so level 3; 5
            // slow gives level 4; 3 checked and 1 slow gives 1 < 1, false, so level 4. With no
            // slow requests the level is 1.
            return weakReqCnt >= 1 ? (weakReqCnt < checkReqCnt / 2 ? 3 : 4) : (weakReqCnt == 0 ? 1 : 2);
        }

    };

    /**
     * Each construction copies the application Context from AckManager's callbacks into
     * KGOKHttpClientExt when one is available. Otherwise the earlier value stays.
     */
    public WeakNetworkInterceptor() {
        // 给 KGOKHttpClientExt 提供应用 Context
        NetBaseCallbacks netCallBack = AckManager.getNetBaseCallbacks();
        if (netCallBack != null) {
            Context context = netCallBack.getContext();
            if (context != null) {
                KGOKHttpClientExt.appContext = context.getApplicationContext();
            }
        }
    }


    /**
     * 启动定时检查（防抖）
     */
    private void scheduleCheck() {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 565428150296624L).isSupported) {
            return;
        }
        // checkScheduled starts true. Only the caller that flips it from true to false goes on, so
        // concurrent callers skip instead of posting twice. It is set back to true afterwards so
        // later calls can schedule again.
        if (checkScheduled.getAndSet(false)) {
            // A check already pending is left alone. A burst of requests therefore leads to one
            // check two seconds after the first of them, not one check per request.
            if (!weakCheckHandler.hasMessages(1)) {
                if (NetLog.isLogEnabled()) {
                    Log.d(TAG, "weakCheck start check SEND.... ");
                }
                weakCheckHandler.sendEmptyMessageDelayed(1, 2000L);
            }
            checkScheduled.set(true);
        }
    }

    // 状态回调接口
    public interface WeakNetStateCallback {
        void onWeakStateChanged(int level, boolean isWeak);
    }

    /**
     * Replaces any earlier callback; passing null stops notifications.
     */
    public static void setStateCallback(WeakNetStateCallback callback) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(callback, null, 565432445263921L).isSupported) {
            return;
        }
        stateCallback = callback;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(chain, this, 565423855328823L);
            if (result.isSupported) {
                return (Response) result.result;
            }
        }
        Request request = chain.request();
        if (!enabled) return chain.proceed(request);

        // 白名单检查
        String url = request.url().toString();
        if (TextUtils.isEmpty(url)) return chain.proceed(request);

        for (String host : whitelist) {
            if (url.contains(host)) {
                return chain.proceed(request);
            }
        }

        // The record is added before the call, so a request that hangs is visible to checks while
        // it runs.
        TrackedRequest trackedReq = new TrackedRequest();
        requestRecords.add(trackedReq);
        try {
            // 开始记录请求
            {
                if (NetLog.isLogEnabled()) {
                    Log.d(TAG, "start----> " + url);
                }

                // Scheduling before proceed ensures a check runs even if the call never returns.
                // The finally block schedules again after success or any exception, so this
                // request's outcome is picked up about two seconds later.
                scheduleCheck();
                Response response = chain.proceed(request);

                // Only calls that succeed reach here. An IOException of any other type leaves the
                // record uncompleted with no duration, so its getDuration keeps growing from its
                // start time.
                trackedReq.recordDuration();
                trackedReq.markCompleted();
                return response;
            }

        } catch (UnknownHostException | ConnectTimeoutException | SocketTimeoutException | SocketException e) {
            // These network errors mark the record failed so it counts as slow, then the same
            // exception is rethrown to the caller.
            trackedReq.markFailed();
            throw e;
        } finally {
            // 请求结束后再次触发检查
            scheduleCheck();
        }
    }

    // 容量固定的队列，满时丢弃最早的元素
    private static class BoundedQueue<E> extends LinkedBlockingQueue<E> {
        private final int capacity;

        public BoundedQueue(int capacity) {
            super(capacity);
            this.capacity = capacity;
        }

        /**
         * When the queue is full, its head is evicted first, so a new record never fails for lack
         * of space; the plain LinkedBlockingQueue add would throw IllegalStateException.
         * synchronized keeps the size check and the insert together between add and put.
         */
        @Override
        public synchronized boolean add(E e) {
            if (SwordSwitches.switches6 != null) {
                SwordProxyResult result = SwordProxy.proxy1Arg(e, this, 565389495589943L);
                if (result.isSupported) {
                    return (Boolean) result.result;
                }
            }
            if (size() >= capacity) {
                poll(); // 移除头部元素
            }
            return super.add(e);
        }

        @Override
        public synchronized void put(E e) {
            if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(e, this, 565393790557744L).isSupported) {
                return;
            }
            if (size() >= capacity) {
                poll();
            }
            try {
                super.put(e);
            } catch (InterruptedException ex) {
                // Restores the interrupt flag; the element is not added in that case.
                Thread.currentThread().interrupt();
            }
        }
    }

    // 单个请求的开始时间与耗时
    private static class TrackedRequest {
        /**
         * elapsedRealtime is monotonic and keeps counting through deep sleep, so durations are
         * unaffected by wall-clock changes.
         */
        private final long startTime; // 标记请求开始执行的时间
        private long duration; // 请求耗时，未记录时为 Long.MAX_VALUE
        private boolean completed = false;

        public TrackedRequest() {
            this.startTime = SystemClock.elapsedRealtime();
            this.duration = Long.MAX_VALUE;
        }


        // 记录请求耗时
        public void recordDuration() {
            if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 565406675459635L).isSupported) {
                return;
            }
            this.duration = SystemClock.elapsedRealtime() - startTime;
        }

        // 获取请求耗时
        public long getDuration() {
            if (SwordSwitches.switches6 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 565402380492338L);
                if (result.isSupported) {
                    return (Long) result.result;
                }
            }
            // A request with no recorded duration reports its time since start, so one still in
            // flight looks slower at each check.
            if (duration != Long.MAX_VALUE) return duration;
            return SystemClock.elapsedRealtime() - startTime;
        }


        // 获取请求开始时间
        public long getStartTime() {
            if (SwordSwitches.switches6 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 565398085525041L);
                if (result.isSupported) {
                    return (Long) result.result;
                }
            }
            return startTime;
        }

        // 耗时小于 5ms 视为快速请求
        public boolean isQuick() {
            if (SwordSwitches.switches6 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 565419560361526L);
                if (result.isSupported) {
                    return (Boolean) result.result;
                }
            }
            return this.duration < 5;
        }

        public void markFailed() {
            if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 565415265394229L).isSupported) {
                return;
            }
            // Long.MAX_VALUE - 1 differs from the unrecorded sentinel, so getDuration returns this
            // huge value instead of the elapsed time, and the request always counts as slow.
            this.duration = Long.MAX_VALUE - 1;
        }

        public void markCompleted() {
            if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 565410970426932L).isSupported) {
                return;
            }
            completed = true;
        }

        @Override
        public String toString() {
            return "TrackedRequest{ NowToStartTime=" + (SystemClock.elapsedRealtime() - startTime) + " reqDone: " + completed + " duration: " + getDuration();
        }
    }
}
