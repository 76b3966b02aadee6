/*
 * Null-tolerant helpers for lists, collections and arrays. Null or empty inputs produce false, 0,
 * null or an empty list instead of throwing.
 */
package com.zaltatro.common.utils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Objects;

public class ListUtil {
    /**
     * Declares no methods.
     */
    public interface Convert<T, R> {
    }

    /**
     * 判断元素是否存在
     */
    public static <T> boolean contains(T[] coll, T item) {
        if (coll == null || coll.length == 0)
            return false;
        for (T i : coll) {
            // Objects.equals lets a null item match a null element.
            if (Objects.equals(i, item)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 去重
     */
    public static <T> List<T> distinct(List<T> list) {
        List<T> newList = new ArrayList<T>();
        if (list == null) {
            return newList;
        }
        // LinkedHashSet keeps the first occurrence in its original order; for example, [3,1,3,2,1]
        // becomes [3,1,2]. It relies on equals and hashCode.
        LinkedHashSet<T> set = new LinkedHashSet<T>();
        for (T t : list) {
            set.add(t);
        }
        newList.addAll(set);
        return newList;
    }

    /**
     * 获取列表中指定元素，当下标无效，返回null
     */
    public static <T> T getListItem(List<T> list, int index) {
        // Negative or past-the-end indexes return null instead of throwing.
        if (isEmpty(list) || index >= list.size() || index < 0)
            return null;
        return list.get(index);
    }

    /**
     * 获取数组中指定元素，当下标无效，返回null
     */
    public static <T> T getArrayItem(T[] array, int index) {
        if (array == null || index >= array.length || index < 0)
            return null;
        return array[index];
    }

    /**
     * 集合非空校验,null，返回true
     */
    public static boolean isEmpty(@SuppressWarnings("rawtypes") Collection col) {
        return col == null || col.isEmpty();
    }

    /**
     * 数组空判断,null，返回true
     */
    public static <T> boolean isArrayEmpty(T[] col) {
        return col == null || col.length == 0;
    }

    /**
     * 空值校验
     */
    public static boolean isNotEmpty(@SuppressWarnings("rawtypes") Collection col) {
        return !isEmpty(col);
    }

    /**
     * 获取集合非空长度，避免NullPointException
     */
    public static int sizeOf(@SuppressWarnings("rawtypes") Collection col) {
        return isEmpty(col) ? 0 : col.size();
    }

    /** Callers' name for sizeOf. */
    public static int size(@SuppressWarnings("rawtypes") Collection col) {
        return sizeOf(col);
    }

    /**
     * 获取数组非空长度，避免NullPointException
     */
    public static <T> int arrayLength(T[] col) {
        return isArrayEmpty(col) ? 0 : col.length;
    }

    /**
     * 取出前{@code count} 个元素, 新List,元素地址为原List
     */
    public static <T> List<T> takeFirst(List<T> values, int count) {
        // Unlike distinct, a null or empty input returns null here rather than an empty list.
        if (ListUtil.isEmpty(values))
            return null;
        int size = values.size();
        List<T> result = new ArrayList<T>();
        // When count is at least the size, the result is a copy of the whole list. A negative
        // count skips the loop and returns an empty list. For example, size 5 with count 3 gives
        // the first three elements.
        if (size <= count) {
            result.addAll(values);
            return result;
        }
        for (int i = 0; i < count; i++) {
            result.add(values.get(i));
        }
        return result;
    }

}
