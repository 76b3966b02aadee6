package com.zaltatro.android.app.player.protocol

/**
 * 悬赏创作解析结果
 */
data class RewardBasedCreationResult(
    /** 响应状态码，1 表示成功 */
    val status: Int = 0,

    /** 错误码 */
    val errCode: Int = 0,

    /** 错误信息 */
    val errMsg: String? = null,

    /** 悬赏卡片列表 */
    val cards: List<RewardCardInfo> = emptyList(),

    /** 本次是否包含悬赏配置（bounty_config 存在） */
    val hasValidConfig: Boolean = false,

    /** 解析后保留的任务数量 */
    val rawTaskCount: Int = 0
)
