/*
 * Maps a top-level ad position and a source id to a lower-level position id, using an in-memory
 * two-level table keyed by posId and then sourceId. If a posId has no entries, the table is filled
 * from every config in PosConfigManager.posConfigMap that has a non-empty adSourceCacheMap, and
 * the lookup is retried once. updateSourceMap merges new pairs into the existing inner map, so a
 * repeated sourceId takes the newer value and all other entries are kept.
 */
package com.norratra.ad.config2

import com.norratra.ad.load.ActionLogger
import com.norratra.ad.log3.CoreLog
import java.util.concurrent.ConcurrentHashMap

internal object AdSourceMapManager {

    /**
     * store AdSourceMap as posId-sourceId-downPosId
     */
    private val sourceMaps = ConcurrentHashMap<String, ConcurrentHashMap<String, String>>()

    /**
     * 根据当前广告位映射下级广告位id
     * 首先获取posId对应的posMap
     * 1. 若不为空，从posMap中依据sourceId取下级广告位id
     * 2. 若为空，此时需要一次全量广告位配置补充map。作用：获取广告位时，只有顶级广告位，不一定有这个广告位已有sourceMap，此时需要全量广告位补充posMap
     */
    fun mapToPosId(posId: String, sourceId: String?): String? {
        // A null or empty sourceId fails before the table is read, so it never triggers a refill
        // from the position configs.
        if (null == sourceId || sourceId.isEmpty()) {
            CoreLog.w(TAG, "getPosId($posId)，映射失败, sourceId为空")
            return null
        }
        val sourceMap = sourceMaps[posId]
        // A non-empty map that lacks sourceId returns null here without a refill. Only a missing
        // or empty map for posId leads to the refill below.
        if (!sourceMap.isNullOrEmpty()) {
            return sourceMap[sourceId].also {
                ActionLogger.record(StringBuilder("getPosId($posId)，映射成功, sourceId:${sourceId}, 映射后posId:"), it, TAG)
            }
        } else {
            /*
            1. 本地无广告位配置时，无法补充
            2. 遍历完整广告位瀑布，若当前广告位有map数据，则更新*/
            PosConfigManager.run {
                if (posConfigMap.isEmpty()) {
                    CoreLog.i(TAG, "updateSourceMapByPosConfig失败，本地无广告位配置")
                } else {
                    updateSourceMapByPosConfig()
                }
            }
            // The refill only adds maps for posIds that carry adSourceCacheMap data. If posId is
            // still absent, control falls through to the failure log.
            sourceMaps[posId]?.let {
                if (!it.isNullOrEmpty()) {
                    return it[sourceId].also { pId ->
                        ActionLogger.record(StringBuilder("getPosId($posId)，遍历广告位配置后映射成功, sourceId:${sourceId}, 映射后posId:"), pId, TAG)
                    }
                }
            }
            CoreLog.w(TAG, "getPosId($posId)，映射失败, sourceId:$sourceId")
            return null
        }
    }

    /**
     * 循环中，依次遍历ocean广告位配置数据，并更新到sourceMap中
     */
    private fun updateSourceMapByPosConfig() {
        PosConfigManager.posConfigMap.forEach { (posId, posConfigBean) ->
            posConfigBean.adSourceCacheMap?.takeIf {
                it.isNotEmpty()
            }?.let {
                CoreLog.i(TAG, "updateSourceMapByPosConfig, 遍历广告位配置，当前${posId}有map数据，尝试更新")
                updateSourceMap(posId, it)
            }
        }
    }

    /**
     * 更新逻辑：
     * 1.创建或获取瀑布中当前广告位的sourceMap，更新记为A
     * 2.将A更新为传入map数据，更新记为B
     * 3.将B更新到sourceMap中
     */
    internal fun updateSourceMap(posId: String, adSourceMap: Map<String, String>) {
        // Entries are merged into any existing inner map rather than replacing it. For example,
        // {a:1, b:2} merged with {b:3} gives {a:1, b:3}.
        val sourcePosId = sourceMaps[posId] ?: ConcurrentHashMap()
        val lengthOld = sourcePosId.size
        sourcePosId.putAll(adSourceMap)
        sourceMaps[posId] = sourcePosId
        CoreLog.i(TAG, "updateSourceMap, 广告位:${posId}, 数据量:${adSourceMap.size}, 更新前数量:${lengthOld}, 更新后数量:${sourcePosId.size}")
    }

    internal const val TAG = "AdSourceMapManager"
}
