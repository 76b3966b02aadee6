package com.norratra.cylevel.offlinecache.recommend

/**
 * 模式切换事务所处阶段：CLEANUP 表示目标模式已激活、正在清理其它模式的批次（中断后下次运行批次时补做）。
 */
internal enum class TransitionPhase {
    CLEANUP,
}
