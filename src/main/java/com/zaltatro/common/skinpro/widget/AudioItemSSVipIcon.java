/*
 * Image view whose two constructors both run initVipIcon, which does nothing except forward the
 * context to SwordProxy when SwordSwitches.switches6 is set; otherwise the view behaves like its
 * KGUIImageView base.
 */
package com.zaltatro.common.skinpro.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.zaltatro.uilib.widget.imageview.KGUIImageView;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

public class AudioItemSSVipIcon extends KGUIImageView {

    public AudioItemSSVipIcon(Context context, AttributeSet attrs) {
        super(context, attrs);
        initVipIcon(context);
    }

    public AudioItemSSVipIcon(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initVipIcon(context);
    }

    private void initVipIcon(Context context) {
        if (SwordSwitches.switches6 != null) {
            SwordProxy.proxy1Arg(context, this, 539336223584309L);
        }
    }
}
