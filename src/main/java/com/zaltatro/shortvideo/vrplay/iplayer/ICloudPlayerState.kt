/*
 * Source-retained annotation that groups network-state codes as Long constants, so it leaves
 * nothing to read at runtime.
 */
package com.zaltatro.shortvideo.vrplay.iplayer

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.AnnotationTarget
import kotlin.annotation.Retention
import kotlin.annotation.Target

@Target(AnnotationTarget.TYPE, AnnotationTarget.CLASS)
@Retention(AnnotationRetention.SOURCE)
annotation class ICloudPlayerState {
    companion object {
        /**
         * Good is zero, and slow and bad count downward as -1 and -2.
         */
        const val GOOD_NET_STATE = 0L
        const val SLOW_NET_STATE = -1L
        const val BAD_NET_STATE = -2L
    }
}
