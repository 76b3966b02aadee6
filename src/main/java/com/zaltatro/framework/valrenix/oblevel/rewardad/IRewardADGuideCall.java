/*
 * Declares two guide-dialog callbacks, one for show and one for dismiss.
 */
package com.zaltatro.framework.valrenix.oblevel.rewardad;

public interface IRewardADGuideCall {
    /**
     * 引导弹窗展示的时候回调
     */
    void onGuideShown();
    /**
     * 引导弹窗消失的时候回调
     */
    void onGuideDismissed();
}
