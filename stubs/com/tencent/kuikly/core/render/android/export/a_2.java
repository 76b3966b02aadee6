// Stand-in for the render-side native module base of the Kuikly UI framework (com.tencent.kuikly, shrunk
// name a_2; no registry serves it): a module a page calls by method name (b: string params, c: any
// params), with the hosting context (h) and activity. Without the render engine there is no host
// context, and methods no subclass handles answer null.
package com.tencent.kuikly.core.render.android.export;

import android.app.Activity;
import android.content.Context;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public abstract class a_2 {
    /** The hosting context the render engine attaches; null without it. */
    Context context;

    public Context h() {
        return context;
    }

    public Activity getActivity() {
        return context instanceof Activity ? (Activity) context : null;
    }

    public Object b(String method, String params, Function1<Object, Unit> callback) {
        return null;
    }

    public Object c(String method, Object params, Function1<Object, Unit> callback) {
        return null;
    }

    public void onDestroy() {
    }
}
