// Stand-in for a part of the VectorLayout SDK's QuickJS binding (no registry serves it): the runtimes by their native
// pointer, so the static entry points the engine calls back (QuickJS.callJavaCallback...) find their runtime.
package com.tencent.vectorlayout.quickjs;

import java.util.concurrent.ConcurrentHashMap;

final class JSRuntimeHolder {
    private static final ConcurrentHashMap<Long, QuickJS> RUNTIMES = new ConcurrentHashMap<>();

    private JSRuntimeHolder() {
    }

    static void add(long runtimePtr, QuickJS runtime) {
        if (runtime != null) {
            RUNTIMES.put(runtimePtr, runtime);
        }
    }

    static QuickJS getRuntime(long runtimePtr) {
        return RUNTIMES.get(runtimePtr);
    }
}
