/*
 * A bottom tab that inflates a fixed layout resource instead of building its views in code.
 */
package com.zaltatro.common.base.bar;

import com.zaltatro.common.R;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class MineBottomTabItemView extends BottomTabItemView {

    protected MineBottomTabItemView() {
        // Passes null or 0 for every argument, so the text, icon ids, elder ids and animation path
        // are all empty.
        super(null, null, 0, 0, null, null, null);
    }

    @Override
    public int getLayoutId() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 420958334744107L);
            if (result.isSupported) {
                return ((Integer) result.result).intValue();
            }
        }
        // Non-zero, so initView inflates this layout; it must contain the ids that bindViews looks
        // up.
        return R.layout.kg_x_bottom_animation_mine_tab_item;
    }

    @Override
    public void updateSkin() {
        // Adds nothing beyond the parent's updateSkin.
        super.updateSkin();
    }
}
