/*
 * Wraps one CylevelVideoMvBase read from the JSON key "base".
 */
package com.norratra.cylevel.video.player.feed

import com.zaltatro.common.base.INoProguard

class CylevelVideoMvDetail : INoProguard {

    var base: CylevelVideoMvBase? = null
}
