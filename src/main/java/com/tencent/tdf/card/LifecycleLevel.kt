/*
 * Marker annotation kept only in source and dropped from compiled classes.
 */
package com.tencent.tdf.card

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention

import sdk.SdkMark

@Retention(AnnotationRetention.SOURCE)
@SdkMark(code = 111)
annotation class LifecycleLevel
