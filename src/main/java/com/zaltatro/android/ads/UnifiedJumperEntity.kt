/*
 * Carries the fields of a unified outbound link: type, link, ad id, page identifier, live source
 * and click position. These are fixed at construction, since every property is a private val. Each
 * getter follows the same path: when SwordSwitches.switches2 is non-null, it calls
 * SwordProxy.proxy0Arg with this object and a constant unique to that getter, and if the returned
 * result reports isSupported, that result replaces the stored value. Otherwise, or when switches2
 * is null, the constructor value is returned.
 */
package com.zaltatro.android.ads

import com.zaltatro.fanxing.base.entity.PtcBaseEntity
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordProxyResult
import com.tencent.qqmusic.sword.SwordSwitches

/**
 * 统一外链实体类
 *
 * @param type          统一外链类型
 * @param UnifiedUrl    统一外链
 * @param adid          广告id
 * @param pageIdentifier 页面标识
 * @param position         点击外链位置
 */
class UnifiedJumperEntity(
    private val type: String,
    private val UnifiedUrl: String,
    private val adid: Int,
    private val pageIdentifier: String,
    private val liveOutSource: String,
    private val position: String
) : PtcBaseEntity {


    /**
     * The cast on the proxied value throws if that value is null or not an Int, so a supported
     * result has to carry the getter's type. The same holds for the String getters below.
     */
    fun getAdid(): Int {
        if (SwordSwitches.switches2 != null) {
            val result: SwordProxyResult = SwordProxy.proxy0Arg(this, 162268160291860L)
            if (result.isSupported) {
                return result.result as Int
            }
        }
        return adid
    }

    fun getLiveOutSource(): String {
        if (SwordSwitches.switches2 != null) {
            val result: SwordProxyResult = SwordProxy.proxy0Arg(this, 162276750226454L)
            if (result.isSupported) {
                return result.result as String
            }
        }
        return liveOutSource
    }

    fun getPageIdentifier(): String {
        if (SwordSwitches.switches2 != null) {
            val result: SwordProxyResult = SwordProxy.proxy0Arg(this, 162272455259157L)
            if (result.isSupported) {
                return result.result as String
            }
        }
        return pageIdentifier
    }

    fun getPosition(): String {
        if (SwordSwitches.switches2 != null) {
            val result: SwordProxyResult = SwordProxy.proxy0Arg(this, 162281045193751L)
            if (result.isSupported) {
                return result.result as String
            }
        }
        return position
    }

    fun getType(): String {
        if (SwordSwitches.switches2 != null) {
            val result: SwordProxyResult = SwordProxy.proxy0Arg(this, 162259570357266L)
            if (result.isSupported) {
                return result.result as String
            }
        }
        return type
    }

    fun getUnifiedUrl(): String {
        if (SwordSwitches.switches2 != null) {
            val result: SwordProxyResult = SwordProxy.proxy0Arg(this, 162263865324563L)
            if (result.isSupported) {
                return result.result as String
            }
        }
        return UnifiedUrl
    }

}
