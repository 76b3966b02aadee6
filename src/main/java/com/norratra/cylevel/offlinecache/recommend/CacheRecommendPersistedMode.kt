/*
 * Holds a recommendation mode for persistence and reduces it to a canonical form. normalized()
 * collapses default modes, blank ids and "-1" ids into defaultMode(), and getModeKey() builds a
 * string key from type, id and model name. modeIdOrEmpty hides the id of default modes.
 */
package com.norratra.cylevel.offlinecache.recommend

/**
 * 缓存推荐模式信息实体，用于持久化存储。
 */
internal data class CacheRecommendPersistedMode(
    val type: ModeType,
    val modeId: String,
    val modeName: String,
    val modeIconUrl: String?,
    val modelName: String,
) {
    companion object {
        fun defaultMode(): CacheRecommendPersistedMode =
            CacheRecommendPersistedMode(
                type = ModeType.DEFAULT,
                modeId = "",
                modeName = "",
                modeIconUrl = null,
                modelName = "",
            )
    }

    val modeIdOrEmpty: String
        get() = if (type == ModeType.DEFAULT) "" else modeId.trim()

    /**
     * 返回规范化后的模式信息；默认模式或无效 modeId 时返回默认模式。
     */
    fun normalized(): CacheRecommendPersistedMode {
        val normalizedModeId = modeId.trim()
        // "-1" counts as a missing id, so LISTEN_MODE with modeId " -1 " normalizes to the default
        // mode.
        if (type == ModeType.DEFAULT || normalizedModeId.isEmpty() || normalizedModeId == "-1") {
            return defaultMode()
        }
        return copy(
            modeId = normalizedModeId,
            modeName = modeName.trim(),
            modeIconUrl = modeIconUrl?.trim()?.takeIf { it.isNotEmpty() },
            modelName = if (type == ModeType.RECOMMEND_MODEL) modelName.trim() else "",
        )
    }

    /**
     * 模式键。
     *
     * 默认模式统一返回 "default"；
     * 推荐模型使用 "recommend_model:{modeId}:{modelName}"；
     * 听歌模式使用 "listen_mode:{modeId}"。
     */
    fun getModeKey(): String = when (type) {
        ModeType.DEFAULT -> "default"
        // getModeKey trims values but does not call normalized(), so id " 7 " with model "m "
        // gives "recommend_model:7:m".
        ModeType.RECOMMEND_MODEL -> {
            val normalizedModelName = modelName.trim()
            "recommend_model:${modeId.trim()}:$normalizedModelName"
        }
        ModeType.LISTEN_MODE -> "listen_mode:${modeId.trim()}"
    }
}
