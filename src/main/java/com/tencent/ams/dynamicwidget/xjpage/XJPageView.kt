/*
 * Renders an ad through the base dynamic view and lets only one engine run at a time across all
 * instances. A shared counter and a shared BlockingItem record engine creation and destruction.
 * When the base class asks to wait for an earlier engine, a background task waits on that item for
 * up to DWConfig.destroyDelay. It then posts message 1002 to re-create the view or 1001 to report
 * a render timeout through mHandler. Detaching from the window destroys the engine.
 */
package com.tencent.ams.dynamicwidget.xjpage

import android.annotation.SuppressLint
import android.content.Context

import com.tencent.ams.dsdk.core.DKCustomAbilityProvider
import com.tencent.ams.dsdk.event.DKMethodHandler
import com.tencent.ams.dynamicwidget.BaseDynamicView
import com.tencent.ams.dynamicwidget.DWConfig
import com.tencent.ams.dynamicwidget.DWEventCenter
import com.tencent.ams.dynamicwidget.IEngineHelper
import com.tencent.ams.dynamicwidget.data.AdInfo
import com.tencent.ams.dynamicwidget.utils.BlockingItem
import com.tencent.ams.dynamicwidget.utils.Log
import com.tencent.ams.dynamicwidget.utils.ThreadUtil
import com.tencent.ams.mosaic.MosaicEventHandler

/**
 * 使用Mosaic引擎渲染的动态View，同一时刻只允许一个引擎运行。
 */
@SuppressLint("ViewConstructor")
open class XJPageView @JvmOverloads constructor(
    context: Context,
    val adInfo: AdInfo,
    methodHandler: DKMethodHandler? = null,
    abilityProvider: DKCustomAbilityProvider? = null,
    eventListener: DWEventCenter.EventListener? = null,
    engineHelper: IEngineHelper = XJPageEngineHelper,
    extraMethodHandlers: List<DKMethodHandler>? = null,
) : BaseDynamicView(
    context, adInfo, methodHandler, abilityProvider, eventListener, engineHelper,
    bizName = "xijing-mosaic", tag = "XJPageView", extraMethodHandlers = extraMethodHandlers
), MosaicEventHandler {
    
    companion object {
        /**
         * Shared by every instance in the process: createDynamicView adds one and
         * handlerDestroyEngine takes one away.
         */
        private var runningEngineCount: Int = 0
        /**
         * Creation puts null and destruction puts true; the waiter counts only true as a finished
         * destroy.
         */
        val isPreEngineDestroyed = BlockingItem<Boolean>()
    }
    
    override fun createDynamicView() {
        // The engine is counted before super.createDynamicView runs, so a wait started during
        // creation still sees it as running.
        runningEngineCount++
        isPreEngineDestroyed.put(null)
        super.createDynamicView()
    }
    
    /**
     * Declared final, so subclasses cannot change how templates are deleted.
     */
    final override fun deleteTemplateSync(templateId: String?): Boolean {
        return XJPageTemplateManager.deleteTemplate(templateId)
    }
    
    override fun handlerDestroyEngine() {
        super.handlerDestroyEngine()
        // True is put before the count drops, so a waiter is woken before the counter reaches
        // zero.
        isPreEngineDestroyed.put(true)
        runningEngineCount--
    }
    
    override fun handlerWaitPreDestroy(): Boolean {
        // With no engine counted, there is nothing to wait for; false tells the caller to go on
        // without waiting.
        if (runningEngineCount <= 0) {
            Log.i(tag, "[${getHashCode()}] no engine running")
            return false
        }
        val start = System.currentTimeMillis()
        // 在后台等待上一个引擎销毁，再决定重新渲染还是超时
        ThreadUtil.runImmediateTask(object : Runnable {
            override fun run() {
                // An exception from tryTake gives null, which is handled like a timeout.
                val success = try {
                    isPreEngineDestroyed.tryTake(DWConfig.destroyDelay)
                } catch (e: Exception) {
                    null
                }
                // The result is a nullable Boolean, so both null and false take the timeout
                // branch.
                if (success == true) {
                    val cost = System.currentTimeMillis() - start
                    Log.i(tag, "[${getHashCode()}] pre engine is destroyed, recreate view, cost:${cost}ms")
                    mHandler.sendEmptyMessage(1002)
                } else {
                    val cost = System.currentTimeMillis() - start
                    Log.w(tag, "[${getHashCode()}] pre engine is not destroyed, render timeout, cost:${cost}ms")
                    mHandler.sendEmptyMessage(1001)
                }
            }
        })
        // True means the wait has started and its outcome will arrive as message 1001 or 1002.
        return true
    }
    
    override fun onDetachedFromWindow() {
        Log.i(tag, "onDetachedFromWindow")
        // The engine is destroyed before the base detach logic runs.
        destroyEngine()
        super.onDetachedFromWindow()
    }
}
