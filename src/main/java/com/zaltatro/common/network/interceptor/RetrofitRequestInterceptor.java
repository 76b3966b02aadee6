/*
 * OkHttp interceptor that, for each call, builds a timing listener, tracks the request in the
 * loading queue for the foreground process, blocks calls that offline mode or core-only mode
 * forbid, adds extra headers, and wraps the response body so the download size is reported when
 * the body is closed. Reporting flows from CountingSource.close through reportFromInner and
 * notifyListener to the listener, which sends path, elapsed time and size to SandReporter.
 * Failures feed the downgrade manager when the call goes through a proxy and are rethrown
 * unchanged.
 */
package com.zaltatro.common.network.interceptor;

import android.os.SystemClock;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.zaltatro.common.network.AbTestConfig;
import com.zaltatro.common.network.KGHttpVariables;
import com.zaltatro.common.network.RequestFoManager;
import com.zaltatro.common.utils.NetworkUtils;
import com.zaltatro.common.widget.loading.RedLoadingRequestQueueManager;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.capture.RequestRecorder;
import app.context2.AppState;
import app.monitor2.NetQualityClassifier;
import app.monitor2.SandReporter;
import okio.Buffer;
import app.util6.UrlUtils;
import devops.env.DevOpsEnvironment;
import devops.env.DevOpsRequestInterceptor;
import exception.report.ErrorCodeHelper;
import galrelin.JalmeRexDowngradeMgr;

import java.io.IOException;

import javax.annotation.Nonnull;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class RetrofitRequestInterceptor implements Interceptor {
    /**
     * Receives the outcome of one request; stackId ties the report to the call's stack hash.
     */
    interface RequestListener {
        void onReport(int resultCode, long downloadSize, String stackId);
    }

    /**
     * Package-private entry used by CountingSource, which cannot reach the private notifyListener.
     */
    void reportFromInner(RequestListener listener, String stackId,
                         long downloadSize) {
        notifyListener(listener, stackId, downloadSize);
    }

    /**
     * 将Request的body读出来
     */
    private String requestBodyToString(Request request) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult swordResult = SwordProxy.proxy1Arg(request, this, 393754013021733L);
            if (swordResult.isSupported) {
                return (String) swordResult.result;
            }
        }

        if (request == null) {
            return "";
        }
        // The body is written from a rebuilt copy and decoded as UTF-8; a null request or an
        // IOException while writing yields an empty string.
        Request copy = request.newBuilder().build();
        Buffer content = new Buffer();
        try {
            copy.body().writeTo(content);
        } catch (IOException e) {
            return "";
        }
        return content.readUtf8();//Request类型解析
    }

    // 包装中间处理类，监听流量数据。
    private ResponseBody wrapResponseBody(RequestListener listener, String stackId,
                                          ResponseBody responseBody) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult swordResult = SwordProxy.proxy3Arg(listener, stackId, responseBody, this, 393758307989030L);
            if (swordResult.isSupported) {
                return (ResponseBody) swordResult.result;
            }
        }

        return new CountingResponseBody(this, responseBody, listener, stackId);
    }

    // 根据url 创建对应的RequestListener，如果为非核心请求，则抛出异常。
    @Nullable
    private RequestListener createRequestListener(final String url) throws IOException {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult swordResult = SwordProxy.proxy1Arg(url, this, 393766897924128L);
            if (swordResult.isSupported) {
                return (RequestListener) swordResult.result;
            }
        }
        if (url == null) {
            return null;
        }
        // Start time is taken when the listener is created, before the call proceeds, so the
        // reported duration runs until the body is closed or found to be absent.
        final long startTime = SystemClock.elapsedRealtime();
        final String path = UrlUtils.stripQuery(url);
        // In core-only mode any path outside the core list fails here; the IOException passes
        // through intercept's catch, so proxied calls still count it as a network error.
        if (AbTestConfig.getInstance().isCoreOnly() && !AbTestConfig.getInstance().isCoreRequest(path)) {
            throw new IOException("is not core request");
        }
        return new RequestListener() {
            @Override
            public void onReport(int resultCode, long readSize,
                                 String stackId) {
                if (SwordSwitches.switches4 != null) {
                    SwordProxyResult swordResult = SwordProxy.proxy3Arg(resultCode, readSize, stackId, this, 393741128119842L);
                    if (swordResult.isSupported) {
                        return;
                    }
                }
                // Elapsed milliseconds are narrowed to int; a listener created at 1000 and
                // reporting at 1350 sends 350.
                int vending = (int) (SystemClock.elapsedRealtime() - startTime);
                SandReporter.getInstance().report(path, resultCode, vending,
                        readSize, "", "", stackId);
            }
        };
    }

    // 通知数据下载完毕
    private void notifyListener(RequestListener listener, String stackId,
                                long downloadSize) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult swordResult = SwordProxy.proxy3Arg(listener, stackId, downloadSize, this, 393762602956327L);
            if (swordResult.isSupported) {
                return;
            }
        }
        // A null listener, which a null URL produces, is skipped, and exceptions from the report
        // are swallowed so they cannot break stream closing. The result code is always 0 here.
        if (listener != null) {
            try {
                listener.onReport(0, downloadSize, stackId);
            } catch (Exception e) {
            }
        }
    }

    @Override
    @Nonnull
    public Response intercept(Chain chain) throws IOException {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult swordResult = SwordProxy.proxy1Arg(chain, this, 393749718054436L);
            if (swordResult.isSupported) {
                return (Response) swordResult.result;
            }
        }
        Request request = chain.request();
        if (DevOpsEnvironment.isEnabled()) {
            request = DevOpsRequestInterceptor.rewriteRequest(request);
        }
        final String url = request.url().toString();
        // Proxy use is judged on the possibly rewritten request and decides whether success
        // resets, and failure notifies, the downgrade manager.
        boolean useProxy = okhttp3.OkHttpForkExt.getRequestProxy(request) != null;
        RequestListener listener = null;
        Response response = null;
        RedLoadingRequestQueueManager.Item mItem = null;
        try {
            listener = createRequestListener(url);
            // Only the foreground process registers the URL with the loading queue; the finally
            // block finishes the item on success and failure alike.
            if (AppState.isForeProcess()) {
                mItem = new RedLoadingRequestQueueManager.Item(url);
                RedLoadingRequestQueueManager.getInstance().add(mItem.getKey());
            }
            // Offline mode blocks the call only when retry is disabled and RequestFoManager says
            // this URL needs the online check.
            if (!KGHttpVariables.getInstance().isRetryEnabled() && RequestFoManager.INSTANCE.shouldCheckOnline(url) && NetworkUtils.isOfflineMode(AppState.getContext())) {
                throw new IOException("network is offline-mode");
            }
            String stackId = okhttp3.OkHttpForkExt.getStackHash(chain.call());
            boolean ignoreUrl = NetQualityClassifier.shouldIgnore(url);//是否忽略
            okhttp3.OkHttpForkExt.setIgnoreUrl(request.url(), ignoreUrl);
            // Extra headers are added only for URLs that NetQualityClassifier does not ignore and
            // for calls that carry a stack hash; KG-Rec is sent for network types below 3, so type
            // 2 adds the header value "2".
            if (!ignoreUrl && !TextUtils.isEmpty(stackId)) {
                Headers.Builder marginBuilder = request.headers().newBuilder();
                if (KGHttpVariables.getInstance().isGzipEnabled()) {
                    marginBuilder.add("KG-THash", stackId);
                }
                if (KGHttpVariables.getInstance().getNetworkType() < 3) {
                    marginBuilder.add("KG-Rec", String.valueOf(KGHttpVariables.getInstance().getNetworkType()));
                }
                request = request.newBuilder().headers(marginBuilder.build()).build();
            }
            response = chain.proceed(request);
            ResponseBody body = response.body();
            // With a body, the size is reported later when its counting source closes; without
            // one, a zero size is reported at once.
            if (body != null) {
                response = response.newBuilder().body(wrapResponseBody(listener, stackId, body)).build();
            } else {
                notifyListener(listener, stackId, 0);
            }
            if (useProxy) {
                JalmeRexDowngradeMgr.getInstance().resetDowngrade();
            }
            //收集中间数据
            if (RequestRecorder.isEnabled()) {
                // Only POST and GET are recorded, and only POST also records its body text.
                if ("POST".equals(request.method())) {
                    RequestRecorder.record(url, "", requestBodyToString(request));
                } else if ("GET".equals(request.method())) {
                    RequestRecorder.record(url, "", "");
                }
            }
        } catch (Exception e) {
            // The error code is computed for every failure but used only for proxied calls; the
            // original exception is rethrown.
            int errorCode = ErrorCodeHelper.getErrorCode(e);
            if (useProxy) {
                JalmeRexDowngradeMgr.getInstance().onNetError(errorCode);
            }
            throw e;
        } finally {
            if (mItem != null) {
                mItem.finish();
            }
        }
        return response;
    }
}
