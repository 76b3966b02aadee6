/*
 * Sorts AdInfo items newest click first by comparing the second argument's click time against the
 * first's. Passing any other type throws ClassCastException.
 */
package com.norratra.ad.clickcache;

import com.norratra.ad.tmead.core.madmodel.AdInfo;

import java.util.Comparator;

// 按点击时间倒序
public final class AdClickTimeComparator<T> implements Comparator {
    @Override
    public final int compare(Object obj, Object obj2) {
        return Long.compare(((AdInfo) obj2).getClickTimeMills(), ((AdInfo) obj).getClickTimeMills());
    }
}
