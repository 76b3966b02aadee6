/*
 * One short-play item whose cover URL template gets a fixed size.
 */
package com.zaltatro.fanxing.tingtab

import com.zaltatro.fanxing.base.entity.PtcBaseEntity

class LiveShortPlayItemEntity : PtcBaseEntity {
    var shortPlayName: String = ""
    var img: String = ""
    var mvAlbumId: Int =0
    var totalEpisodes:Int = 0
    var label :String= ""
    var hotRank : Int = 0
    var playNum : Int = 0
    private val mvCoverSize: String = "400"

    /**
     * Replaces each "{size}" with 400, e.g. "c_{size}.jpg" becomes "c_400.jpg".
     */
    fun getCoverImage(): String {
        return img.replace("{size}", mvCoverSize)
    }

}
