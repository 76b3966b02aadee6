package com.zaltatro.fanxing.allinone.base.fawebview.widget.ack;

import java.util.Map;

/**
 * A web view the ack strategy can reload: reloadUrl loads the (rewritten) URL with the request
 * headers again. Implemented by FAWebView.
 */
public interface IFAAckWebView {
    void reloadUrl(String url, Map<String, String> headers);
}
