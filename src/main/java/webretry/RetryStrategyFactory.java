package webretry;

import ackretry.WebViewAckRetryManager;

import com.zaltatro.common.network.retry.IWebViewACKRetryStrategy;

/** Gives a web page its own ack retry strategy. */
public final class RetryStrategyFactory {

    private RetryStrategyFactory() {
    }

    public static IWebViewACKRetryStrategy create() {
        return new WebViewAckRetryManager();
    }
}
