/*
 * Base fragment for the message-center screens: it turns off the custom menu and the bottom
 * playing bar by default and leaves the rest of the lifecycle to ModuleDelegateFragment. Each
 * method first offers the call to SwordProxy while SwordSwitches.switches6 is set, and when the
 * proxy reports isSupported, its result replaces the local body.
 */
package com.zaltatro.common.msgcenter.activity;

import android.os.Parcelable;

import com.zaltatro.common.module.deletate.ModuleDelegateFragment;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class BaseMsgCenterFragment extends ModuleDelegateFragment {
    /**
     * Public slot for a saved Parcelable state; no code in this class reads or writes it.
     */
    public Parcelable savedState;
    /**
     * 是否添加自定义的Menu
     */
    @Override
    public boolean hasMenu() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 520051820138035L);
            if (swordProxyResult.isSupported) {
                return ((Boolean) swordProxyResult.result).booleanValue();
            }
        }
        return false;
    }

    /**
     * 是否在最下面显示边条
     */
    @Override
    public boolean hasPlayingBar() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 520034640268343L);
            if (swordProxyResult.isSupported) {
                return ((Boolean) swordProxyResult.result).booleanValue();
            }
        }
        return false;
    }

    @Override
    public void onDestroyView() {
        if (SwordSwitches.switches6 == null || !SwordProxy.proxy0Arg(this, 520047525170738L).isSupported) {
            super.onDestroyView();
        }
    }
}
