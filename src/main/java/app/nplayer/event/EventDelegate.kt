/*
 * Keeps lifecycle-bound listeners and hands events of type E to a subclass's onHandleEvent.
 * dispatch copies the list under its lock and calls each listener whose owner is at least STARTED
 * and that isFiltered does not reject. dispatchSlices does the same walk on the main looper in
 * slices of about 50 ms, re-posting itself through DelegateHandler and signalling SlicingQueue
 * after each slice. release clears the listeners and drops pending slice messages.
 */
package app.nplayer.event

import android.os.Handler
import android.os.Looper
import android.os.Message
import android.os.SystemClock
import androidx.annotation.CallSuper
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import com.zaltatro.android.app.nplayer.NPlayerLog
import com.zaltatro.android.app.nplayer.event.delegate.IEventDelegate
import com.zaltatro.android.app.nplayer.event.listener.INPlayerListener
import com.zaltatro.common.utils.DebugLog
import java.lang.ref.WeakReference
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.locks.Condition
import java.util.concurrent.locks.ReentrantLock

abstract class EventDelegate<E, T : INPlayerListener> : IEventDelegate<T> {

    /**
     * Keeps registration order and allows the same pair to appear twice. Code that touches the
     * list takes its monitor first.
     */
    private val listeners  = ArrayList<Pair<LifecycleOwner, T>>()

    /**
     * Bound to the main looper, so slice messages run there whatever thread posted them. The cast
     * lets the handler pass msg.obj through as the event.
     */
    private val handler = DelegateHandler(this as EventDelegate<Any, in INPlayerListener>, android.os.Looper.getMainLooper())

    private val sliceQueue  = SlicingQueue<E>(handler)

    open fun isFiltered(listener: T, event: E):Boolean{
        return false
    }

    open fun dispatch(event: E) {
        var listenerSnapshot: List<Pair<LifecycleOwner, T>>? = null
        synchronized(listeners) {
            listenerSnapshot = listeners.toList()
        }
        listenerSnapshot?.forEach {
            val owner = it.first
            val listener = it.second
            // Owners below STARTED are skipped, but their listeners stay registered and receive
            // later events once started.
            if (!owner.lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) return@forEach
            if (isFiltered(listener,event)) return@forEach
            onHandleEvent(listener, event)
        }
    }

    /**
     * 采用分片遍历数组，防止切片时间过长导致卡顿，手动切入下一分片
     * [start] 开始分片
     * [sliceCount] 分片次数
     * [event] 事件消息
     */
    private fun dispatchSlices(start:Int,sliceCount:Int,event: E) {

        Looper.myLooper() == Looper.getMainLooper()


        if (DebugLog.getReportLogEnabled()) {
            NPlayerLog.debug("SlicingEvent 执行遍历 start=${start} 分片${sliceCount} code=${event.hashCode()}")
        }
        //防止遍历期间数组发生变化，所以采用数组快照
        var listenerSnapshot: List<Pair<LifecycleOwner, T>>? = null
        synchronized(listeners) {
            listenerSnapshot = listeners.toList()
        }
        var processTime = 0L

        // processTime counts only time spent in handled listeners and is checked before each one,
        // so a slice can overrun 50 ms by its last callback. Example: three listeners at 20 ms
        // each reach 60 ms, so index 3 is posted as the next slice with arg2 = sliceCount + 1.
        for (index in start until listenerSnapshot!!.size) {

            //如果超过50毫秒执行，发送下一片分片消息
            if (processTime>50){
                // The next slice takes a fresh snapshot, so this index is applied to the list as
                // it is then, not to this copy.
                handler.obtainMessage(0,index,sliceCount+1, event).sendToTarget()
                break
            }

            val it = listenerSnapshot!![index]

            val owner = it.first
            val listener = it.second
            if (!owner.lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) continue
            val now = SystemClock.elapsedRealtime()
            if (!isFiltered(listener,event)){
                onHandleEvent(listener, event)
                processTime += SystemClock.elapsedRealtime()-now
            }
        }
        // Reached both after a full walk and after a break, so waiters are woken once per slice.
        sliceQueue.signalAll()
    }


    /**
     * Removes only the first entry that holds this listener, whatever its owner.
     */
    override fun unregister(listener: T):Boolean {
        synchronized(listeners) {
            val iterator = listeners.iterator()
            while (iterator.hasNext()) {
                if (iterator.next().second == listener) {
                    iterator.remove()
                    return true
                }
            }
        }
        return false
    }

    override fun register(owner: LifecycleOwner, listener: T) {
        synchronized(listeners) {
            listeners.add(Pair(owner, listener))
        }
    }

    /**
     * 执行事件分发
     */
    abstract fun onHandleEvent(listener: T, event: E)


    @CallSuper
    override fun release() {
        listeners.clear()
        sliceQueue.shutdown()

        handler.removeCallbacksAndMessages(null)
    }

    /**
     * 分片异步执行控制
     */
    class SlicingQueue<E>(private val handler: Handler) {
        private var running = true

        private var lock = ReentrantLock()

        private var sliceCondition: Condition = lock.newCondition()

        private var nextCondition: Condition = lock.newCondition()

        private var finishCondition: Condition = lock.newCondition()

        private var queue = LinkedBlockingQueue<E>()



        /**
         * Condition.signal requires the lock to be held, so the lock is taken first. Each signal
         * wakes at most one waiter per condition.
         */
        fun signalAll() {
            lock.lock()
            try {

                nextCondition.signal()
                sliceCondition.signal()

                finishCondition.signal()
            } catch (ex: Exception) {
                NPlayerLog.error(ex, "SlicingEvent next出错")
            } finally {
                lock.unlock()
            }
        }


        fun shutdown() {
            running = false
            signalAll()
        }
    }

    /**
     * 消息Handler
     */
    class DelegateHandler(delegate: EventDelegate<Any, in INPlayerListener>, looper: Looper) : Handler(looper) {

        companion object {
            private const val MESSAGE_NEXT = 0
        }

        private val delegate = WeakReference(delegate)

        /**
         * MESSAGE_NEXT matches the what value 0 posted by dispatchSlices: arg1 is the start index,
         * arg2 the slice count and obj the event. If the weakly held delegate has been collected,
         * the message is ignored.
         */
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                MESSAGE_NEXT -> {
                    delegate.get()?.dispatchSlices(msg.arg1,msg.arg2, msg.obj)
                }
            }
        }
    }



}
