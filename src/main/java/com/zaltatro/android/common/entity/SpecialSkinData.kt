/*
 * Holds one special skin's settings: a background style, sized pictures with jump targets, and a
 * zip resource with its md5 and config path. Every field is nullable, so absent values stay null,
 * and the nested BackgroundStyle and PicDetail types implement PtcBaseEntity as well.
 */
package com.zaltatro.android.common.entity

import com.zaltatro.fanxing.base.entity.PtcBaseEntity

class SpecialSkinData(
    val background_style: BackgroundStyle?, //背景样式
    val background_type: Int?,   //背景类型
    val click_area: String?, //点击区域
    val global_collection_id: String?, //全局收藏id
    val id: String?,  // 皮肤id
    /**最大屏幕高度比例*/
    val max_height_rate: Double?,
    val pic_detail: List<PicDetail>?, //图片
    /**配置文件路径*/
    val resource_link: String?,
    /**zip包的md5*/
    val resource_md5: String?,
    /**	zip包路径*/
    val resource_zip: String?,
    val time: String?,
    val type: Int?


): PtcBaseEntity {

    /**
     *背景样式
     *
     */
    data class BackgroundStyle(
        val cover: String?,
        val is_white_font_folor: Int? //是否白色字体
    ):PtcBaseEntity

    /**
     * The companion is empty but lets extension members be declared on SpecialSkinData.Companion.
     */
    companion object

    /**
     * Only pic is a var, so the picture address can be swapped after construction while the size
     * and jump fields stay fixed.
     */
    data class PicDetail(
        val height: Int?,
        val jump_id: String?,
        val jump_path: String?,
        val jump_type: Int?,
        val jump_url: String?,
        var pic: String?,
        val width: Int?
    ): PtcBaseEntity

}
