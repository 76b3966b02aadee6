/*
 * Sets the size of the PullToUpperLoadingViewProxy content to a fixed 50dp, converted to pixels.
 */
package com.zaltatro.ktv.android.common.widget;

import com.zaltatro.common.utils.SystemUtils;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class KG11LoadingViewProxy extends PullToUpperLoadingViewProxy {

    @Override
    public int getContentSize() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 228994771660828L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        // SystemUtils.dipToPx converts the 50dp to pixels for the current screen density.
        return SystemUtils.dipToPx(50.0F);
    }
}
