/*
 * An abstract IExposeItem for lists shown in an AbsFrameworkFragment; it judges exposure against a
 * playing-bar boundary kept in mPlayingBarRect, and subclasses supply the rest.
 */
package com.zaltatro.shortvideo.expose;

import android.graphics.Rect;
import android.view.View;

import com.zaltatro.common.base.AbsFrameworkFragment;
import com.zaltatro.common.widget.ViewUtils;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import javax.annotation.Nonnull;

/**
 * <p>Fragment实现</p>
 */
public abstract class SvCommExposeItemImpl implements SvCommListExposer.IExposeItem {
    private AbsFrameworkFragment mFragment;
    protected Rect mPlayingBarRect;

    public SvCommExposeItemImpl(@Nonnull AbsFrameworkFragment fragment) {
        this.mFragment = fragment;
    }

    @Override
    public boolean isExposeAbovePlayBar(View view) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(view, this, 309521113157665L);
            if (proxyResult.isSupported) {
                return (Boolean) proxyResult.result;
            }
        }
        // Until mPlayingBarRect is set, every view counts as exposed; once it is set,
        // ViewUtils.isFullyVisible decides, with the rect's top edge as the limit.
        return mPlayingBarRect != null ? ViewUtils.isFullyVisible(view, mPlayingBarRect.top) : true;
    }
}
