// Stand-in for the Hippy cross-platform UI framework (not served by any registry here): the views an
// engine rendered, by node id; with no engine running here, none.
package com.tencent.mtt.hippy.uimanager;

import android.view.View;

public class ControllerManager {
    public View findView(int id) {
        return null;
    }
}
