/*
 * Holds the bar view and touch layout for subclasses and forwards visibility requests to a
 * BarVisibilityTracker built on the view. setLyricVisible reports only changes of the stored
 * visible flag, passing it through onSetHidden to setRequestedVisible. setAnimVisible forwards
 * every call through onSetVisible to setParentVisible. Overrides marked @CallSuper must call these
 * methods so the tracker keeps being informed.
 */
package app.playingbar.visibility;

import android.view.View;

import androidx.annotation.CallSuper;

import app.visibility.BarVisibilityTracker;

import com.zaltatro.android.app.additionalui.playingbar.assist.GlobalVisibler;
import com.zaltatro.common.base.TouchableRelativeLayout;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

public abstract class BaseVisibilityController implements GlobalVisibler {

    protected View view;
    protected TouchableRelativeLayout touchLayout;
    /**
     * Last value passed to setLyricVisible; because it starts at false, a first call with false
     * reports nothing.
     */
    protected boolean visible = false;

    private BarVisibilityTracker viewAnimator;

    public BaseVisibilityController(View view, TouchableRelativeLayout touchLayout) {
        this.view = view;
        this.touchLayout = touchLayout;
        this.viewAnimator = new BarVisibilityTracker(view);
    }

    private final void updateVisibility(boolean visible) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(visible, this, 65446712631309L)
                .isSupported) {
            return;
        }
        if (this.visible != visible) {
            this.visible = visible;
            // The visible flag is passed unchanged as onSetHidden's argument, so
            // setRequestedVisible receives true when the bar is made visible.
            onSetHidden(visible);
        }
    }

    @Override
    @CallSuper
    public void setLyricVisible(boolean visible) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(visible, this, 65433827729418L)
                .isSupported) {
            return;
        }
        updateVisibility(visible);
    }

    @Override
    @CallSuper
    public final void setAnimVisible(boolean visible) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(visible, this, 65442417664012L)
                .isSupported) {
            return;
        }
        // There is no change check here, so repeated values reach the tracker every time.
        onSetVisible(visible);
    }

    @CallSuper
    public void onSetVisible(boolean visible) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(visible, this, 65451007598606L)
                .isSupported) {
            return;
        }
        viewAnimator.setParentVisible(visible);
    }

    @CallSuper
    public void onSetHidden(boolean hidden) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(hidden, this, 65455302565903L)
                .isSupported) {
            return;
        }
        viewAnimator.setRequestedVisible(hidden);
    }
}
