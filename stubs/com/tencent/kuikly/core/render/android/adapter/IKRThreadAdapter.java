// Stand-in for the Kuikly render SDK for Android (com.tencent.kuikly.core.render.android, no registry
// serves it): the adapter that runs a task off the main thread (b).
package com.tencent.kuikly.core.render.android.adapter;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public interface IKRThreadAdapter {
    void b(Function0<Unit> task);
}
