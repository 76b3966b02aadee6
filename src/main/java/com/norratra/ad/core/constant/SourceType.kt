/*
 * Defines source codes as Int constants and converts media strings to them. Codes 0 to 14 are all
 * used, then only 20, 22 and 24.
 */
package com.norratra.ad.core.constant

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.AnnotationTarget

/**
 * 来源信息
 *
 */
public object SourceType {
    public const val BODIAN = 8
    public const val CAOCAO_MOBILITY = 22
    public const val DUANJU = 14
    public const val KG = 9
    public const val KUGOU = 4
    public const val KUGO_CONCEPT = 20
    public const val KUGO_DA_ZI = 24
    public const val KUWO = 3
    public const val LANREN = 10
    public const val LANREN_LITE = 11
    public const val PHONENUM = 6
    public const val QINGYUAN = 13
    public const val QMUSIC = 7
    public const val QQ = 1
    public const val ULTIMATE = 5
    public const val UNKNOWN = 0
    public const val VIVO = 12
    public const val WEIXIN = 2

    /**
     * Matches the string exactly and case-sensitively, so "kwmusic" gives KUWO (3) while "KuGou"
     * falls to UNKNOWN (0). Only twelve strings are recognised, so QQ, WEIXIN, ULTIMATE, PHONENUM
     * and KUGO_DA_ZI are never returned.
     */
    public fun mediaToSourceType(media: String): Int {
        when (media) {
            "bodian" -> return BODIAN
            "duanju" -> return DUANJU
            "kg" -> return KG
            "kwmusic" -> return KUWO
            "kugou" -> return KUGOU
            "kugou_gainian" -> return KUGO_CONCEPT
            "lanren" -> return LANREN
            "lanrenlite" -> return LANREN_LITE
            "qingyuan" -> return QINGYUAN
            "qqmusic" -> return QMUSIC
            "vivo" -> return VIVO
            "caocao_mobility" -> return CAOCAO_MOBILITY
            else -> return UNKNOWN
        }
    }

    @Target(AnnotationTarget.PROPERTY, AnnotationTarget.VALUE_PARAMETER, AnnotationTarget.TYPE)
    @Retention(AnnotationRetention.SOURCE)
    public annotation class Type
}
