// Stand-in for the Hippy cross-platform UI framework (not served by any registry here): the root view of one
// script page, tied to the engine context that renders it.
package com.tencent.mtt.hippy;

import android.content.Context;
import android.widget.FrameLayout;

public class HippyRootView extends FrameLayout {
    private final HippyEngineContext engineContext;

    public HippyRootView(Context context, HippyEngineContext engineContext) {
        super(context);
        this.engineContext = engineContext;
    }

    public HippyEngineContext getEngineContext() {
        return engineContext;
    }
}
