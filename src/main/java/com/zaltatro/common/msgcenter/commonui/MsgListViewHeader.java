/*
 * Header row for MsgListView that holds a single loading view from KGLoadingViewHelper. It keeps
 * an int state and reports its laid-out height so the list can offset selections below it. Each
 * method can be answered by SwordProxy instead when switches6 is set and the proxy supports the
 * call.
 */
package com.zaltatro.common.msgcenter.commonui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.zaltatro.common.widget.KGLoadingViewHelper;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

/**
 * @ClassName: MsgListViewHeader
 * @Description: MsgListView header
 */
public class MsgListViewHeader extends LinearLayout {

    private View progressView;
    private int state = 0;

    public MsgListViewHeader(Context context) {
        super(context);
        initView(context);
    }

    public MsgListViewHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        if (SwordSwitches.switches6 == null || !SwordProxy.proxy1Arg(context, this, 520472726939189L).isSupported) {
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(-1, -2);
            progressView = KGLoadingViewHelper.createLoadingView(getContext());
            addView(progressView, lp);
            setGravity(80);
        }
    }

    public void setState(int state) {
        if ((SwordSwitches.switches6 == null || !SwordProxy.proxy1Arg(Integer.valueOf(state), this, 520477021906486L).isSupported) && state != this.state) {
            // The stored state changes only when it differs, and nothing else in this class reads
            // it.
            this.state = state;
        }
    }

    public int getHeaderHeight() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 520481316873783L);
            if (swordProxyResult.isSupported) {
                return ((Integer) swordProxyResult.result).intValue();
            }
        }
        // Returns the laid-out height, which is 0 before the first layout pass.
        return getHeight();
    }
}
