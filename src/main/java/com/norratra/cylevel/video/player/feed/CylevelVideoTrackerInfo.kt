/*
 * Holds optional tracker details for AV1, H.264 and H.265, alongside a status, error text and
 * error code.
 */
package com.norratra.cylevel.video.player.feed

import com.zaltatro.common.base.INoProguard

class CylevelVideoTrackerInfo : INoProguard {

    /**
     * Each codec entry stays null unless set, so readers must null-check it.
     */
    var av1: CylevelVideoTrackerCodecInfo? = null
    var h264: CylevelVideoTrackerCodecInfo? = null
    var h265: CylevelVideoTrackerCodecInfo? = null
    var status: Int = 0
    var error: String? = null
    var errcode: Int = 0

}
