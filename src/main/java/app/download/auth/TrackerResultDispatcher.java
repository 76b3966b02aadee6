/*
 * Keeps one process-wide list of URL result processors and runs them against each lookup result.
 * addProcessor registers a processor once. dispatchResult copies the list under the instance lock
 * and skips any processor that is no longer registered. It calls processUrlResult outside the lock
 * when the error code is among the processor's declared codes, or the result has a positive sample
 * rate, and the processor allows the error string. Each call is timed, and results that were
 * changed or slow are logged.
 */
package app.download.auth;

import android.os.SystemClock;

import com.zaltatro.common.filemanager.protocol.CommNetSongUrlInfo;
import com.zaltatro.common.filemanager.protocol.UrlRequestor;
import com.zaltatro.common.filemanager.protocol.processor.ITrackerResultProcessor;
import com.zaltatro.framework.service.util.PlayerLogger;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.ArrayList;
import java.util.List;

public class TrackerResultDispatcher {

    /**
     * The holder class is loaded on the first getInstance call, which gives a lazily created
     * singleton without explicit locking.
     */
    private static class InstanceHolder {
        private final static TrackerResultDispatcher instance = new TrackerResultDispatcher();

        static TrackerResultDispatcher getInstance() {
            return instance;
        }
    }

    private TrackerResultDispatcher() {
        super();
    }

    /**
     * Guarded by this instance's lock in addProcessor and dispatchResult.
     */
    private List<ITrackerResultProcessor> processors = new ArrayList<ITrackerResultProcessor>();

    private boolean containsType(int[] errorCodes, int e) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy2Arg(errorCodes, e, this, 501613526797358L);
            if (proxyResult.isSupported) {
                return (Boolean) proxyResult.result;
            }
        }
        // A linear scan; a null array matches no code.
        if (errorCodes != null) {
            for (int code : errorCodes) {
                if (code == e) {
                    return true;
                }
            }
        }
        return false;
    }

    public static TrackerResultDispatcher getInstance() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(null, 501592051960873L);
            if (proxyResult.isSupported) {
                return (TrackerResultDispatcher) proxyResult.result;
            }
        }
        return InstanceHolder.getInstance();
    }

    public synchronized void addProcessor(ITrackerResultProcessor processor) {
        if (SwordSwitches.switches5 != null) {
            if (SwordProxy.proxy1Arg(processor, this, 501596346928170L).isSupported) {
                return;
            }
        }
        // contains compares with equals, so a processor equal to one already registered is not
        // added again.
        if (!processors.contains(processor)) {
            processors.add(processor);
        }
    }

    public void dispatchResult(UrlRequestor requestor, CommNetSongUrlInfo info, int errorCode, String allowError) {
        if (SwordSwitches.switches5 != null) {
            if (SwordProxy.proxy4Arg(requestor, info, errorCode, allowError, this, 501609231830061L).isSupported) {
                return;
            }
        }
        ITrackerResultProcessor[] processArray;

        synchronized (this) {
            // Copying under the lock lets processors run without holding it, so a slow processor
            // does not block addProcessor.
            processArray = processors.toArray(new ITrackerResultProcessor[0]);
        }
        int count = processArray.length;
        for (int i = 0; i < count; i++) {
            ITrackerResultProcessor processor = processArray[i];

            // 处理器可能已被移除，处理过程本身不持锁
            synchronized (this) {
                // A null requestor makes every processor be skipped, because the check sits inside
                // the loop.
                if (!processors.contains(processor) || requestor == null) {
                    continue;
                }
            }
            // Example: AudioPolicyUrlProcessor declares {3, 4}, yet errorCode 2 still reaches it
            // when info.getSampleRate() is above 0.
            if ((containsType(processor.getErrorCodes(), errorCode) || info.getSampleRate() > 0)
                    && processor.isAllowed(allowError)) {
                long start = SystemClock.elapsedRealtime();
                // Processors run in registration order, and each one sees any change that an
                // earlier one made to info.
                boolean changed = processor.processUrlResult(requestor, info, errorCode);
                long cost = SystemClock.elapsedRealtime() - start;
                if (changed) {
                    PlayerLogger.logSimple("UrlRequestor", "changed by " + processor.getClass().getName() + ", cost: " + cost);
                } else if (cost > 1000) {
                    PlayerLogger.logSimple("UrlRequestor", processor.getClass().getName() + " slow, cost: " + cost);
                }
            }
        }
    }
}
