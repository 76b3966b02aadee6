/*
 * Source-only annotation holding two jump target constants, 0 and 1.
 */
package com.zaltatro.friend.guide

@Retention(AnnotationRetention.SOURCE)
annotation class KtvJumpTarget {
    companion object {
        const val TARGET_CC = 0
        const val TARGET_AIK = 1
    }
}
