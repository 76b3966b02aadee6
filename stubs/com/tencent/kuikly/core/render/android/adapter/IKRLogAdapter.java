// Stand-in for the Kuikly render SDK for Android (com.tencent.kuikly.core.render.android, no registry
// serves it): the log adapter the app installs (a: whether logging is on; d/e/i: one line each).
package com.tencent.kuikly.core.render.android.adapter;

public interface IKRLogAdapter {
    boolean a();

    void d(String tag, String msg);

    void e(String tag, String msg);

    void i(String tag, String msg);
}
