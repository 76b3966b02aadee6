// Stand-in for the Hippy cross-platform UI framework (not served by any registry here): the context that an
// engine instance gives its views, wrapping the host Activity.
package com.tencent.mtt.hippy;

import android.content.Context;
import android.content.ContextWrapper;

public class HippyInstanceContext extends ContextWrapper {
    public HippyInstanceContext(Context base) {
        super(base);
    }
}
