/*
 * Reads per-request connect, read and write timeouts in milliseconds through OkHttpForkExt and
 * hands each positive one to the chain's matching with...Timeout call. Zero or negative values are
 * skipped, and the request then proceeds unchanged.
 */
package app.network7;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpForkExt;
import okhttp3.Request;
import okhttp3.Response;

public final class TimeoutInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(chain, this, 565380905655349L);
            if (proxyResult.isSupported) {
                return (Response) proxyResult.result;
            }
        }

        Request request = chain.request();

        // The long is narrowed to int, keeping its low 32 bits, so a value above Integer.MAX_VALUE
        // may come out negative and be skipped.
        int connectTimeout = (int) OkHttpForkExt.getConnectTimeout(request);

        if (connectTimeout > 0) {
            chain.withConnectTimeout(connectTimeout, TimeUnit.MILLISECONDS);
        }

        int readTimeout = (int) OkHttpForkExt.getReadTimeout(request);

        if (readTimeout > 0) {
            chain.withReadTimeout(readTimeout, TimeUnit.MILLISECONDS);
        }

        int writeTimeout = (int) OkHttpForkExt.getWriteTimeout(request);

        if (writeTimeout > 0) {
            chain.withWriteTimeout(writeTimeout, TimeUnit.MILLISECONDS);
        }

        return chain.proceed(request);
    }

}
