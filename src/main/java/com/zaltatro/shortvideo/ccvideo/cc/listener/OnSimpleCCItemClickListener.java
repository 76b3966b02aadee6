/*
 * Gives empty default handling for every OnCCItemClickListener callback. Each one only forwards
 * its arguments and this to SwordProxy when switches3 is set, and otherwise does nothing, so a
 * subclass can override just the callbacks it needs.
 */
package com.zaltatro.shortvideo.ccvideo.cc.listener;

import android.view.View;

import com.zaltatro.shortvideo.ccvideo.cc.bean.ICCOpusItem;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

public class OnSimpleCCItemClickListener implements OnCCItemClickListener {
    @Override
    public void onItemClick(View view, int position) {
        if (SwordSwitches.switches3 != null) {
            // The proxy's result is discarded, so it cannot change this method's outcome.
            SwordProxy.proxy2Arg(view, position, this, 308885459524125L);
        }
    }

    @Override
    public void onAwardClick(View view, ICCOpusItem data) {
        if (SwordSwitches.switches3 != null) {
            SwordProxy.proxy2Arg(view, data, this, 308876869589531L);
        }
    }

    @Override
    public void onMenuClick(View view, ICCOpusItem data) {
        if (SwordSwitches.switches3 != null) {
            SwordProxy.proxy2Arg(view, data, this, 308872574622234L);
        }
    }

    @Override
    public void onEmptyClick(View view, boolean isEmpty) {
        if (SwordSwitches.switches3 != null) {
            SwordProxy.proxy2Arg(view, isEmpty, this, 308868279654937L);
        }
    }

    @Override
    public void onLoadMoreErrorClick(View view) {
        if (SwordSwitches.switches3 != null) {
            // This callback takes one argument, so it uses proxy1Arg instead of proxy2Arg.
            SwordProxy.proxy1Arg(view, this, 308881164556828L);
        }
    }
}
