/*
 * Lists login method names as string constants, with UNKNOWN as "unknown"; the Type marker is kept
 * in source only and checks no values.
 */
package com.norratra.ad.core.constant

import androidx.annotation.Keep
import kotlin.annotation.AnnotationRetention

/**
 * 登录方式
 *
 */
@Keep
public object LoginType {
    public const val ORIGINAL = "original"
    public const val PHONE = "phone"
    public const val QQ = "qq"
    public const val UNKNOWN = "unknown"
    public const val WEIXIN = "weixin"

    @Retention(AnnotationRetention.SOURCE)
    public annotation class Type
}
