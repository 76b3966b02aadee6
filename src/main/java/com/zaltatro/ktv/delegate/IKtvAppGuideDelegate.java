/*
 * Lets callers show a guide chosen by integer type and dismiss it.
 */
package com.zaltatro.ktv.delegate;

/**
 * 大管家引导页
 */
public interface IKtvAppGuideDelegate {

    // 展示指定类型的引导
    void showGuide(int guideType);

    void dismissGuide();

}
