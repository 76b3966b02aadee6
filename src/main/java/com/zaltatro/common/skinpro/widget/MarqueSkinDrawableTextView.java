/*
 * Text view built on the skinned drawable text view that changes only the focus answer it gives
 * the framework; both constructors pass their arguments straight to the parent.
 */
package com.zaltatro.common.skinpro.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class MarqueSkinDrawableTextView extends SkinDrawableTextView {

    public MarqueSkinDrawableTextView(Context context, AttributeSet attributeset) {
        super(context, attributeset);
    }

    public MarqueSkinDrawableTextView(Context context, AttributeSet attributeset, int i) {
        super(context, attributeset, i);
    }

    @Override
    public boolean isFocused() {
        // When the switch table exists and the proxy hook reports the call as supported, the
        // hook's boxed Boolean is returned instead of the fixed answer below.
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 539087115477555L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // 始终视为获得焦点，使跑马灯持续滚动
        return true;
    }
}
