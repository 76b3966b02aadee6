/*
 * Null-safe size and emptiness checks for collections, lists, maps, arrays and SparseArray, where
 * null counts as empty, plus a join helper that concatenates items with a separator.
 */
package com.zaltatro.ktv.framework.common.utils;

import android.util.SparseArray;

import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * 容器集合工具类
 */
public class CollectionUtil {

    /**
     * Routes through isEmpty so a null collection yields 0 instead of a NullPointerException.
     */
    public static int getSize(Collection c) {
        if (isEmpty(c)) {
            return 0;
        }
        return c.size();
    }

    public static int getListSize(List<?> list) {
        return null == list ? 0 : list.size();
    }

    public static boolean isSparseArrayEmpty(SparseArray<?> sa) {
        return null == sa || sa.size() == 0;
    }

    public static boolean isEmpty(Collection c) {
        return null == c || c.size() == 0;
    }

    public static boolean isMapEmpty(Map map) {
        return null == map || map.size() == 0;
    }

    public static boolean isArrayEmpty(Object[] array) {
        return null == array || array.length == 0;
    }

    public static boolean isNotEmpty(Collection c) {
        return !isEmpty(c);
    }

    public static boolean isMapNotEmpty(Map map) {
        return !isMapEmpty(map);
    }

    /**
     * Optional hook for join: its result is appended with StringBuilder.append(Object) in place of
     * the raw item.
     */
    public interface Converter<T> {
        Object convert(T type);
    }

    /**
     * Returns null when split or items is null, and an empty string for an empty collection; with
     * split "," and items [1, 2, 3] the result is "1,2,3".
     */
    public static <T> String join(CharSequence split, Collection<T> items, Converter<T> converter) {
        if (null == split || null == items) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        // The separator goes before every item except the first, so none trails at the end.
        boolean isFirst = true;
        for (T item : items) {
            if (isFirst) {
                isFirst = false;
            } else {
                sb.append(split);
            }
            if (null == converter) {
                sb.append(item);
            } else {
                sb.append(converter.convert(item));
            }
        }
        return sb.toString();
    }

}
