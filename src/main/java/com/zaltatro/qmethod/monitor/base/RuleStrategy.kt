package com.zaltatro.qmethod.monitor.base

/**
 * rule合规收集策略
 *
 */
@Retention(AnnotationRetention.SOURCE)
annotation class RuleStrategy
