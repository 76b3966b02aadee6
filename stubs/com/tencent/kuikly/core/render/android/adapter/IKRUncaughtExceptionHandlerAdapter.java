// Stand-in for the Kuikly render SDK for Android (com.tencent.kuikly.core.render.android, no registry
// serves it): the adapter that hears an exception the render
// layer caught (a).
package com.tencent.kuikly.core.render.android.adapter;

public interface IKRUncaughtExceptionHandlerAdapter {
    void a(Throwable throwable);
}
