/*
 * Contract for a card that is attached to and detached from surfaces and gets its data either as a
 * whole JSON object or by key path. It is built synchronously or asynchronously, optionally with
 * width and height measure specs, and re-rendered on demand with optional async, forced update and
 * size. It exposes a token, validity and destroyed state, a lifecycle listener and a business
 * delegate.
 */
package com.tencent.tdf.card

import com.tencent.tdf.core.node.ITDFCardBusinessDelegate
import com.tencent.tdf.core.surface.ITDFSurface
import com.tencent.vectorlayout.VLCardConfigurations
import com.tencent.vectorlayout.data.keypath.VLKeyPath

import org.json.JSONObject

import sdk.SdkMark

@SdkMark(code = 111)
interface ITDFCard {

    fun setLifecycleListener(lifecycleListener: ILifecycleListener)

    fun attachSurface(surface: ITDFSurface<*>)

    fun detachSurface(surface: ITDFSurface<*>)

    /**
     *  CardToken
     */
    fun getToken(): Any

    /**
     * 判断TDFCard是否有效
     */
    fun isValidCard(): Boolean

    fun manageCardData(callback: (JSONObject) -> Unit)

    fun setBusinessDelegate(delegate: ITDFCardBusinessDelegate?)

    fun updateData(data: JSONObject)

    fun updateData(keyPath: VLKeyPath?, value: Any?)

    fun updateCardConfigurations(configurations: VLCardConfigurations)

    fun destroy()

    fun isDestroyed(): Boolean

    fun build()

    fun build(async: Boolean)

    fun buildWithSize(widthMeasureSpec: Int, heightMeasureSpec: Int)

    fun buildWithSize(async: Boolean, widthMeasureSpec: Int, heightMeasureSpec: Int)

    fun triggerRender(
        allowAsync: Boolean,
        forceUpdate: Boolean,
        sizeSpec: Pair<Int, Int>?
    )
}
