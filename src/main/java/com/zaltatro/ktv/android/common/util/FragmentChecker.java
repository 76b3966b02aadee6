/*
 * Reports whether the fragment now on top is a KTV page, looking through the main container to its
 * current tab.
 */
package com.zaltatro.ktv.android.common.util;

import com.zaltatro.common.base.AbsFrameworkFragment;
import com.zaltatro.common.base.MainFragmentContainer;
import com.zaltatro.common.base.TopFragmentProvider;
import com.zaltatro.ktv.android.common.activity.KtvBaseFragment;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class FragmentChecker {

    /**
     * K歌页面是否展示
     */
    public static boolean isKtvPageVisible() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 222140003754520L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // A null current fragment fails both instanceof checks, so the method returns false.
        AbsFrameworkFragment currentFragment = TopFragmentProvider.getCurrentFragment();
        // The main container itself never counts; only its selected tab fragment is tested.
        if (currentFragment instanceof MainFragmentContainer) {
            currentFragment = ((MainFragmentContainer) currentFragment).getCurrentTabFragment();
        }
        if (currentFragment instanceof KtvBaseFragment) {
            return true;
        }
        return false;
    }
}
