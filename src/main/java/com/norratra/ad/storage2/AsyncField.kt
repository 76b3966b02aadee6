/*
 * Holds a value that a supplier produces on TaskExecutor2's urgent executor, with one refresh
 * started at construction. get returns the initial value until a refresh has stored a result. A
 * null result or a thrown error stores initial instead. The listener is called only when a later
 * refresh yields a value unequal to the previous one, or on the first refresh when notifyOnInit is
 * set.
 */
package com.norratra.ad.storage2

import androidx.core.util.Supplier
import com.norratra.ad.log3.CoreLog
import com.norratra.ad.thread.TaskExecutor2

/**
 * 异步刷新一个数据
 */
class AsyncField<T>(private val initial:T, private val supplier: Supplier<T>, private val listener:ValueChangeListener<T>?) {

    interface ValueChangeListener<T> {
        fun onValueChanged(old: T, new: T)
    }

    @Volatile
    var value: T? = null

    @Volatile
    private var refreshing = false
    @Volatile
    private var notifyOnInit = false

    init {
        refresh()
    }

    private val tag = "AsyncField_$this"

    /** The last refreshed value, the initial one until the first refresh is in. */
    fun get(): T = value ?: initial

    fun refresh() {
        // The flag stops a second task from being queued while one is pending; it is reset at the
        // start of the task, so a refresh called while supplier.get() runs queues another task.
        if(refreshing){
            return
        }
        refreshing = true
        TaskExecutor2.runOnUrgentExecutor {
            refreshing = false
            val old = value
            val newValue: T = try {
                val res = this@AsyncField.supplier.get()
                res ?: initial
            } catch (e: Throwable) {
                CoreLog.e(tag, "refresh error", e)
                initial
            }
            this@AsyncField.value = newValue

            // 首次加载
            if(old == null){
                // 需要通知
                if(notifyOnInit){
                    listener?.onValueChanged(initial, newValue)
                }
                return@runOnUrgentExecutor
            }
            // Compared with equals, so a refresh that returns 3 after 3 calls no listener, and one
            // that returns 4 calls onValueChanged(3, 4).
            if (newValue != old) {
                listener?.onValueChanged(old, newValue)
            }
        }
    }

}
