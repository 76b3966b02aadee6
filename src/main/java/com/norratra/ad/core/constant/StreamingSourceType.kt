/*
 * Holds streaming source codes; QMUSIC, KUWO and KUGOU are 2, 3 and 4 here, while SourceType gives
 * QMUSIC 7, so codes from the two sets are not interchangeable.
 */
package com.norratra.ad.core.constant

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.AnnotationTarget

/**
 * 流媒体来源信息
 *
 *
 */
public object StreamingSourceType {
    public const val KUGOU = 4
    public const val KUWO = 3
    public const val QMUSIC = 2
    public const val UNKNOWN = 0

    /**
     * 流媒体来源信息
     *
     * @see UNKNOWN
     * @see QMUSIC
     * @see KUWO
     * @see KUGOU
     */
    @Target(AnnotationTarget.PROPERTY, AnnotationTarget.VALUE_PARAMETER, AnnotationTarget.TYPE)
    @Retention(AnnotationRetention.SOURCE)
    public annotation class Type
}
