/*
 * Registers, through HiveImplFace, an ICylevelVideo implementation whose startVideoSingle passes
 * the id straight to VideoSingleFragment.startFragment.
 */
package com.norratra.venus.video

import com.norratra.cylevel.video.api.ICylevelVideo
import com.norratra.venus.video.single.VideoSingleFragment
import com.lordaren.newbee.annotation.HiveImplFace

@HiveImplFace(shoot = ICylevelVideo::class)
class CylevelVideoFeatureImpl : ICylevelVideo {
    override fun startVideoSingle(mvId: Long) {
        VideoSingleFragment.startFragment(mvId)
    }
}
