/*
 * Tab strip variant that inflates each item from the common_swipe_tabview_without_skin_item
 * layout. Both updateSkin and setTabItemTextStyle are emptied, so neither skin changes nor a
 * passed ColorStateList alter the items through these methods.
 */
package com.zaltatro.common.swipeTab;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.zaltatro.common.R;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class SwipeTabWithoutSkinView
        extends SwipeTabView {
    public SwipeTabWithoutSkinView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SwipeTabWithoutSkinView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public View getItemView() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult ret = SwordProxy.proxy0Arg(this, 396391122980899L);
            if (ret.isSupported) {
                return (View) ret.result;
            }
        }
        // Inflated without a parent, so the root layout params from the XML are not applied.
        return LayoutInflater.from(getContext()).inflate(R.layout.common_swipe_tabview_without_skin_item, null);
    }

    @Override
    public void setTabItemTextStyle(ColorStateList colors) {
        // Only the proxy hook can act here; the inherited text styling is never applied.
        if ((SwordSwitches.switches4 != null) && (SwordProxy.proxy1Arg(colors, this, 396395417948196L).isSupported)) {
            return;
        }
    }

    @Override
    public void updateSkin() {
    }
}
