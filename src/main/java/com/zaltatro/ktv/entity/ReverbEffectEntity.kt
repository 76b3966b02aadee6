/*
 * Describes one reverb effect option: its id, name, parameter JSON, image and selection state.
 * Identity rests on effectId alone, so equals and hashCode ignore every other field.
 */
package com.zaltatro.ktv.entity

import com.zaltatro.common.base.INoProguard

/**
 * 混响效果实体
 */
class ReverbEffectEntity : INoProguard {
    var effectId: Int = -1 //效果ID
    var name: String? = "" //名字
    var effectJson: String? = "" //混响效果参数JSON
    var imageUrl: String? = "" //图片Url
    var reverbDrawableId: Int = 0
    var labelConfig: Any? = null //标签
    var isSelected: Boolean = false

    /**
     * Copies field by field. labelConfig is assigned by reference, so the copy and the original
     * share that object.
     */
    fun copy(): ReverbEffectEntity {
        val reverbEffectEntity = ReverbEffectEntity()
        reverbEffectEntity.effectId = this.effectId
        reverbEffectEntity.name = this.name
        reverbEffectEntity.effectJson = this.effectJson
        reverbEffectEntity.imageUrl = this.imageUrl
        reverbEffectEntity.reverbDrawableId = this.reverbDrawableId
        reverbEffectEntity.labelConfig = this.labelConfig
        reverbEffectEntity.isSelected = this.isSelected
        return reverbEffectEntity
    }

    /**
     * Two entities with effectId 3 are equal even when one has isSelected true and the other
     * false.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        return effectId == (other as ReverbEffectEntity).effectId
    }

    override fun hashCode(): Int {
        return effectId
    }

    companion object {
        const val MAX_SUB_PARAM_COUNT = 6
    }
}
