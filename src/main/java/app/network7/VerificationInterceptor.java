/*
 * Handles responses that carry an SSA-CODE header, for requests OkHttpForkExt marks as
 * SSA-capable. verifyResponse runs one verification at a time through an OnVerificationListener,
 * then resends the request with the listener's extra headers. A ReentrantLock makes one thread the
 * verifier while other threads block until it finishes; they resend only if the shared
 * AtomicBoolean says verification passed. verifyResponse takes the lock and verify releases it, so
 * the two must be called in that order. Each attempt also needs a RequestRateLimiter permit and
 * either SSA enabled or a whitelisted URL key.
 */
package app.network7;

import com.zaltatro.common.network.intercept.OnVerificationListener;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.io.IOException;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import netutil.UrlUtils;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class VerificationInterceptor implements Interceptor {

    /**
     * A single shared instance, so the lock, flag and listener are common to every chain that uses
     * getInstance.
     */
    private static class InstanceHolder {
        static VerificationInterceptor INSTANCE = new VerificationInterceptor();
    }

    public static VerificationInterceptor getInstance() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(null, 565307891210292L);
            if (proxyResult.isSupported)
                return (VerificationInterceptor) proxyResult.result;
        }
        return InstanceHolder.INSTANCE;
    }

    /**
     * Looks up the UrlUtils.toKey form of the URL in the whitelist set.
     */
    private boolean isWhitelisted(String md5) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(md5, this, 565329366047281L);
            if (proxyResult.isSupported)
                return (boolean) proxyResult.result;
        }
        return whitelist.contains(md5);
    }

    private final Set<String> whitelist = new HashSet<>();

    private final Lock lock = new ReentrantLock();

    public Lock getLock() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 565333661014578L);
            if (proxyResult.isSupported)
                return (Lock) proxyResult.result;
        }
        return lock;
    }

    private boolean ssaEnabled = false;

    /**
     * Outcome of the latest verification; it is reset to false before each attempt and read by
     * threads that waited on the lock.
     */
    private final AtomicBoolean verified = new AtomicBoolean(false);

    private OnVerificationListener listener;

    public OnVerificationListener getListener() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 565355135851063L);
            if (proxyResult.isSupported)
                return (OnVerificationListener) proxyResult.result;
        }
        return listener;
    }

    public boolean isVerified() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 565337955981875L);
            if (proxyResult.isSupported)
                return (boolean) proxyResult.result;
        }
        return verified.get();
    }

    /**
     * Precondition: the caller holds lock, because the finally block unlocks it on every return,
     * and ReentrantLock.unlock throws IllegalMonitorStateException otherwise. A rate-limit or
     * whitelist rejection returns false without calling the listener, leaving verified as reset.
     */
    public boolean verify(String url, String code, OnVerificationListener listener) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy3Arg(url, code, listener, this, 565346545916469L);
            if (proxyResult.isSupported) return (boolean) proxyResult.result;
        }
        try {
            if (!RequestRateLimiter.getInstance().tryAcquire()) {
                return false;
            }

            if (!ssaEnabled && !isWhitelisted(UrlUtils.toKey(url))) {
                return false;
            }

            boolean passed = listener.onVerify(url, code);
            verified.set(passed);
            return passed;
        } finally {
            lock.unlock();
        }
    }

    public void reset() {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 565342250949172L).isSupported) return;
        verified.set(false);
    }

    public void setSsaEnabled(boolean enabled) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(enabled, this, 565316481144886L).isSupported) return;
        this.ssaEnabled = enabled;
    }

    public void setListener(OnVerificationListener listener) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(listener, this, 565350840883766L).isSupported) return;
        this.listener = listener;
    }

    private Response verifyResponse(Chain chain, Response response, String code) throws IOException {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy3Arg(chain, response, code, this, 565303596242995L);
            if (proxyResult.isSupported)
                return (Response) proxyResult.result;
        }

        Request request = chain.request();
        // tryLock fails while another thread is verifying. This thread then blocks until that
        // thread's verify unlocks, reads the result, and resends a copy of the request only if
        // verification passed; otherwise it keeps the original response.
        if (!getLock().tryLock()) {
            // another verification is running
            getLock().lock();
            boolean wasVerified = isVerified();
            getLock().unlock();
            if (wasVerified) {
                response = chain.proceed(request.newBuilder().build());
            }
            return response;
        }

        // reset
        reset();

        // verify() releases the lock
        if (!verify(request.url().toString(), code, getListener())) {
            // A failed or refused verification returns the response that carried the code.
            return response;
        }

        // Listener headers are appended with addAll, so names already present gain extra values
        // rather than being replaced.
        Headers.Builder builder = request.headers().newBuilder();
        Headers headers = getListener().getHeaders();
        if (headers != null) {
            builder.addAll(headers);
        }
        response = chain.proceed(request.newBuilder().headers(builder.build()).build());
        String newCode = response.headers().get("SSA-CODE");
        // A new SSA-CODE on the resent response starts another round, which again needs the lock
        // and a rate-limit permit; the cap of 10 permits per 10 minutes limits how often this
        // repeats.
        if (newCode != null) {
            response = verifyResponse(chain, response, newCode);
        }

        return response;
    }


    @Override
    public Response intercept(Chain chain) throws IOException {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(chain, this, 565299301275698L);
            if (proxyResult.isSupported) {
                return (Response) proxyResult.result;
            }
        }
        Request request = chain.request();
        Response response = chain.proceed(request);

        // Requests not marked for SSA return their first response untouched, even if it carries a
        // code.
        if (!okhttp3.OkHttpForkExt.isSupportSSA(request)) {
            return response;
        }

        String code = response.headers().get("SSA-CODE");
        if (code == null) {
            return response;
        }

        return verifyResponse(chain, response, code);
    }
}
