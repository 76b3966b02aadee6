/*
 * Script callback bound to one TMESurfaceWidget, fixed at construction in a public final field.
 */
package com.norratra.ad.dynamic.vl.widget;

import com.tencent.vectorlayout.scripting.JavaCallback;

public final class SurfaceWidgetCallback implements JavaCallback {

    public final TMESurfaceWidget surfaceWidget;

    public SurfaceWidgetCallback(TMESurfaceWidget surfaceWidget) {
        this.surfaceWidget = surfaceWidget;
    }
}
