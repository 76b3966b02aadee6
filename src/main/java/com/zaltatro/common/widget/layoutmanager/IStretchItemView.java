/*
 * Declares a view with width limits that accepts a stretch ratio.
 */
package com.zaltatro.common.widget.layoutmanager;

import androidx.annotation.NonNull;

public interface IStretchItemView {
    /**
     * 最小的宽度
     */
    int getMinWidth();

    int getMaxWidth();


    /**
     * 设定其宽度比率
     */
    void setStretchRatio(@NonNull float ratio);


}
