package com.norratra.ad.integration.maskad

/**
 * Which part of a mask ad an event or a close concerns: the full-screen main mask or the banner
 * left after it.
 */
enum class TMEMaskType {
    TYPE_MASK_MAIN,
    TYPE_MASK_BANNER
}
