// Stand-in for a part of the VectorLayout SDK's QuickJS binding (no registry serves it): loads the engine's native
// library. A library that is not in the app (this build ships none) is logged and reported as not loaded.
package com.tencent.vectorlayout.quickjs;

import com.tencent.vectorlayout.vnutil.tool.VLLogger;

final class SoLoaderProxy {
    private SoLoaderProxy() {
    }

    static boolean loadLibrary(String name) {
        try {
            System.loadLibrary(name);
            return true;
        } catch (Throwable t) {
            VLLogger.e("QuickJS", "loadLibrary " + name + " failed", t);
            return false;
        }
    }
}
