/*
 * Holds the data for one bottom tab, which Gson fills from the JSON keys named in the
 * SerializedName annotations. A key missing from the JSON leaves its field at the default set
 * here: zero for numbers, null for strings, and 4 for tagOrder.
 */
package com.zaltatro.android.app.tabting.x.entity

import com.google.gson.annotations.SerializedName
import com.zaltatro.fanxing.base.entity.PtcBaseEntity

class TingBottomTabEntity : PtcBaseEntity {
    /**
     * tab的ID
     */
    @SerializedName("id")
    var id = 0

    /**
     * 标题
     */
    @SerializedName("title")
    var title: String? = null

    /**
     * 频道名称
     */
    @SerializedName("channel_name")
    var channelName: String? = null

    /**
     * h5入口链接
     */
    @SerializedName("h5_link")
    var h5Link: String? = null

    /**
     * Parsed from ad_source with a default of 0. Unlike the other fields it has no description,
     * and toString leaves it out.
     */
    @SerializedName("ad_source")
    var adSource = 0

    /**
     * 未选中图标超链接
     * 非换肤状态下的图标
     */
    @SerializedName("no_online_skin_no_select_image")
    var unSelectImage: String? = null

    /**
     * 选中图标超链接
     * 非换肤状态下的图标
     */
    @SerializedName("no_online_skin_select_image")
    var selectImage: String? = null

    /**
     * 在线换肤图标超链接
     * 换肤状态下的图标
     */
    @SerializedName("online_skin_no_select_image")
    var onLineUnSelectImage: String? = null

    /**
     * 在线换肤图标超链接
     * 换肤状态下的图标
     */
    @SerializedName("online_skin_select_image")
    var onLineSelectImage: String? = null

    /**
     * 动态图标超链接
     */
    @SerializedName("lottie")
    var lottie: String? = null

    /**
     * 气泡id
     */
    @SerializedName("bubble_id")
    var bubbleId = 0

    /**
     * 气泡文案
     */
    @SerializedName("bubble")
    var bubble: String? = null

    /**
     * 更新时间
     */
    @SerializedName("update_time")
    var updateTime: Long = 0

    /**
     * 打标顺序
     */
    @SerializedName("tag_order")
    var tagOrder = 4

    /**
     * Joins the fields as name=value pairs separated by '@', leaving out title, adSource, bubbleId
     * and tagOrder, and printing null strings as "null". For example, id 3 with channelName "news"
     * and no h5Link starts as "id=3@channelName=news@h5Link=null".
     */
    override fun toString(): String {
        return "id=" + id +
                "@channelName=" + channelName +
                "@h5Link=" + h5Link +
                "@unSelectImage=" + unSelectImage +
                "@selectImage=" + selectImage +
                "@onLineUnSelectImage=" + onLineUnSelectImage +
                "@onLineSelectImage=" + onLineSelectImage +
                "@lottie=" + lottie +
                "@bubble=" + bubble +
                "@updateTime=" + updateTime
    }
}
