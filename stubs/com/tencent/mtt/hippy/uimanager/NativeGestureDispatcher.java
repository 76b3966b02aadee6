// Stand-in for the Hippy cross-platform UI framework (not served by any registry here): passes a view's touches to
// script. With no script engine here, it only keeps its view.
package com.tencent.mtt.hippy.uimanager;

import android.view.View;

public class NativeGestureDispatcher {
    private final View target;

    public NativeGestureDispatcher(View target) {
        this.target = target;
    }

    public View getTarget() {
        return target;
    }
}
