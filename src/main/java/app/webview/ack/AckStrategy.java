/*
 * Rewrites a page URL onto one of its configured ack hosts, and reloads on the next host when the
 * load fails or shows no progress in time. getAckUrl records the requested URL, headers and
 * rewritten URI, then arms one delayed retryRunnable on the main-thread handler. onLoadFinish
 * cancels that timer once a load matching the rewritten host and path is seen. retry runs from the
 * timer or from the web view client on errors; it bumps retryCount and reloads through getAckUrl,
 * which picks the host by retryCount modulo the host count.
 */
package app.webview.ack;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import app.logger.Logger2;

import com.zaltatro.fanxing.allinone.base.fawebview.widget.ack.IFAAckWebView;
import com.zaltatro.fanxing.allinone.base.fawebview.widget.ack.IFAWebViewAckStrategy;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AckStrategy implements IFAWebViewAckStrategy {
    /**
     * The rewritten ack URI of the current load, used to recognise its callbacks; null until a
     * rewrite parses.
     */
    private URI currentUri;
    /**
     * The URL as first requested, before rewriting; a different URL in getAckUrl resets
     * retryCount.
     */
    private String currentUrl;
    private Map<String, String> headers;
    private int retryCount;
    private boolean retryDisabled;

    private final IFAAckWebView webView;
    /**
     * Bound to the main looper, so retries and reloadUrl run on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable retryRunnable = new Runnable() {

        @Override
        public void run() {
            retry();
        }
    };

    public AckStrategy(IFAAckWebView webView) {
        this.webView = webView;
    }

    @NonNull
    private List<String> getAckHostsByUrl(String url) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(url, this, 614115900289584L);
            if (result.isSupported) {
                return (List) result.result;
            }
        }
        String host = null;
        try {
            host = new URI(url).getHost();
        } catch (Exception e) {
            Logger2.log("FAWebViewAckStrategy", "getAckHostEntitiesByUrl getHost error:" + Log.getStackTraceString(e));
        }
        if (TextUtils.isEmpty(host)) {
            // An unparsable URL, or one without a host, has no ack hosts.
            return new ArrayList<>();
        }
        final List<String> ackHosts = AckConfig.getAckHosts(host);
        if (ackHosts == null) {
            return new ArrayList<>();
        }
        return ackHosts;
    }

    private int getMaxRetries() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 614103015387189L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        // Allows one retry per extra host, so 3 configured hosts permit at most 2 retries. With no
        // hosts the result is -1, which blocks every retry in shouldRetry.
        return getAckHostsByUrl(currentUrl).size() - 1;
    }

    private boolean isAckUrl(String url) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(url, this, 614090130485298L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        if (!TextUtils.isEmpty(url) && currentUri != null) {
            try {
                URI uri = new URI(url);
                // Matches when the authority equals that of the current ack URI and the path
                // contains its path, not only an exact match. A null authority throws, and the
                // catch turns that into no match.
                if (uri.getAuthority().equals(currentUri.getAuthority()) && uri.getPath().contains(currentUri.getPath())) {
                    return true;
                }
            } catch (Exception ignored) {
            }
        }
        return false;
    }

    private boolean isExcludedPage(String url) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(url, this, 614107310354486L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        final List<String> excludedPaths = AckConfig.getExcludedPaths();
        if (TextUtils.isEmpty(url) || !url.contains(".html") || excludedPaths == null || excludedPaths.isEmpty()) {
            return false;
        }
        try {
            final String path = url.substring(0, url.lastIndexOf(".html") + 5);
            if (TextUtils.isEmpty(path)) {
                return false;
            }
            final URI uri = new URI(path);
            for (String excludePath : excludedPaths) {
                if (!TextUtils.isEmpty(excludePath) && excludePath.equals(uri.getPath())) {
                    return true;
                }
            }
        } catch (Exception ignored) {}
        return false;
    }

    private void scheduleRetry() {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 614077245582903L).isSupported) {
            return;
        }
        // Clears any pending retry first, so at most one timer is pending per strategy.
        handler.removeCallbacksAndMessages(null);
        if (currentUri == null) {
            return;
        }
        long delayTime;
        // The first attempt waits the base delay, and later ones grow linearly with retryCount.
        // With 10000 ms and factor 1.5: count 0 waits 10000, count 1 waits 15000, count 2 waits
        // 30000.
        if (this.retryCount <= 0) {
            delayTime = AckConfig.getDelayMillis();
        } else {
            delayTime = (long) (AckConfig.getDelayMillis() * this.retryCount * AckConfig.getDelayFactor());
        }
        Logger2.log("FAWebViewAckStrategy","onLoadUrl delayTime:" + delayTime);
        handler.postDelayed(retryRunnable, delayTime);
    }

    private String buildRetryUrl(URI uri, int retryCount) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(uri, retryCount, this, 614111605321783L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        if (uri == null) {
            return "";
        }
        final List<String> ackHosts = AckConfig.getAckHosts(uri.getHost());
        if (ackHosts == null || ackHosts.isEmpty()) {
            return uri.toString();
        }

        // Host choice cycles by retryCount, so with hosts [a, b, c] a count of 4 picks b.
        final String ackHost = ackHosts.get(retryCount % ackHosts.size());
        if (ackHost == null) {
            return uri.toString();
        }

        // String.replace swaps every occurrence of the original host text in the URL, not only the
        // one in the authority.
        return uri.toString().replace(uri.getHost(), ackHost);
    }

    @Override
    public boolean shouldRetry(String url) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(url, this, 614094425452595L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        if (!isAckUrl(url)) {
            return false;
        }

        // Also false before any getAckUrl call, because currentUrl is still empty.
        if (retryDisabled || retryCount >= getMaxRetries() || TextUtils.isEmpty(currentUrl)) {
            return false;
        }
        return true;
    }

    public String getAckUrl(String url, Map<String, String> headers) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(url, headers, this, 614072950615606L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        if (retryDisabled || TextUtils.isEmpty(url) || !url.contains(".html") || url.contains("javascript:")) {
            return url;
        }

        if (isExcludedPage(url)) {
            return url;
        }

        URI uri = null;
        try {
            uri = new URI(url);
        } catch (Exception e) {
            Logger2.log("FAWebViewAckStrategy", "getAckUrl getHost error:" + Log.getStackTraceString(e));
        }
        if (uri == null) {
            return url;
        }
        // Only a new URL restarts the host cycle; the reload of the same URL from retry keeps the
        // incremented count.
        if (!url.equals(currentUrl)) {
            this.retryCount = 0;
        }
        final String ackUrl = buildRetryUrl(uri, retryCount);
        currentUrl = url;
        // The headers are kept so that retry can pass them to reloadUrl.
        this.headers = headers;
        try {
            // If the rewritten URL does not parse, currentUri keeps its previous value and the
            // timer is armed against it.
            currentUri = new URI(ackUrl);
        } catch (Exception ignored) {}
        scheduleRetry();
        return ackUrl;
    }

    @Override
    public void onLoadFinish(String url) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(url, this, 614081540550704L).isSupported) {
            return;
        }
        if (!isAckUrl(url)) {
            return;
        }
        // A matching resource load counts as progress and cancels the pending retry; other URLs
        // leave it armed.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public boolean retry() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 614098720419892L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // Nothing has been requested yet, so the count is reset and no reload happens.
        if (TextUtils.isEmpty(currentUrl)) {
            retryCount = 0;
            return false;
        }
        // shouldRetry is checked against the rewritten URI, which isAckUrl normally matches
        // against itself, so the host count and the retryDisabled flag decide.
        if (currentUri != null && shouldRetry(currentUri.toString())) {
            // Incremented before getAckUrl, so the reload targets the next host and the new timer
            // waits longer.
            retryCount++;
            if (webView != null && !TextUtils.isEmpty(currentUrl)) {
                final String requestUrl = getAckUrl(currentUrl, headers);
                webView.reloadUrl(requestUrl, headers);
                return true;
            }
        }
        return false;
    }
}
