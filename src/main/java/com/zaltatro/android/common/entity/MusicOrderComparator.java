/*
 * A Comparator that sorts KGPlaylistMusic items from highest to lowest getWeight().
 */
package com.zaltatro.android.common.entity;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.Comparator;

/**
 * 音乐项比较器
 */
public class MusicOrderComparator implements Comparator<KGPlaylistMusic> {

    /**
     * 按getSortKey()降序
     * @param o1 音乐
     * @param o2 音乐
     * @return  1 o2 ; 0 相等; -1 o1
     */
    @Override
    public int compare(KGPlaylistMusic o1, KGPlaylistMusic o2) {
        // When switches3 is set and the proxy reports isSupported, its Integer result becomes the
        // comparison.
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(o1, o2, this, 295154448874520L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        // A larger weight sorts first: weights 5 and 3 give -1, 3 and 5 give 1, and equal weights
        // give 0.
        if (o1.getWeight() > o2.getWeight()) {
            return -1;
        } else if (o1.getWeight() == o2.getWeight()) {
            return 0;
        }
        return 1;
    }

    @Override
    public boolean equals(Object object) {
        return false;
    }
}
