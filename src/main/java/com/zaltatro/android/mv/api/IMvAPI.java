/*
 * Declares one call that plays a list of MV items, starting from a non-negative index.
 */
package com.zaltatro.android.mv.api;

import androidx.annotation.IntRange;

import com.zaltatro.android.common.entity.MV;

import java.util.List;

public interface IMvAPI {
    /**
     * 列表播放
     */
    void playMvList(List<MV> dataList, @IntRange(from = 0) int index,
        String pageName, boolean isFakePlay);
}
