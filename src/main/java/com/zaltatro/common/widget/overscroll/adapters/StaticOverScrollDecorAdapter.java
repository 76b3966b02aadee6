/*
 * Adapter for a view with no scrollable content of its own. Unless the proxy answers first, it
 * reports the view as being at its absolute start and its absolute end at the same time, and
 * getView returns the protected view field.
 */
package com.zaltatro.common.widget.overscroll.adapters;

import android.view.View;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class StaticOverScrollDecorAdapter implements IOverScrollDecoratorAdapter {

    /**
     * This class never assigns the field, so getView returns null until a subclass or same-package
     * code sets it.
     */
    protected View view;

    @Override
    public boolean isInAbsoluteStart() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 551370722126903L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return true;
    }

    @Override
    public boolean isInAbsoluteEnd() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 551366427159606L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return true;
    }

    @Override
    public View getView() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 551362132192309L);
            if (result.isSupported) {
                return (View) result.result;
            }
        }
        return view;
    }
}
