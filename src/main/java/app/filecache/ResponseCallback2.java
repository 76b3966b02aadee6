/*
 * Base callback that turns a response body into a typed result and delivers the result or an
 * error. parseAndDeliver picks the parsing by dataClass, either a constant true, the raw string or
 * Gson, and passes the outcome to deliverResult or deliverError. Both delivery paths call the
 * subclass directly when isDirectDelivery is true or the caller is already on the main thread, and
 * otherwise post to ProtocolClient.mainHandler. Posted results go through invokeOnSuccess, which
 * turns an exception thrown by onSuccess into an error delivery.
 */
package app.filecache;

import android.text.TextUtils;

import androidx.annotation.IntRange;

import com.google.gson.Gson;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.ktv.android.protocol.base.KtvProtocolUtils;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public abstract class ResponseCallback2<T> {

    /**
     * When true, posted results go to the front of the main handler queue instead of the back.
     */
    private boolean postFront;
    /**
     * Passed to onRetry by postError and changed only through setRetryCount.
     */
    protected int retryCount = 0;
    /**
     * Target type for parsing. Boolean and String get special handling in parseAndDeliver.
     */
    protected Class<T> dataClass;

    public ResponseCallback2(Class<T> dataClass) {
        this.dataClass = dataClass;
    }

    /**
     * Calls onRetry with the current retryCount, then delivers the error on the usual thread
     * rules.
     */
    public void postError(final int code, final String message, final CommentListError err, int delayedTime) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy4Arg(code, message, err, delayedTime, this, 197083165711894L).isSupported) {
            return;
        }
        onRetry(code, message, err, retryCount);
        deliverError(code, message, err);
    }

    /**
     * Told of a failure on the retry path (a callback with a retry count), before the error is
     * delivered; retryNo is the callback's retry count.
     */
    public void onRetry(int code, String message, CommentListError err, int retryNo) {
    }

    public abstract void onError(int code, String message, CommentListError err);

    public int getRetryCount() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 197074575777300L);
            if (proxyResult.isSupported) {
                return (Integer) proxyResult.result;
            }
        }
        return retryCount;
    }

    /**
     * False unless proxied or overridden. Returning true makes both delivery methods call the
     * subclass on the calling thread.
     */
    public boolean isDirectDelivery() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 197048805973014L);
            if (proxyResult.isSupported) {
                return (Boolean) proxyResult.result;
            }
        }
        return false;
    }

    public void deliverError(@IntRange(from = Integer.MIN_VALUE) final int code, final String message, final CommentListError err) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy3Arg(code, message, err, this, 197061690875409L).isSupported) {
            return;
        }
        if (isDirectDelivery()) {
            onError(code, message, err);
        } else {
            // On the main thread the error goes straight to onError. Otherwise it is posted to the
            // main handler.
            if (KtvProtocolUtils.isMainThread()) {
                onError(code, message, err);
            } else {
                ProtocolClient.mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        onError(code, message, err);
                    }
                });
            }
        }
    }

    /**
     * The direct and main-thread paths call onSuccess without the invokeOnSuccess wrapper, so an
     * exception there reaches the caller instead of becoming an error delivery.
     */
    public void deliverResult(final T data, final boolean fromNetCache) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy2Arg(data, Boolean.valueOf(fromNetCache), this, 197053100940311L).isSupported) {
            return;
        }
        if (isDirectDelivery()) {
            onSuccess(data, fromNetCache);
        } else {
            if (KtvProtocolUtils.isMainThread()) {
                onSuccess(data, fromNetCache);
            } else {
                // Runs just before a result is posted. Without the proxy its body does nothing.
                prepareDelivery();
                if (postFront) {
                    ProtocolClient.mainHandler.postAtFrontOfQueue(new Runnable() {
                        @Override
                        public void run() {
                            invokeOnSuccess(data, fromNetCache);
                        }
                    });
                } else {
                    ProtocolClient.mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            invokeOnSuccess(data, fromNetCache);
                        }
                    });
                }
            }
        }
    }

    public void parseAndDeliver(String content, final boolean fromNetCache) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy2Arg(content, Boolean.valueOf(fromNetCache), this, 197065985842706L).isSupported) {
            return;
        }
        T data;
        // A Boolean callback always gets true, whatever the content is, even when it is empty.
        if (dataClass == Boolean.class) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logInfo("[response body]: " + true);
            }
            deliverResult((T) Boolean.valueOf(true), fromNetCache);
            return;
        } else if (TextUtils.isEmpty(content)) {
            deliverResult(null, fromNetCache);
            return;
        } else if (dataClass == String.class) {
            deliverResult((T) content, fromNetCache);
            return;
        }

        String exceptionMsg = null;
        try {
            // A parse failure is reported and its message kept for the error text.
            data = new Gson().fromJson(content, dataClass);
        } catch (Exception error) {
            data = null;
            DebugLog.reportException(error);
            exceptionMsg = error.getMessage();
        }

        // A null parse result, whether from an exception or from Gson itself, becomes an error.
        // The error is tagged cache when the content came from the net cache and protocol
        // otherwise.
        if (data != null) {
            deliverResult(data, fromNetCache);
        } else {
            deliverError(
                    -15,
                    "parseContent err: " + exceptionMsg,
                    fromNetCache ? CommentListError.cache : CommentListError.protocol
            );
        }
    }

    public void setPostFront(boolean postFront) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(Boolean.valueOf(postFront), this, 197044511005717L).isSupported) {
            return;
        }
        this.postFront = postFront;
    }

    public void setRetryCount(int retryCount) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(Integer.valueOf(retryCount), this, 197078870744597L).isSupported) {
            return;
        }
        this.retryCount = retryCount;
    }

    public abstract void onSuccess(final T data, final boolean fromNetCache);

    /**
     * Catches both Exception and OutOfMemoryError from onSuccess and turns either into a protocol
     * error through deliverError.
     */
    public void invokeOnSuccess(final T data, final boolean fromNetCache) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy2Arg(data, Boolean.valueOf(fromNetCache), this, 197057395908112L).isSupported) {
            return;
        }
        try {
            onSuccess(data, fromNetCache);
        } catch (Exception ex) {
            DebugLog.logException("fatal ktvErr", ex);
            deliverError(-15, "请求服务器失败，请重试一下吧", CommentListError.protocol);
        } catch (OutOfMemoryError err) {
            DebugLog.reportException(err);
            deliverError(-15, "请求服务器失败，请重试一下吧", CommentListError.protocol);
        }
    }

    public void prepareDelivery() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 197070280810003L);
            if (proxyResult.isSupported) {
                return;
            }
        }
    }
}
