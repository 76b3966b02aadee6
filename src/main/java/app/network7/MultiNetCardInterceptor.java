/*
 * Races a request down two paths when multi-card mode is on for its URL and mobile data is
 * enabled. One path is the normal OkHttp chain; the other is a direct HttpURLConnection opened on
 * a cellular Network granted by ConnectivityManager. Whichever path first returns a Response
 * without throwing wins, and if both throw, the request goes down the chain once more. QUIC
 * requests, URLs without the mode, and devices with mobile data off use only the chain.
 * MultiNetCardCallback passes the granted Network back through a lock object shared with the
 * waiting path.
 */
package app.network7;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.LinkProperties;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import com.zaltatro.common.network.netgate.AckManager;
import com.zaltatro.common.network.networkutils.NetLog;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import com.zaltatro.common.utils.NetworkUtils;

import okio.Okio;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.URL;
import java.net.URLConnection;
import java.net.UnknownHostException;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.SocketFactory;

import okhttp3.OkHttpForkExt;
import okhttp3.Dns;
import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.internal.http.RealResponseBody;

import okio.BufferedSink;
import okio.BufferedSource;

@SuppressLint("NewApi")
/**
 * 多网卡请求拦截
 */
public class MultiNetCardInterceptor implements Interceptor {

    /**
     * Read only through null checks; when it is null, AckManager's shared context is used instead.
     */
    private Context context;

    /**
     * Runs the rest of the chain on the calling thread and logs the response when NetLog is
     * enabled; all the fallback paths end here.
     */
    @NonNull
    private Response proceedDefault(Chain chain, Request request) throws IOException {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy2Arg(chain, request, this, 565286416373303L);
            if (proxyResult.isSupported) return (Response) proxyResult.result;
        }
        Response defaultResponse = chain.proceed(request);
        if (NetLog.isEnabled()) {
            Log.d("zlx_net", "getDefaultResponse: " + defaultResponse);
        }
        return defaultResponse;
    }

    static String getTag() {
        return TAG;
    }

    /**
     * Receives the cellular Network granted by requestNetwork and wakes the waiting path through
     * the shared lock. onAvailable writes network and dns, and the waiting path reads them after
     * its wait.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private static class MultiNetCardCallback extends ConnectivityManager.NetworkCallback {

        /**
         * Null until onAvailable runs; openConnection and the Dns below use it without a null
         * check.
         */
        private Network network;
        private Dns dns;

        private final Object lock;

        MultiNetCardCallback(final Object lock) {
            this.lock = lock;
        }

        /**
         * URL# openConnection
         *
         * @param url 请求的URL
         * @return 返回请求connection
         * @throws IOException 使用Network#openConnection，抛出IO异常
         */
        URLConnection openConnection(final URL url) throws IOException {
            if (SwordSwitches.switches6 != null) {
                SwordProxyResult proxyResult = SwordProxy.proxy1Arg(url, this, 565273531471412L);
                if (proxyResult.isSupported) return (URLConnection) proxyResult.result;
            }
            // Network.openConnection binds the connection to the cellular network instead of the
            // default one.
            return network.openConnection(url);
        }

        /**
         * 给请求关联network
         */
        void applyNetwork(final Request request) throws IOException {
            if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(request, this, 565269236504115L).isSupported) return;
            // Only non-QUIC requests with a granted network get the cellular socket factory and
            // resolver. proceedOnOtherNetwork restores the factory and clears the resolver in its
            // finally block.
            if (network != null && !OkHttpForkExt.isQuicRequest(request)) {
                OkHttpForkExt.setSocketFactory(request, network.getSocketFactory());
                OkHttpForkExt.setPrivateDns(request, dns);
            } else {
                if (NetLog.isEnabled()) {
                    NetLog.log(getTag(), this + " =====> availableNetwork is null");
                }
            }

        }

        @Override
        public void onAvailable(final Network network) {
            if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(network, this, 565243466699829L).isSupported) return;
            super.onAvailable(network);
            // Stored before notify inside the same monitor, so the woken thread sees it once it
            // reacquires the lock.
            this.network = network;
            // Resolves names on the cellular network and returns every address; getAllByName
            // throws UnknownHostException when none resolve.
            dns = new Dns() {
                @Override
                public List<InetAddress> lookup(final String s) throws UnknownHostException {
                    if (SwordSwitches.switches6 != null) {
                        SwordProxyResult proxyResult = SwordProxy.proxy1Arg(s, this, 565239171732532L);
                        if (proxyResult.isSupported) return (List<InetAddress>) proxyResult.result;
                    }
                    return Arrays.asList(MultiNetCardCallback.this.network.getAllByName(s));
                }
            };
            synchronized (lock) {
                lock.notify();
            }
        }

        @Override
        public void onCapabilitiesChanged(
                final Network network,
                final NetworkCapabilities networkCapabilities
        ) {
            if (SwordSwitches.switches6 != null
                    && SwordProxy.proxy2Arg(network, networkCapabilities, this, 565264941536818L).isSupported) return;
            super.onCapabilitiesChanged(network, networkCapabilities);
        }

        @Override
        public void onLinkPropertiesChanged(final Network network, final LinkProperties linkProperties) {
            if (SwordSwitches.switches6 != null
                    && SwordProxy.proxy2Arg(network, linkProperties, this, 565260646569521L).isSupported) return;
            super.onLinkPropertiesChanged(network, linkProperties);
        }

        @Override
        public void onLosing(final Network network, final int maxMsToLive) {
            if (SwordSwitches.switches6 != null
                    && SwordProxy.proxy2Arg(network, maxMsToLive, this, 565252056634423L).isSupported) return;
            super.onLosing(network, maxMsToLive);
        }

        @Override
        public void onLost(final Network network) {
            if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(network, this, 565256351602224L).isSupported) return;
            super.onLost(network);
        }

        @Override
        public void onUnavailable() {
            if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 565247761667126L).isSupported) return;
            super.onUnavailable();
        }
    }

    /**
     * The chain path of the race, run on a pool thread; it declares Exception so it fits Callable.
     */
    private Response proceedOnDefaultNetwork(final Chain chain, final Request request)
            throws Exception {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy2Arg(chain, request, this, 565295006308401L);
            if (proxyResult.isSupported) return (Response) proxyResult.result;
        }
        return proceedDefault(chain, request);
    }

    /**
     * The cellular path: sends the request itself over a freshly requested cellular network and
     * converts the HttpURLConnection result into an OkHttp Response. It first blocks for up to
     * 5000 ms waiting for the network.
     */
    @NonNull
    private Response proceedOnOtherNetwork(final Request request) throws IOException {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(request, this, 565282121406006L);
            if (proxyResult.isSupported) return (Response) proxyResult.result;
        }
        URL url = new URL(request.url().toString());
        MultiNetCardCallback callback;

        // A new lock per call keeps concurrent requests from waking each other.
        Object lock = new Object();
        Context ctx = context != null ? context : AckManager.getInstance().getContext();
        ConnectivityManager connectivityManager = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);

        // 请求蜂窝网络，最多等待5秒
        callback = new MultiNetCardCallback(lock);
        // Each call registers its own callback; the finally block below unregisters it after the
        // connection attempt.
        connectivityManager.requestNetwork(cellularRequest, callback);

        try {
            synchronized (lock) {
                // Returns on onAvailable's notify or after 5000 ms. An interrupt, such as
                // shutdownNow in intercept once the chain path wins, is only logged, and the
                // method carries on.
                lock.wait(5000L);
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        // Saved so the finally block can put back whatever factory the request had before
        // applyNetwork replaced it.
        SocketFactory socketFactory = OkHttpForkExt.getSocketFactory(request);
        callback.applyNetwork(request);
        try {
            HttpURLConnection conn = (HttpURLConnection) callback.openConnection(url);

            Headers headers = request.headers();
            for (int i = 0, size = headers.size(); i < size; i++) {
                conn.addRequestProperty(headers.name(i), headers.value(i));
            }
            // HttpURLConnection rejects methods it does not know, such as PATCH, by throwing
            // ProtocolException.
            conn.setRequestMethod(request.method());

            // The body's media type replaces any Content-Type copied from the headers above,
            // because setRequestProperty overwrites earlier values.
            if (request.body() != null) {
                MediaType mediaType = request.body().contentType();
                if (mediaType != null) {
                    conn.setRequestProperty(CONTENT_TYPE, mediaType.toString());
                }

                conn.setDoOutput(true);
                OutputStream outputStream = conn.getOutputStream();
                BufferedSink sink = Okio.buffer(Okio.sink(outputStream));
                request.body().writeTo(sink);
                sink.flush();
                outputStream.close();
            }

            final int responseCode = conn.getResponseCode();

            // The status code and reason phrase come from the connection; the protocol is set to
            // HTTP_2.
            Response.Builder builder = new Response
                    .Builder()
                    .request(request)
                    .protocol(Protocol.HTTP_2)
                    .code(responseCode)
                    .message(conn.getResponseMessage());

            // 获取头部
            Map<String, List<String>> responseHeaders  = conn.getHeaderFields();
            for (Map.Entry<String, List<String>> entry : responseHeaders.entrySet()) {
                String key = entry.getKey();
                List<String> value = entry.getValue();
                // HttpURLConnection keeps the status line under a null key, which the isEmpty
                // check skips. Each remaining value list is added through toString, so a header
                // with the values a and b becomes one header reading [a, b].
                if (!TextUtils.isEmpty(key) && value != null) {
                    builder.addHeader(key, value.toString());
                }
            }
            // getInputStream throws an IOException for error statuses such as 404, so such
            // responses fail this path and invokeAny keeps waiting on the chain path.
            BufferedSource bufferSource = Okio.buffer(Okio.source(conn.getInputStream()));
            ResponseBody body = new RealResponseBody(conn.getContentType(), conn.getContentLength(), bufferSource);
            builder.body(body);

            if (NetLog.isEnabled()) {
                Log.d("zlx_net", "getOtherNetCardResponse: " + builder);
            }
            return builder.build();
        } finally {
            // Runs on success and failure alike, undoing the callback registration and the request
            // changes made by applyNetwork.
            connectivityManager.unregisterNetworkCallback(callback);
            OkHttpForkExt.setSocketFactory(request, socketFactory);
            OkHttpForkExt.setPrivateDns(request, null);
        }

    }

    private Response tryOtherNetwork(final Request request) throws Exception {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(request, this, 565290711341104L);
            if (proxyResult.isSupported) return (Response) proxyResult.result;
        }
        return proceedOnOtherNetwork(request);
    }


    @Override
    public Response intercept(Chain chain) throws IOException {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(chain, this, 565277826438709L);
            if (proxyResult.isSupported) return (Response) proxyResult.result;
        }
        Request request = chain.request();
        // 使用底层quic请求
        if (OkHttpForkExt.isQuicRequest(request)) {
            return chain.proceed(request);
        }
        if (OkHttpForkExt.isOpenMultiNetCard(request.url())) {
            Context ctx = context != null ? context : AckManager.getInstance().getContext();
            // With mobile data off, no cellular path is tried.
            if (!NetworkUtils.isMobileDataEnabled(ctx)) {
                return proceedDefault(chain, request);
            }
            // A new two-thread pool per request lets both paths run at once; shutdownNow in the
            // finally block interrupts any path still running.
            ExecutorService executorService = Executors.newFixedThreadPool(2);
            Callable<Response> defaultCall = () -> proceedOnDefaultNetwork(chain, request);
            Callable<Response> otherCall = () -> tryOtherNetwork(request);
            // invokeAny blocks until one callable returns normally and gives back its Response; if
            // both throw, it throws ExecutionException into the catch.
            try {
                // 从两个 Callable 中获取最先完成的那个
                return executorService.invokeAny(Arrays.asList(defaultCall, otherCall));
            } catch (Exception e) {
                // Any failure of the race, including an interrupt of this thread, falls through to
                // the sequential chain call at the end.
                e.printStackTrace();
            } finally {
                // 中断未完成的请求
                executorService.shutdownNow();
            }
        } else {
            return proceedDefault(chain, request);
        }
        return proceedDefault(chain, request);
    }

    private static final String TAG = "e";

    private static final String CONTENT_TYPE = "Content-Type";

    /**
     * Asks for a network with cellular transport and internet capability; it is built once and
     * shared by every request.
     */
    @SuppressLint("NewApi")
    private static final NetworkRequest cellularRequest =
            new NetworkRequest.Builder()
                    .addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR)
                    .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET).build();

}
