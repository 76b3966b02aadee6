/*
 * Delivers page-loaded events to listeners registered under a sync key, posting each dispatch to
 * the main looper so publish returns before any listener runs. Listeners are held weakly in a
 * copy-on-write list. register returns a token built from a rising counter and the key, and
 * unregister matches that token to drop the record. Records whose listener was collected are
 * pruned during dispatch.
 */
package com.norratra.cylevel.video.player

import android.os.Handler
import android.os.Looper
import videosync.PageLoadedEvent
import app.cylevel.video.sync.SyncToken
import com.norratra.cylevel.video.player.api.sync.VideoContinuationSyncListener
import java.lang.ref.WeakReference
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicLong

object EventBus2 {
    private val mainHandler = Handler(Looper.getMainLooper())
    private val tokenCounter = AtomicLong(0)
    private val listeners = CopyOnWriteArrayList<ListenerRecord>()

    private data class ListenerRecord(val token: SyncToken, val listenerRef: WeakReference<VideoContinuationSyncListener>)

    /**
     * 注册一个接收目标页同步结果的监听器。
     * @return 注册成功后返回的 SyncToken，用于后续注销。
     */
    fun register(syncKey: String, listener: VideoContinuationSyncListener): SyncToken {
        // Ids come from incrementAndGet, so the first token is "1" and each later one is distinct
        // while the process lives.
        val token = SyncToken(tokenCounter.incrementAndGet().toString(), syncKey)
        listeners.add(ListenerRecord(token, WeakReference(listener)))
        return token
    }

    /**
     * 发布同步事件；syncKey 为空的事件直接丢弃。
     */
    fun publish(event: PageLoadedEvent) {
        // Blank keys are rejected here so they never reach dispatch.
        if (event.syncKey.isBlank()) return
        // 事件发布保持异步，在主线程分发。
        mainHandler.post { dispatchEvent(event) }
    }

    /**
     * 注销 token 对应的监听器。
     */
    fun unregister(token: SyncToken) {
        listeners.removeAll { it.token == token }
    }

    private fun dispatchEvent(event: PageLoadedEvent) {
        // A CopyOnWriteArrayList iterates over a snapshot, so removing cleared records inside this
        // loop does not disturb the walk.
        listeners.forEach { record ->
            val listener = record.listenerRef.get()
            if (listener != null) {
                // 检查目标页的 syncKey 是否与事件的 syncKey 匹配
                if (record.token.syncKey == event.syncKey) {
                    listener.onSyncEvent(event)
                }
            } else {
                // Weak reference is cleared, remove it from the list
                listeners.remove(record)
            }
        }
    }
}
