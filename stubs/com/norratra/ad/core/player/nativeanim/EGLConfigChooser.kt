// Stand-in for the ad SDK's EGL config chooser (not rebuilt: no ad media is delivered here).
package com.norratra.ad.core.player.nativeanim

/**
 * The EGL config a GL view asks for: RGBA channels of [alphaSize] bits and a depth buffer of
 * [depthSize] bits.
 */
class EGLConfigChooser(val alphaSize: Int, val depthSize: Int)
