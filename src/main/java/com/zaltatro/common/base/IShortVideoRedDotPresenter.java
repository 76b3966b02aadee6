/*
 * Supplies the number to show on a short-video red dot.
 */
package com.zaltatro.common.base;

public interface IShortVideoRedDotPresenter {

    /**
     * 获取将要显示的红点数字
     */
    int getRedDotCount();
}
