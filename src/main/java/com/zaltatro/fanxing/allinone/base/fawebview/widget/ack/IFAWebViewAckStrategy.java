package com.zaltatro.fanxing.allinone.base.fawebview.widget.ack;

/**
 * Retry of failed page loads on other ("ack") hosts, as the ack web view client drives it:
 * onLoadFinish when a page finished loading, shouldRetry for a failed request's URL, and retry to
 * reload the current page on the next host (true when a reload was started).
 */
public interface IFAWebViewAckStrategy {
    boolean shouldRetry(String url);

    void onLoadFinish(String url);

    boolean retry();
}
