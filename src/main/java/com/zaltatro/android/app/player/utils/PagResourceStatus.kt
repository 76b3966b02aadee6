package com.zaltatro.android.app.player.utils

/**
 * 灵宝待机状态 pag。LingBaoPagController 在 entries 中随机挑选待机动画并轮换；
 * 只有一个 entry 时轮换保持同一状态。
 */
enum class PagResourceStatus(val pagFileName: String) {
    STANDBY("lingbao_standby.pag");
}
