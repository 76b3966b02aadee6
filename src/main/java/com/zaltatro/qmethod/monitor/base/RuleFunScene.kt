package com.zaltatro.qmethod.monitor.base

/**
 * 定义了调用场景
 *
 */
@Retention(AnnotationRetention.SOURCE)
annotation class RuleFunScene
