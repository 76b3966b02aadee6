// Stand-in for the Hippy/Evvivo loader SDK (com.tencent.kg.hippy.loader, not served by any registry): how the loader was initialised; it never is here (no loader engine), so the type is the "not initialised" one.
package com.tencent.kg.hippy.loader;

public class EvvivoLoaderInitMonitor {
    public static final int INIT_TYPE_NONE = 0;

    public static int getEvvivoLoaderInitType() {
        return INIT_TYPE_NONE;
    }
}
