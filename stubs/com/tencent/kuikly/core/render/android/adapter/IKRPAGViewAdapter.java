// Stand-in for the Kuikly render SDK for Android (com.tencent.kuikly.core.render.android, no registry
// serves it): the adapter that makes a PAG animation view (a).
package com.tencent.kuikly.core.render.android.adapter;

import android.content.Context;

public interface IKRPAGViewAdapter {
    IPAGView a(Context context);
}
