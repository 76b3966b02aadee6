/*
 * Extends BaseEvent2 with typed click, double-click and animation-complete registration, plus a
 * map of named plugin events that lifecycle calls fan out to. Every handler registered through D
 * also gets a sync flag from false. That flag is written as a view attribute at registration and
 * again in c. f0 returns true as soon as the base call or any plugin returns true. T resets itself
 * and every plugin, then empties the map.
 */
package app.jalderel.events

import app.jalderel.view.ListItem
import app.jalderel.view.toViewAttribute
import com.tencent.kuikly.core.base.event.IEvent

open class ViewEventHandler : BaseEvent2 {

    constructor() : super() {}

    private var animationCompleteHandler: ((event: AnimationCompletionParams) -> Unit)? = null
    /**
     * Created on first use without locking, because LazyThreadSafetyMode.NONE does no
     * synchronization.
     */
    private val pluginEvents by lazy(LazyThreadSafetyMode.NONE) { mutableMapOf<String, IEvent>() }
    /**
     * Maps an event name to the attribute form of its isSync value; applySyncFlags writes 0 for
     * handler names with no entry here.
     */
    private val syncFlags = HashMap<String, Int>()

    open fun onAnimationComplete(handler: (event: AnimationCompletionParams) -> Unit) {
        D(ViewEventType.ANIMATION_COMPLETE.eventName) {
            val completionParams = AnimationCompletionParams.fromParams(it)
            handler(completionParams)
            animationCompleteHandler?.invoke(completionParams)
        }
    }

    open fun onClick(handler: (event: ClickParams) -> Unit) {
        D(ViewEventType.CLICK.eventName) {
            handler(ClickParams.fromParams(it))
        }
    }

    /**
     * Sends every registration, including the typed ones above, through registerSyncEvent with
     * isSync false.
     */
    override fun D(eventName: String, eventHandlerFn: (Any?) -> Unit) {
        super.D(eventName, eventHandlerFn)
        registerSyncEvent(
            eventName = eventName,
            eventHandlerFn = eventHandlerFn,
            isSync = false,
        )
    }

    open fun onDoubleClick(handler: (event: ClickParams) -> Unit) {
        D(ViewEventType.DOUBLE_CLICK.eventName) {
            handler.invoke(ClickParams.fromParams(it))
        }
    }

    override fun c() {
        applySyncFlags()
        pluginEvents.forEach { (_, event) ->
            event.c()
        }
    }

    override fun T() {
        super.T()
        pluginEvents.forEach { entity ->
            entity.value.T()
        }
        // Clearing after resetting drops every plugin, so s0 can become true once the base also
        // agrees.
        pluginEvents.clear()
    }

    override fun e0(view: ListItem<*, *>) {
        pluginEvents.takeIf { it.isNotEmpty() }?.forEach { entity ->
            entity.value.e0(view)
        }
    }

    fun getPluginEvent(pluginName: String): IEvent? {
        return pluginEvents[pluginName]
    }

    fun getEventHandler(eventName: String): ((Any?) -> Unit)? {
        return getEventHandlers()[eventName]
    }

    override fun f0(eventName: String, data: Any?): Boolean {
        var exchanged = super.f0(eventName, data)
        if (exchanged) {
            return true
        }
        // return inside this inline forEach leaves f0 itself, so plugins after the first one that
        // returns true are not asked.
        pluginEvents.forEach { entity ->
            if (entity.value.f0(eventName, data)) {
                return true
            }
        }
        return false
    }

    override fun k() {
        pluginEvents.forEach { entity ->
            entity.value.k()
        }
    }

    override fun p(view: ListItem<*, *>) {
        pluginEvents.takeIf { it.isNotEmpty() }?.forEach { entity ->
            entity.value.p(view)
        }
    }

    override fun s0(): Boolean {
        // True only when the base reports true and no plugin events remain.
        return super.s0() && pluginEvents.isEmpty()
    }

    fun putPluginEvent(pluginName: String, event: IEvent) {
        // An empty name is ignored, so getPluginEvent("") always returns null.
        if (pluginName.isNotEmpty()) {
            pluginEvents[pluginName] = event
        }
    }

    fun registerSyncEvent(
        eventName: String,
        eventHandlerFn: (Any?) -> Unit,
        isSync: Boolean
    ) {
        // Calling BaseEvent2's D directly keeps this call from entering the overriding D, which
        // would call back into this method without end.
        super<BaseEvent2>.D(eventName, eventHandlerFn)
        syncFlags[eventName] = isSync.toViewAttribute()
        // When no view attributes exist yet, the flag is still kept in syncFlags and written later
        // by applySyncFlags from c.
        getViewAttributes()?.setAttribute(eventName, isSync.toViewAttribute())
    }

    private fun applySyncFlags() {
        val attr = getViewAttributes() ?: return
        // Iterates the registered handler names rather than syncFlags, so any handler name without
        // a stored flag gets 0.
        getEventHandlers().keys.forEach { eventName ->
            attr.setAttribute(eventName, syncFlags[eventName] ?: 0)
        }
    }

    companion object

}
