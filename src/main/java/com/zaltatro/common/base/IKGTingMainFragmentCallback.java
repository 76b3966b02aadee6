/*
 * Gives access to the main fragment that the current screen belongs to.
 */
package com.zaltatro.common.base;

public interface IKGTingMainFragmentCallback {

    /**
     * 获取当前所对应的mainFragment
     */
    AbsFrameworkFragment getMainFragment();
}
