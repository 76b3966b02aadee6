package com.norratra.ad.adsdata

/**
 * AdImage
 *
 * @param width 宽
 * @param height 高
 * @param imgUrl 地址
 * @param tag 标签
 * @param imageType 图片类型
 */
data class AdImage(
    val width: Int,
    val height: Int,
    val imgUrl: String,
    var tag: String? = null,
    val imageType: Int = 1
)
