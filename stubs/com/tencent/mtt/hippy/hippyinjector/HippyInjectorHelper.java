// Stand-in for the Hippy cross-platform UI framework (not served by any registry here): holds the app's injector.
package com.tencent.mtt.hippy.hippyinjector;

public final class HippyInjectorHelper {
    private static final HippyInjectorHelper INSTANCE = new HippyInjectorHelper();
    private volatile HippyInjectorInterface injector;

    private HippyInjectorHelper() {
    }

    public static HippyInjectorHelper getInstance() {
        return INSTANCE;
    }

    public void initEvvivoInjectorImpl(HippyInjectorInterface injector) {
        this.injector = injector;
    }

    public HippyInjectorInterface getInjector() {
        return injector;
    }
}
