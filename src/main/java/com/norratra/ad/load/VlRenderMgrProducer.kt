/*
 * Builds and holds vector-layout render managers for one ad network entry. For a single position
 * there is one vlRenderMgr; when the position config lists child positions, there is one manager
 * per child, keyed by child id. prepareVlView creates them and records whether any template
 * exists. Callers then take child managers through removeSubPosVlRenderMgr, and release clears
 * whatever child managers are left.
 */
package com.norratra.ad.load

import com.norratra.ad.config2.PosConfigManager
import com.norratra.ad.core.model.AdNetworkEntry
import com.norratra.ad.intercept.AdParams
import com.norratra.ad.log3.CoreLog
import com.norratra.ad.vectorlayout.VectorLayoutRenderMgr

/**
 * [VectorLayoutRenderMgr] 的代理，封装了 [VectorLayoutRenderMgr] 的数据和行为，这些数据包括
 * - [VectorLayoutRenderMgr]实例本身
 * - 子pos的[VectorLayoutRenderMgr]
 *
 */
class VlRenderMgrProducer(@JvmField val adNetworkEntry: AdNetworkEntry, @JvmField val params: AdParams) :
    AdHandlerProvider {

    @JvmField
    var vlRenderMgr: VectorLayoutRenderMgr? = null

    /**
     * Keys are child position ids as strings, taken from the config's useVLChildPos list.
     */
    @JvmField
    var subPosVlRenderMgrs: HashMap<String, VectorLayoutRenderMgr>? = null

    /**
     * Becomes true when any prepared manager has a non-empty vl template; it is never reset to
     * false.
     */
    @JvmField
    var needPrepareVl = false

    override fun getVlRenderMgr(): VectorLayoutRenderMgr? {
        return vlRenderMgr
    }

    /**
     * Removing the entry hands each child manager out at most once; the Long id is converted to a
     * string to match the map keys.
     */
    override fun removeSubPosVlRenderMgr(posId: Long?): VectorLayoutRenderMgr? {
        if (posId != null) {
            val renderMgr =
                subPosVlRenderMgrs?.remove(posId.toString())
            if (renderMgr != null) {
                // 多pos时，返回子pos对应的渲染器
                CoreLog.logInfo(
                    "VLRenderMgrProducer",
                    "mix pos id use subPos vl mgr:$posId"
                )
                return renderMgr
            }
        }
        return null
    }

    /**
     * Marks each remaining child manager not ready and drops its view; vlRenderMgr is left as is.
     */
    override fun release() {
        // 释放所有子pos渲染器
        subPosVlRenderMgrs?.run {
            values.forEach {
                it.ready = false
                it.vlView?.release()
                it.vlView = null
            }
            clear()
        }
    }

    /**
     * 生成默认[vlRenderMgr]实例
     * 当[PosConfigBean.useVLChildPos]不存在时，使用[vlRenderMgr]生成默认渲染器，
     */
    fun prepareVlView() {
        CoreLog.logInfo(
            "VLRenderMgrProducer",
            "prepareVlView, posId = ${adNetworkEntry.posId}"
        )

        val posId = adNetworkEntry.posId
        val posConfig = PosConfigManager.getPosConfig(posId, false)
        val useVLChildPos = posConfig?.useVLChildPos
        // A non-empty child list takes the multi-position path, which fills only the map;
        // otherwise only vlRenderMgr is set.
        if (!useVLChildPos.isNullOrEmpty()) {
            // 多pos
            val subPosVlRenderMgrs = HashMap<String, VectorLayoutRenderMgr>().also {
                this.subPosVlRenderMgrs = it
            }
            useVLChildPos.forEach {
                val subPosRenderMgr = AdLoadHandler.VlDataPreparer.prepareVLData(params, it)
                // 任一子pos带有vl模板即需要准备vl
                needPrepareVl = needPrepareVl || subPosRenderMgr.vl.length > 0
                subPosVlRenderMgrs[it] = subPosRenderMgr
            }
        } else {
            // 单pos
            val posId = adNetworkEntry.posId
            val singlePosRenderMgr = AdLoadHandler.VlDataPreparer.prepareVLData(params, posId)
            needPrepareVl = needPrepareVl || singlePosRenderMgr.vl.length > 0
            vlRenderMgr = singlePosRenderMgr
        }
        CoreLog.debug(
            "VLRenderMgrProducer",
            "vlRenderMgr = $vlRenderMgr, needPrepareVl:$needPrepareVl"
        )
    }
}
