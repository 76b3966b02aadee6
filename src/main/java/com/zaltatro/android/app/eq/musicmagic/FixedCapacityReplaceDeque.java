/*
 * Holds at most a fixed number of items in an ArrayDeque: adding to a full deque drops the oldest
 * item at the head before appending at the tail. Both removal methods take a RemoveIfComparator
 * and a target, find a matching item, and remove it along with every item older than it. They
 * differ in whether the search starts from the newest or the oldest item. One ReentrantLock guards
 * each method that touches the deque after construction.
 */
package com.zaltatro.android.app.eq.musicmagic;

import com.zaltatro.common.utils.DebugLog;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.Iterator;
import java.util.concurrent.locks.ReentrantLock;

/**
 * 容量固定的双端队列，区别于 {@link java.util.ArrayDeque}，满了之后添加新元素会移除最早的元素。
 */
public class FixedCapacityReplaceDeque<E,T>   {
    private final Deque<E> items;
    private final int capacity ;
    /**
     * Each method unlocks in finally, so a comparator that throws does not leave the lock held.
     */
    private final ReentrantLock lock = new ReentrantLock();
    /**
     * removeFirstMatching may call compare twice on the same item, so its result must not change
     * between calls.
     */
    public interface RemoveIfComparator<E,T>{
        boolean compare(E element,T target);
    }
    public FixedCapacityReplaceDeque(int maxItems) {
        this.items = new ArrayDeque<>(maxItems);
        this.capacity = maxItems ;
    }
    public void add(E item) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(item, this, 245178208673308L);
            if (proxyResult.isSupported) {
                return;
            }
        }
        lock.lock();
        try {
            int size = items.size() ;
            // With capacity 3 holding a, b, c, adding d polls a and leaves b, c, d. A capacity of
            // 0 still keeps one item, since the poll comes before the offer.
            if (size >= capacity){
                items.pollFirst();
                if (DebugLog.anyLogEnabled){
                    DebugLog.logDebugPair("xuchun", "add: pollFirst");
                }
            }
            if (DebugLog.anyLogEnabled){
                DebugLog.logDebugPair("xuchun", "add: ");
            }
            items.offerLast(item);
        } finally {
            lock.unlock();
        }
    }

    public E removeLastMatching(RemoveIfComparator<E,T> comparator, T target){
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy2Arg(comparator, target, this, 245199683510297L);
            if (proxyResult.isSupported) {
                return (E) proxyResult.result;
            }
        }
        if (DebugLog.anyLogEnabled){
            DebugLog.logDebugPair("xuchun", "removeUpToLast: ");
        }
        lock.lock();
        try {
            // The newest match wins. With a, b, c, d where only c matches, c is removed and
            // returned, then b and a are removed, leaving d.
            Iterator<E> iterator = items.descendingIterator();
            E targetItem = null;
            boolean foundTarget = false;
            // 1. 找到目标元素
            while (iterator.hasNext()) {
                E current = iterator.next();
                if (comparator.compare(current, target)) {
                    targetItem = current;
                    foundTarget = true;
                    // 从尾向头遍历时，iterator.remove()会删除最后返回的元素
                    iterator.remove();
                    break;
                }
            }

            // 2. 如果找到目标元素，清空目标之前的所有元素
            if (foundTarget) {
                // 继续向头方向遍历（descendingIterator会继续向前移动）
                while (iterator.hasNext()) {
                    iterator.next();
                    iterator.remove();
                }
                return targetItem;
            } else {
                if (DebugLog.anyLogEnabled){
                    DebugLog.logDebugPair("xuchun", "removeUpToTail: not found");
                }
                // targetItem is still null here, and nothing has been removed.
                return targetItem;
            }
        } finally {
            lock.unlock();
        }
    }

    /**
     * The oldest match wins. With a, b, c, d where b and d match, a and b are removed and b is
     * returned, leaving c and d.
     */
    public E removeFirstMatching(RemoveIfComparator<E,T> comparator, T target) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy2Arg(comparator, target, this, 245195388543000L);
            if (proxyResult.isSupported) {
                return (E) proxyResult.result;
            }
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("xuchun", "removeUpToTarget: ");
        }
        lock.lock();
        try {
            Iterator<E> iterator = items.iterator();
            // 1.  遍历判断是否有符合的元素，如果没有就直接返回
            boolean mayFoundTarget = false;
            // This pass removes nothing, so when no item matches the deque is left as it was.
            while (iterator.hasNext()) {
                E current = iterator.next();
                if (comparator.compare(current, target)) {
                    mayFoundTarget = true;
                    break;
                }
            }
            if (!mayFoundTarget) {
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logDebugPair("xuchun", "removeFirstIf: not found");
                }
                return null;
            }
            // 2. 第二次遍历，并且删除目标元素(包含之前的元素)
            iterator = items.iterator();
            while (iterator.hasNext()) {
                E current = iterator.next();
                // Removal comes before the test, so the match itself is removed as well as every
                // item ahead of it.
                iterator.remove();
                if (comparator.compare(current, target)) {
                    return current;
                }
            }
            // Reached only if the comparator stops matching between passes, after every item has
            // been removed.
            return null;
        } finally {
            lock.unlock();
        }
    }

    @Override
    public String toString(){
        lock.lock();
        try {
            return items.toString() ;
        }finally {
            lock.unlock();
        }
    }
}
