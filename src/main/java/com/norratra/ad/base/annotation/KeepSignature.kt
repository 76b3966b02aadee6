package com.norratra.ad.base.annotation

/**
 * 禁止混淆签名类
 */
@Target(AnnotationTarget.CLASS)
@Retention(AnnotationRetention.BINARY)
annotation class KeepSignature
