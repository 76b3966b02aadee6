/*
 * Keeps per-key load states in insertion order, capped at maxStateSize, next to the in-flight
 * subscription for each key. Every state change republishes a copied snapshot through liveStates.
 * putState and promoteIfSuccess move a key to the newest end, so eviction drops the least recently
 * written or promoted key first. Subscriptions are never evicted. Callers add and remove them
 * around each load, and clearAll cancels them all.
 */
package com.zaltatro.android.app.nplayer.privilege

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import rx.Subscription

/**
 * 可见态缓存，超出容量时按插入顺序淘汰。
 * state 与 subscription 在同一个对象上操作。
 *
 * 线程语义：
 * - liveStates 是独立通道：内部 publishSnapshot 使用 mutableLiveStates.value 赋值，
 *   依赖 MutableLiveData 的主线程语义。
 * - 禁止在后台线程调用本类方法。
 */
internal class PrivilegeStateCache<K : Any>(
    private val maxStateSize: Int
) {
    /**
     * Iteration order is recency order, with the oldest entry at the head.
     */
    private val states = LinkedHashMap<K, LoadState>()
    /**
     * This map is not capped by maxStateSize.
     */
    private val subscriptions = HashMap<K, Subscription>()
    private val mutableLiveStates = MutableLiveData<Map<K, LoadState>>()
    val liveStates: LiveData<Map<K, LoadState>> get() = mutableLiveStates

    private fun publishSnapshot() {
        // Observers get a copy, so later mutations of states never change a map they already
        // received.
        mutableLiveStates.value = LinkedHashMap(states)
    }

    private fun evictOverflow() {
        // With maxStateSize 2 and keys A, B, C inserted in that order, A is dropped.
        while (states.size > maxStateSize) {
            // 移除最早插入的条目
            states.entries.iterator().let {
                if (it.hasNext()) {
                    it.next()
                    it.remove()
                }
            }
        }
    }

    fun clearAll(): ClearStats {
        val pendingCount = subscriptions.size
        val successCount = states.values.count { it.status == LoadState.LoadStatus.SUCCESS }
        // The values are copied before clear(), because the live values view would be empty
        // afterwards.
        val pendingSubscriptions = subscriptions.values.toList()
        subscriptions.clear()
        states.clear()
        mutableLiveStates.value = emptyMap()
        // Unsubscribing happens last, so any code it triggers finds the cache already empty.
        pendingSubscriptions.forEach { it.unsubscribe() }
        return ClearStats(pendingCount = pendingCount, cachedSuccessCount = successCount)
    }

    fun removeSubscription(key: K) {
        subscriptions.remove(key)
    }

    fun hasSubscription(key: K): Boolean = subscriptions.containsKey(key)

    fun putState(key: K, state: LoadState) {
        // Removing first moves an existing key to the newest end. A plain put would leave it in
        // its old place.
        states.remove(key)
        states[key] = state
        evictOverflow()
        publishSnapshot()
    }

    fun putSubscription(key: K, subscription: Subscription) {
        // Any earlier subscription for the key is replaced without being unsubscribed.
        subscriptions[key] = subscription
    }

    fun promoteIfSuccess(key: K): Boolean {
        val cached = states[key] ?: return false
        // Missing and non-success entries keep their position and publish nothing.
        if (cached.status != LoadState.LoadStatus.SUCCESS) {
            return false
        }
        // map.remove + map[key] = value 是唯一的 MRU 刷新路径：
        // LinkedHashMap 按插入顺序排序，删除后重插入才会移到链表尾部。
        states.remove(key)
        states[key] = cached
        // A snapshot is published even though the contents are equal, because the order changed.
        publishSnapshot()
        return true
    }

    data class ClearStats(
        val pendingCount: Int,
        val cachedSuccessCount: Int
    )
}
