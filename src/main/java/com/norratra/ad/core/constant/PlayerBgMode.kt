/*
 * Holds player background mode codes 1 to 6, one per constant, with no zero entry. The Mode
 * marker, kept in source only, tags properties, parameters and types meant to hold them.
 */
package com.norratra.ad.core.constant

import androidx.annotation.Keep
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.AnnotationTarget

@Keep
public object PlayerBgMode {
    public const val DYNAMIC_PHOTO = 4
    public const val FULL_SCREEN_COVER = 1
    public const val RECTANGLE_COVER = 2
    public const val ROTATE_COVER = 3
    public const val SINGER_PHOTO = 5
    public const val SKIN_COVER = 6

    @Target(AnnotationTarget.PROPERTY, AnnotationTarget.VALUE_PARAMETER, AnnotationTarget.TYPE)
    @Retention(AnnotationRetention.SOURCE)
    public annotation class Mode
}
