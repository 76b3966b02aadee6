/*
 * Abstract base for a bundle that keeps the bundle root directory, with a file separator always
 * appended at the end, and a map from names to custom node classes. It also holds an optional
 * event bus that is set after construction. Subclasses supply the native view pool, card lookup by
 * script object id, notice of script init, and adding and removing script modules.
 */
package com.tencent.tdf.bundle

import com.tencent.tdf.core.node.ITDFNativeRenderViewPool
import com.tencent.tdf.core.node.custom.TDFCustomNode
import com.tencent.vectorlayout.VLEventBus
import com.tencent.vectorlayout.core.page.ICardLike
import com.tencent.vectorlayout.scriptplugin.IScriptInterfaceHandler

import java.io.File

import sdk.SdkLoadIndicator_111
import sdk.SdkMark

@SdkMark(code = 111)
abstract class AbsTDFBundle(
    bundleUrl: String,
    internal val customNodes: Map<String, Class<out TDFCustomNode>>,
) : ITDFBundle {

    /**
     * Stays null until setEventBus is called, so callers of getEventBus must handle null.
     */
    private var eventBus: VLEventBus? = null

    override fun setEventBus(eventBus: VLEventBus): Unit = run { this.eventBus = eventBus }

    fun getEventBus(): VLEventBus? = eventBus

    // SDKBundle默认会拼接一个文件分隔符/，如{root}/comments -> {root}/comments/
    val bundleRootDir: String =
        if (!bundleUrl.endsWith(File.separator)) bundleUrl + File.separator else bundleUrl

    abstract val nativeWidgetViewPool: ITDFNativeRenderViewPool

    abstract fun findCardByScriptId(cardObjId: Int): ICardLike?

    abstract fun notifyCardScriptInit(cardLike: ICardLike, cardObjId: Int)

    abstract fun addScriptModule(name: String?, handler: IScriptInterfaceHandler?)

    abstract fun removeScriptModule(name: String?)

    /**
     * The companion's init runs once, when the class is initialized, and triggers the SDK load
     * indicator.
     */
    private companion object {
        init {
            SdkLoadIndicator_111.trigger()
        }
    }

}
