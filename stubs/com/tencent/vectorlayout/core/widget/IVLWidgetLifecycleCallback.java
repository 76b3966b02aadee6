// Stand-in for a part of the VectorLayout SDK (com.tencent.vectorlayout.core.widget, no registry serves
// it) that the tree does not hold: hears a widget become visible or invisible.
package com.tencent.vectorlayout.core.widget;

public interface IVLWidgetLifecycleCallback {
    void onVisible();

    void onInvisible();
}
