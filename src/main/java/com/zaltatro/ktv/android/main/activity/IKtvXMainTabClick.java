/*
 * Receives single clicks with a tab index and double clicks without one.
 */
package com.zaltatro.ktv.android.main.activity;

public interface IKtvXMainTabClick {
    /**
     * tab被点击
     */
    void onTabClick(int tab);

    /**
     * tab双击
     */
    void onTabDoubleClick();
}
