// Stand-in for a part of the VectorLayout SDK (com.tencent.vectorlayout, no registry serves it) that the tree does not hold:
// the engine's entry (setup, custom widgets, opening a card bundle). There is no engine here: setup only
// keeps its settings and newBundle opens nothing (null), so no card is ever built or drawn.
package com.tencent.vectorlayout;

import android.content.Context;

import com.tencent.tdf.css.value.TDFLengthUnitType;
import com.tencent.vectorlayout.vninjector.IVLInjector;

import java.util.HashMap;
import java.util.Map;

public final class VectorLayout {
    private static final VectorLayout INSTANCE = new VectorLayout();
    private static volatile int cardVersion;
    private static volatile Context appContext;

    private boolean debug;
    private volatile String debuggerAddress;
    private IVLInjector injector;
    private TDFLengthUnitType jsUnit;
    private final Map<String, Class<?>> widgets = new HashMap<>();

    private VectorLayout() {
    }

    public static void setVLCardVersion(int version) {
        cardVersion = version;
    }

    public static void initWithContext(Context context) {
        appContext = context;
    }

    public static VectorLayout getInstance() {
        return INSTANCE;
    }

    public VectorLayout setDebug(boolean debug) {
        this.debug = debug;
        return this;
    }

    /** Where a script debugger is to be reached (host:port); kept only: no script engine here connects to it. */
    public VectorLayout setDebuggerAddress(String address) {
        this.debuggerAddress = address;
        return this;
    }

    public VectorLayout setInjector(IVLInjector injector) {
        this.injector = injector;
        return this;
    }

    /** The app's injector set by setInjector (null before). */
    public IVLInjector getInjector() {
        return injector;
    }

    public VectorLayout setJsUnit(TDFLengthUnitType unit) {
        this.jsUnit = unit;
        return this;
    }

    public synchronized VectorLayout registerWidget(String name, Class<?> widgetClass) {
        widgets.put(name, widgetClass);
        return this;
    }

    /** The registered widgets that are TDF custom nodes (TDFCustomNode subclasses), by name; a copy. */
    public synchronized Map<String, Class<? extends com.tencent.tdf.core.node.custom.TDFCustomNode>> getNativeWidgetMap() {
        Map<String, Class<? extends com.tencent.tdf.core.node.custom.TDFCustomNode>> map = new HashMap<>();
        for (Map.Entry<String, Class<?>> e : widgets.entrySet()) {
            if (com.tencent.tdf.core.node.custom.TDFCustomNode.class.isAssignableFrom(e.getValue())) {
                map.put(e.getKey(), e.getValue().asSubclass(com.tencent.tdf.core.node.custom.TDFCustomNode.class));
            }
        }
        return map;
    }

    /** No engine to open the bundle: always null. */
    public VLBundle newBundle(String bundleUrl) {
        return null;
    }
}
