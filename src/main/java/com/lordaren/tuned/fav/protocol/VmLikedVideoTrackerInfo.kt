/*
 * Holds two optional entries of the same codec-info type, read from the keys h264 and h265.
 */
package com.lordaren.tuned.fav.protocol

import com.zaltatro.common.base.INoProguard

class VmLikedVideoTrackerInfo : INoProguard {
    var h264: VmLikedVideoTrackerCodecInfo? = null

    var h265: VmLikedVideoTrackerCodecInfo? = null
}
