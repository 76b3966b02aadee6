/*
 * Script callback that passes its two script values to the overlay view's onScriptClean and
 * returns Kotlin's Unit as the result.
 */
package com.norratra.ad.dynamic.vl.widget;

import com.tencent.vectorlayout.scripting.JavaCallback;
import com.tencent.vectorlayout.scripting.ScriptValue;

public final class PaintOverlayCallback implements JavaCallback {

    public final TMEPaintOverlayView overlayView;

    public PaintOverlayCallback(TMEPaintOverlayView overlayView) {
        this.overlayView = overlayView;
    }

    @Override
    public Object invoke(ScriptValue value, ScriptValue callback) {
        overlayView.onScriptClean(value, callback);
        // The callback must return an Object, and Unit.INSTANCE stands for no result value.
        return kotlin.Unit.INSTANCE;
    }
}
