// Stand-in for the Kuikly render SDK for Android (com.tencent.kuikly.core.render.android, no registry
// serves it): a PAG animation view as the render layer drives it (c: file path,
// d: repeat count, e/j: add/remove listener, f: replace an image layer, g: stop, i: replace a text
// layer, k: scale mode, l: play).
package com.tencent.kuikly.core.render.android.adapter;

import android.view.View;

public interface IPAGView {
    View asView();

    void c(String filePath);

    void d(int count);

    void e(IPAGViewListener listener);

    void f(String layerName, String filePath);

    void g();

    void i(String layerName, String text);

    void j(IPAGViewListener listener);

    void k(int scaleMode);

    void l();
}
