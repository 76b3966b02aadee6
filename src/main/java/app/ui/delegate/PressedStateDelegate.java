/*
 * Container delegate that copies the container's pressed state onto its direct children, enabled
 * by the syncChildPressedState attribute. attachContainer only stores the container.
 * syncPressedState reads that field without a null check, so it must not run before attach.
 */
package app.ui.delegate;

import android.content.res.TypedArray;
import android.view.ViewGroup;

import com.zaltatro.uilib.anno.DelegateAnno;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.resources2.ResourceIds;
import app.ui3.ViewGroupHolder;

@DelegateAnno(targetView = "com.zaltatro.uilib.widget.layout.delegate.base.IViewGroupDelegate")
public class PressedStateDelegate extends ViewGroupHolder {
    /**
     * Set only by attachContainer and used by syncPressedState.
     */
    private ViewGroup container;

    public static boolean getBooleanFlag(TypedArray typedArray) {
        if (SwordSwitches.switches7 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(typedArray, null, 636445434057791L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // Returns false when the attribute is absent, which leaves syncing off.
        return typedArray.getBoolean(ResourceIds.syncChildPressedState, false);
    }

    // Children take over the container's pressed state.
    @Override
    public void syncPressedState() {
        if (SwordSwitches.switches7 != null && SwordProxy.proxy0Arg(this, 636454023992889L).isSupported) {
            return;
        }
        // The pressed value is read once and applied to each direct child; deeper descendants are
        // not visited by this loop.
        boolean pressed = container.isPressed();
        int childCount = container.getChildCount();
        for (int i = 0; i < childCount; i++) {
            container.getChildAt(i).setPressed(pressed);
        }
    }

    @Override
    public void attachContainer(ViewGroup container, TypedArray typedArray) {
        if (SwordSwitches.switches7 != null && SwordProxy.proxy2Arg(container, typedArray, this, 636449729025592L).isSupported) {
            return;
        }
        this.container = container;
    }
}
