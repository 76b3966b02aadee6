/*
 * Null-tolerant helpers for collections and lists: emptiness tests, an order-insensitive content
 * check, reverse sorting, fixed-size partitioning and bounds-checked element access. The last two
 * methods only forward to SystemUtils for the version code and machine id.
 */
package com.zaltatro.common.utils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

public class CollectionUtils {
    /**
     * 集合判空
     *
     * @return 空返回真
     */
    public static boolean isEmpty(Collection sourceList) {
        return sourceList == null || sourceList.size() == 0;
    }

    /**
     * 判断两个集合中的内容是否完全一致
     */
    public static boolean isSameContent(Collection col1, Collection col2) {
        if (col1 == null && col2 == null) {
            return true;
        }

        if (col1 == null || col2 == null) {
            return false;
        }

        if (col1.size() != col2.size()) {
            return false;
        }

        // Each element of col1 only has to be present in col2; with equal sizes, how often an
        // element occurs is not compared, so [a, a, b] and [a, b, b] count as the same.
        Iterator<?> i1 = col1.iterator();
        while (i1.hasNext()) {
            Object obj = i1.next();
            if (col2.contains(obj)) {
                continue;
            } else {
                return false;
            }
        }
        return true;
    }

    /**
     * Negates the wrapped comparator's result, turning its ascending order into descending order.
     */
    private static class ReverseComparator<T> implements Comparator<T> {
        private Comparator<? super T> comparator;

        public ReverseComparator(Comparator<? super T> comparator) {
            this.comparator = comparator;
        }

        @Override
        public int compare(T lhs, T rhs) {
            return -comparator.compare(lhs, rhs);
        }
    }

    /**
     * Sorts in place in the reverse of the given comparator's order; with natural integer order,
     * [3, 1, 2] becomes [3, 2, 1].
     */
    public static <T> void sortWith(List<T> list, Comparator<? super T> comparator) {
        Collections.sort(list, new ReverseComparator<>(comparator));
    }

    public static <T> List<List<T>> partition(List<T> list, int partitionSize){
        if (list == null){
            return null;
        }
        int size = list.size();
        List<List<T>> partitionLis = new ArrayList<List<T>>();
        // A list no larger than partitionSize comes back as the single chunk itself, not as a
        // copy.
        if (size <= partitionSize){
            partitionLis.add(list);
        } else{
            // Chunks are subList views backed by the source list; 5 elements with partitionSize 2
            // give index ranges [0,2), [2,4) and [4,5).
            for(int i = 0; i < size; i = i + partitionSize){
                //第一个参数为起始位置 第二个参数为终止位置 大于list的size时返回list最大长度
                List<T> subList = list.subList(i, Math.min(i + partitionSize, size));
                partitionLis.add(subList);
            }
        }
        return partitionLis;
    }

    public static boolean isNotEmpty(Collection sourceList) {
        return !isEmpty(sourceList);
    }

    /**
     * The element at index, or null when the list is null or too short.
     */
    public static <T> T safeGet(List<T> list, int index) {
        // Negative indices also give null, so no IndexOutOfBoundsException reaches the caller.
        return list == null || index < 0 || index >= list.size() ? null : list.get(index);
    }

    public static <T> T getOrNull(List<T> list, int index) {
        return safeGet(list, index);
    }

    /**
     * The app version code, as the short-video callers of this class read it.
     */
    public static int getVersionCode(android.content.Context context) {
        return SystemUtils.getVersionCode(context);
    }

    /**
     * The machine id, as the short-video callers of this class read it.
     */
    public static String getMid() {
        return SystemUtils.getMid(app.context2.AppState.getContext());
    }
}
