/*
 * Overrides getLayoutId so this subclass of KGLoadFailureCommonView1 reports
 * load_failure_common_view_6 as its layout resource, while both constructors only forward to the
 * parent.
 */
package com.zaltatro.common.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.zaltatro.common.R;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class KGLoadFailureCommonView6 extends KGLoadFailureCommonView1 {

    public KGLoadFailureCommonView6(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KGLoadFailureCommonView6(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int getLayoutId() {
        // When the SwordProxy switch is set and the proxy marks this call as supported, its boxed
        // Integer is returned in place of the fixed layout id below.
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 558556202520624L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return R.layout.load_failure_common_view_6;
    }
}
