// Stand-in for the Kuikly render SDK for Android (com.tencent.kuikly.core.render.android, no registry
// serves it): the listener of a PAG animation view (h: repeat).
package com.tencent.kuikly.core.render.android.adapter;

import android.view.View;

public interface IPAGViewListener {
    void onAnimationStart(View view);

    void onAnimationEnd(View view);

    void onAnimationCancel(View view);

    void h(View view);
}
