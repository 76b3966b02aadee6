/*
 * Keeps this fragment view on screen while the topmost container of its parent stack implements
 * NonFullScreenView. onAttachedToWindow stores the parent FragmentStackView and
 * onDetachedFromWindow drops it. isInNonFullScreenContainer asks that stored stack for its top
 * container, so before attach, after detach or under another parent the check is false and the
 * view behaves like FragmentViewNormal. When the check is true, hide and show return without
 * calling super, and setVisibility forces any non-VISIBLE value to VISIBLE.
 */
package com.zaltatro.common.base.uiframe;

import android.content.Context;
import android.view.View;
import android.view.ViewParent;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class KeepTop2FragmentView extends FragmentViewNormal {

    public KeepTop2FragmentView(@NonNull Context context) {
        super(context);
    }

    /**
     * Parent stack while attached; null when the parent is not a FragmentStackView or the view is
     * detached.
     */
    private FragmentStackView stackView;

    private boolean isInNonFullScreenContainer(){
        // When SwordSwitches.switches5 is set and the proxy reports the call supported, the
        // proxy's boxed result is returned and the body is skipped; the same guard opens the other
        // methods here.
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 426125180477998L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        FragmentViewBase container = getTop1stContainerView();
        return container instanceof NonFullScreenView;
    }

    @Nullable
    private FragmentViewBase getTop1stContainerView() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 426129475445295L);
            if (result.isSupported) {
                return (FragmentViewBase) result.result;
            }
        }
        // Copied to a local so the null check and the call see the same reference.
        FragmentStackView stackView = this.stackView;
        return stackView != null ? stackView.getTop1stContainerView() : null;
    }

    @Override
    public void hide() {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(this, 426120885510701L).isSupported) {
            return;
        }
        // keep top2 show when top1 is NonFullScreenView
        if (isInNonFullScreenContainer()) {
            return;
        }
        super.hide();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        ViewParent parent = getParent();
        stackView = (parent instanceof FragmentStackView)?(FragmentStackView)parent:null;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stackView = null;
    }

    @Override
    public void show() {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(this, 426116590543404L).isSupported) {
            return;
        }
        // keep top2 show when top1 is NonFullScreenView
        if (isInNonFullScreenContainer()) {
            return;
        }
        super.show();
    }

    @Override
    public void setVisibility(@IntRange(from = Integer.MIN_VALUE) int visibility) {
        // For example, GONE requested while a NonFullScreenView is on top becomes VISIBLE; a
        // VISIBLE request skips the container lookup entirely.
        if (visibility != View.VISIBLE && isInNonFullScreenContainer()) {
            visibility = View.VISIBLE;
        }
        super.setVisibility(visibility);
    }

    /**
     * Marker interface; a top container implementing it makes isInNonFullScreenContainer return
     * true.
     */
    public interface NonFullScreenView {}

}
