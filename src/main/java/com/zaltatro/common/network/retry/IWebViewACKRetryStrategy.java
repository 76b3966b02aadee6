package com.zaltatro.common.network.retry;

/**
 * How a web page retries its load over the ack retry hosts (AbsBaseFlexoWebFragment,
 * VipFelxoWebFragment): each call names the caller by its tag, so one strategy may serve
 * several pages.
 */
public interface IWebViewACKRetryStrategy {
    /** Names the caller whose urls this strategy retries. */
    void setTag(String tag);

    /** The url to load again after {@code url} failed, or empty when no retry host is left. */
    String getRetryUrl(String tag, String url);

    /** The url to load in place of {@code url} (the retry host swapped in), or {@code url} itself. */
    String buildRetryUrl(String tag, String url);

    /** The next url to try for {@code url}; {@code url} itself when there is no other host. */
    String getNextUrl(String tag, String url);

    /** Stops retrying for the caller's pending load. */
    void cancel(String tag);

    /** Drops what the strategy holds for the caller. */
    void release(String tag);
}
