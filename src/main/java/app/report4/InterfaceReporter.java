/*
 * Reports the outcome and duration of one interface call as a single timed APM event tagged with
 * the call's URL. A TimedEvent starts at creation, so the recorded duration runs from create to
 * the first report. TimedEvent sends at most once, so only the first of reportResult, reportStage,
 * reportError and reportStart actually sends. A result stored earlier with setResult, unless it
 * was marked forced, replaces the code that any later report call would choose.
 */
package app.report4;

import com.zaltatro.common.apm.ApmMgrDelegate;
import com.zaltatro.common.network.NetworkErrorUtil;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.net.SocketTimeoutException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeoutException;

// 接口调用上报器
public final class InterfaceReporter {

    private final TimedEvent event;

    private final String url;

    /**
     * The three result fields are written by setResult and read by the report methods. They are
     * volatile so that a result set on one thread is seen by a report made on another.
     */
    private volatile int resultCode;

    /**
     * When true, the stored result is ignored and each report method falls back to its own code.
     */
    private volatile boolean forced;

    private volatile boolean hasResult;

    private InterfaceReporter(String event, String url) {
        this.event = TimedEvent.start(event);
        // A null URL becomes empty, because TimedEvent.report skips extras whose value is null.
        this.url = url == null ? "" : url;
    }

    // 创建接口上报器实例
    public static InterfaceReporter create(String event, String url) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(event, url, null, 530385511606321L);
            if (result.isSupported) {
                return (InterfaceReporter) result.result;
            }
        }
        return new InterfaceReporter(event, url);
    }

    // 设置接口调用结果
    public void setResult(int code, boolean reset) {
        // If the proxy switch is set and the proxy handles the call, the body below is skipped.
        if (SwordSwitches.switches6 != null && SwordProxy.proxy2Arg(code, reset, this, 530389806573618L).isSupported) {
            return;
        }
        this.resultCode = code;
        this.forced = reset;
        this.hasResult = true;
    }

    // 根据结果上报
    public void reportResult(int apmCode, int errCode) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy2Arg(apmCode, errCode, this, 530394101540915L).isSupported) {
            return;
        }
        boolean combined;
        // A stored, unforced result always reports failure, with that result as the code, whatever
        // the arguments say.
        if (this.hasResult && !this.forced) {
            combined = false;
            reportEvent(combined, String.valueOf(this.resultCode));
        } else {
            // Example with no stored result: apmCode 1 reports success with code 0. apmCode 3 with
            // errCode 0 reports failure with code 3. apmCode 3 with errCode 12 reports failure
            // with code 12.
            combined = apmCode == 1;
            reportEvent(combined, String.valueOf(combined ? 0 : (errCode == 0 ? apmCode : errCode)));
        }
    }

    public void reportStage() {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 530398396508212L).isSupported) {
            return;
        }
        // Sends code 5 as a failure, unless a stored result replaces it.
        reportCode(String.valueOf(5));
    }

    // 上报错误信息
    public void reportError(Throwable throwable) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(throwable, this, 530406986442806L).isSupported) {
            return;
        }
        // 判断错误类型
        int errorCode = ((throwable instanceof TimeoutException) || (throwable instanceof SocketTimeoutException)) ? 7 : 8;
        String errorCodeStr = String.valueOf(errorCode);
        // 若异常可识别，则尝试映射为错误码
        if (throwable instanceof Exception) {
            try {
                String mappedCode = ApmMgrDelegate.getInstance().mapErrorCode(NetworkErrorUtil.getErrorType((Exception) throwable));
                if (mappedCode != null && mappedCode.length() > 0 && !"未知错误".equals(mappedCode)) {
                    errorCodeStr = mappedCode;
                }
            } catch (Throwable ignore) {
            }
        }
        reportCode(errorCodeStr);
    }

    public void reportStart() {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 530402691475509L).isSupported) {
            return;
        }
        // Sends code 1 as a failure, unless a stored result replaces it.
        reportCode(String.valueOf(1));
    }

    // 根据错误码上报事件
    private void reportCode(String defaultCode) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(defaultCode, this, 530411281410103L).isSupported) {
            return;
        }
        String apmCode = defaultCode;
        // Every reportCode caller ends up reporting failure. Only the code differs, and an
        // unforced stored result takes priority over it.
        if (this.hasResult && !this.forced) {
            apmCode = String.valueOf(this.resultCode);
        }
        reportEvent(false, apmCode);
    }

    // 上报事件及耗时
    private void reportEvent(boolean success, String code) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy2Arg(success, code, this, 530415576377904L).isSupported) {
            return;
        }
        try {
            Map<String, String> extra = new HashMap<>();
            // 添加耗时信息
            extra.put("datetime", String.valueOf(this.event.elapsedMillis()));
            // 添加接口URL信息
            extra.put("interfaceurl", this.url);
            this.event.report(success, code, extra);
        } catch (Throwable ignore) {
        }
    }
}
