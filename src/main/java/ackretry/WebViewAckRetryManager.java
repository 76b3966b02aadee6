package ackretry;

import android.net.Uri;
import android.text.TextUtils;

import com.zaltatro.common.network.retry.IWebViewACKRetryStrategy;
import com.zaltatro.common.network.retry.RetryConfigInfo;
import com.zaltatro.common.network.retry.RetryConfigManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A web page's ack retry: when a page's load fails, the page's host is swapped for the next
 * retry host of its ack entry (RetryConfigManager, failed targets last), one host after the
 * other until none is left. Each caller tag keeps its own page host and position.
 */
public class WebViewAckRetryManager implements IWebViewACKRetryStrategy {

    private static final WebViewAckRetryManager INSTANCE = new WebViewAckRetryManager();

    /** The retry state per caller tag. */
    private final Map<String, RetryState> states = new HashMap<>();
    private String tag;

    public static WebViewAckRetryManager getInstance() {
        return INSTANCE;
    }

    public WebViewAckRetryManager() {
    }

    private static final class RetryState {
        /** The page's own host. */
        String host;
        /** The retry host in use; null while the page's own host is used. */
        String retryHost;
        int retryProtocol;
        /** How many retry hosts were taken. */
        int index;
    }

    @Override
    public synchronized void setTag(String tag) {
        this.tag = tag;
    }

    @Override
    public synchronized String getRetryUrl(String tag, String url) {
        String host = hostOf(url);
        if (host == null) {
            return "";
        }
        RetryState state = states.get(tag);
        if (state == null || !(host.equals(state.host) || host.equals(state.retryHost))) {
            state = new RetryState();
            state.host = host;
            states.put(tag, state);
        }
        RetryConfigInfo config = RetryConfigManager.getInstance().getRetryConfig(state.host);
        List<RetryConfigInfo.RetryRecord> records = config != null ? config.records : null;
        if (state.retryHost != null) {
            RetryConfigManager.getInstance().reportHostResult(state.host, state.retryHost, 1, 0);
        }
        if (records == null || state.index >= records.size()) {
            return "";
        }
        RetryConfigInfo.RetryRecord record = records.get(state.index++);
        if (record == null || TextUtils.isEmpty(record.host)) {
            return "";
        }
        state.retryHost = record.host;
        state.retryProtocol = record.protocol;
        return swapHost(url, record.host, record.protocol);
    }

    @Override
    public synchronized String buildRetryUrl(String tag, String url) {
        RetryState state = states.get(tag);
        String host = hostOf(url);
        if (state == null || state.retryHost == null || host == null || !host.equals(state.host)) {
            return url;
        }
        return swapHost(url, state.retryHost, state.retryProtocol);
    }

    @Override
    public String getNextUrl(String tag, String url) {
        return buildRetryUrl(tag, url);
    }

    @Override
    public synchronized void cancel(String tag) {
        states.remove(tag);
    }

    @Override
    public synchronized void release(String tag) {
        states.remove(tag);
    }

    private static String hostOf(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        String host = Uri.parse(url).getHost();
        return TextUtils.isEmpty(host) ? null : host;
    }

    /** The url on {@code host}, over http for protocol 0 and https for the others. */
    private static String swapHost(String url, String host, int protocol) {
        Uri uri = Uri.parse(url);
        Uri.Builder builder = uri.buildUpon().scheme(protocol == 0 ? "http" : "https");
        String authority = uri.getPort() > 0 && host.indexOf(':') < 0 ? host + ":" + uri.getPort() : host;
        return builder.encodedAuthority(authority).build().toString();
    }
}
