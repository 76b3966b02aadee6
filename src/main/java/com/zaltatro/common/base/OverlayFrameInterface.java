package com.zaltatro.common.base;

import android.view.View;

import androidx.annotation.ColorInt;

/**
 * Overlay contract: content plus optional header and footer, with size, gravity and background
 * color set separately.
 */
public interface OverlayFrameInterface {


    /**
     * 给Overlay设置大小
     *
     * @param width  宽度
     * @param height 高度
     */
    void setSize(int width, int height);

    /**
     * 设置Overlay位置 如：Gravity.LEFT | Gravity.TOP
     *
     * @param gravity Overlay显示位置
     */
    void setGravity(int gravity);

    /**
     * 设置Overlay头部view
     */
    void setHeaderView(View view);

    /**
     * 设置Overlay尾部view
     */
    void setFooterView(View view);

    /**
     * 设置Overlay内容View
     */
    void setContentView(View view);

    /**
     * Overlay隐藏
     */
    void hide();

    /**
     * 设置Overlay背景色
     */
    void setBackgroundColor(@ColorInt int color);

    /**
     * Overlay显示
     */
    void show();

    boolean isShowing();

    /**
     * Receives taps on the overlay itself, separate from clicks on its child views.
     */
    void setOnOverlayClickListener(View.OnClickListener onClickListener);
}
