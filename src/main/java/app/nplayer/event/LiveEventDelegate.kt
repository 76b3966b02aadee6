/*
 * Relays events from the bus in LiveEventBusHelper to listeners grouped by owner. On the first
 * registration for an event class, one observer is attached to the bus under mainOwner. That
 * observer copies each event into a NoStickyLiveData kept per owner and class name, which each
 * listener observes with its own owner. Delivery therefore follows the listener owner's lifecycle,
 * and a new listener does not get the value set before it subscribed.
 */
package app.nplayer.event

import android.text.TextUtils
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.zaltatro.android.app.nplayer.NPlayerLog
import com.zaltatro.android.app.nplayer.event.core.LiveEvent
import com.zaltatro.android.app.nplayer.event.delegate.IEventDelegate
import com.zaltatro.common.utils.DebugLog
import app.player.event.LiveEventBusHelper
import m8.LiveEventListener

class LiveEventDelegate(private val mainOwner: LifecycleOwner) : IEventDelegate<LiveEventListener<out LiveEvent>> {

    //存储LiveData 方便绑定和解绑
    private val ownerObservers: MutableMap<LifecycleOwner, MutableMap<String, NoStickyLiveData<LiveEvent>>> = LinkedHashMap()

    //存储外部事件监听
    private val typeObservers: MutableMap<String, Observer<LiveEvent>> = LinkedHashMap()


    /**
     * Creates the owner's map and the per-class LiveData on first use, so several listeners of one
     * owner and class share one LiveData.
     */
    private fun registerType(owner: LifecycleOwner, listener: LiveEventListener<out LiveEvent>) {
        val eventClass = listener.eventType
        if (!ownerObservers.containsKey(owner)) {
            ownerObservers[owner] = LinkedHashMap()
        }
        val typeExecutors = ownerObservers[owner]
        if (typeExecutors != null) {
            if (!typeExecutors.containsKey(eventClass.name)) {
                typeExecutors[eventClass.name] = NoStickyLiveData()
            }

            val liveEventBroadcast = typeExecutors[eventClass.name]
            liveEventBroadcast?.observe(owner, listener as Observer<in LiveEvent>)
        }
        // The bus observer is keyed by class name and added once per delegate under mainOwner.
        // LiveData drops it when mainOwner is destroyed, even if other owners are still alive.
        if (!typeObservers.containsKey(eventClass.name)) {
            if (DebugLog.getReportLogEnabled()) {
                NPlayerLog.debug("xyz-event LiveEventDelegate 首次注册该类型监听 " + eventClass.name)
            }
            val observerListener = Observer { event: LiveEvent -> dispatchToOwners(this, event) }
            typeObservers[eventClass.name] = observerListener
            val liveEvents = LiveEventBusHelper[eventClass]
            liveEvents.observe(mainOwner, observerListener)
        } else if (DebugLog.getReportLogEnabled()) {
            NPlayerLog.debug("xyz-event LiveEventDelegate 无需重复注册该类型监听 " + eventClass.name)
        }
    }

    /**
     * Searches the owner maps in insertion order and acts only on the first entry whose key is the
     * listener's event class name.
     */
    private fun unregisterType(listener: LiveEventListener<out LiveEvent>):Boolean {
        for (executors in ownerObservers.values) {
            for ((key, value) in executors) {
                if (TextUtils.equals(key, listener.eventType.name)) {
                    value.removeObserver(listener as Observer<in LiveEvent>)
                    return true
                }
            }
        }
        return false
    }

    override fun init() {
    }

    override fun release() {
        for ((_, value) in ownerObservers) {
            value.clear()
        }
        ownerObservers.clear()
    }

    override fun register(owner: LifecycleOwner, listener: LiveEventListener<out LiveEvent>) {
        registerType(owner, listener)
    }

    override fun unregister(listener: LiveEventListener<out LiveEvent>):Boolean {
        return unregisterType(listener)
    }

    companion object {
        private fun dispatchToOwners(delegate: LiveEventDelegate, event: LiveEvent) {
            if (DebugLog.getReportLogEnabled()) {
                NPlayerLog.debug("xyz-event LiveEventDelegate Delegate监听到事件变化 $event")
            }
            // The lookup uses the event's exact runtime class name, so a listener registered for a
            // supertype gets nothing for a subclass instance. Owners without that class receive
            // nothing.
            val eventName = event.javaClass.name
            for ((owner, value) in delegate.ownerObservers) {
                val liveEventBroadcast = value[eventName]
                if (DebugLog.getReportLogEnabled()) {
                    NPlayerLog.debug("xyz-event LiveEventDelegate 处发送事件变化到对应owner=$owner $event")
                }
                // Runs inside a LiveData observer callback, which is on the main thread, as
                // setValue requires.
                liveEventBroadcast?.value = event
            }
        }
    }
}
