/*
 * Callbacks that receive main-tab selection and raw scroll progress directly.
 */
package com.zaltatro.common.base;

/**
 * 直接把滑动事件给 监听者
 */
public interface onMainTabChangedListener {
    @Deprecated
    public void onTabChanged(int toTab);

    public void onTabSelected3(int toTab);
    public void onTabScrolled(float fromTab, float toTab,float offset,float offset2,int offsetRightTemp,float ratio);
}
