/*
 * Supplies the media queue API for IMediaQueueFeature. createMediaQueueApi returns a new
 * MediaQueueApiImpl on every call that reaches its last line. When SwordSwitches.switches1 is set
 * and SwordProxy reports the call as supported, the proxy's result is returned instead.
 */
package com.norratra.cylevel.mediaqueue.module

import app.mediaqueue.MediaQueueApiImpl
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.norratra.cylevel.mediaqueue.api.IMediaQueueApi
import com.norratra.cylevel.mediaqueue.api.IMediaQueueFeature
import com.lordaren.newbee.annotation.HiveImplFace

@HiveImplFace(shoot = IMediaQueueFeature::class)
class MediaQueueFeature : IMediaQueueFeature {

    override fun createMediaQueueApi(): IMediaQueueApi {
        if (SwordSwitches.switches1 != null) {
            val proxyResult = SwordProxy.proxy0Arg(this, 14701673272846L)
            if (proxyResult.isSupported) {
                return proxyResult.result as IMediaQueueApi
            }
        }
        return MediaQueueApiImpl()
    }
}
