/*
 * Collects membership level codes as Int constants; every value from 0 to 14 is used exactly once,
 * with UNKNOWN at 0.
 */
package com.norratra.ad.core.constant

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.AnnotationTarget

/**
 * 会员信息
 *
 */
public object LevelType {
    public const val AD_VIP = 13
    public const val ALL_SONGS_FREE = 11
    public const val ALL_SONGS_FREE_UNOPEN = 12
    public const val EXPERIENCE_VIP = 7
    public const val FREE_MODE = 5
    public const val FREE_MODE_UNOPEN = 6
    public const val NORMAL = 1
    public const val ONE_DAY_VIP = 14
    public const val SIGN_VIP = 4
    public const val SUPER_VIP = 8
    public const val SVIP = 3
    public const val UNKNOWN = 0
    public const val VE_PLUS = 10
    public const val VE_USER = 9
    public const val VIP = 2

    /**
     * With SOURCE retention this marker is gone after compilation and does not make the compiler
     * reject other integers.
     */
    @Target(AnnotationTarget.PROPERTY, AnnotationTarget.VALUE_PARAMETER, AnnotationTarget.TYPE)
    @Retention(AnnotationRetention.SOURCE)
    public annotation class Type
}
