package com.norratra.ad.tmead.core.madmodel

/**
 * One kind of red packet of a red-packet rain ad, parsed from the ui's redPackRainInfo JSON: its
 * type (passed on when a packet is caught), its image, and how many fall at each size.
 */
data class RedPacketInfos(
    var type: Int = 0,
    var img: String? = null,
    var sizes: List<Size> = emptyList()
) {
    /** Packets of one size: width and height in dp, and how many of them fall. */
    data class Size(
        var width: Float = 0f,
        var height: Float = 0f,
        var count: Int = 0
    )
}
