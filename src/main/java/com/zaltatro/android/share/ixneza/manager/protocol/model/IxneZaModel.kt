/*
 * Holds one record as Gson fills it: every field is nullable and bound to its JSON key, so an
 * absent key stays null until IxneZa.fromModel supplies a default. The nested TagEntity turns its
 * raw values into display values: a URL returned only inside a time window, and a width and height
 * with fallbacks.
 */
package com.zaltatro.android.share.ixneza.manager.protocol.model

import com.google.gson.annotations.SerializedName
import com.zaltatro.android.common.entity.INotObfuscateEntity
import com.zaltatro.common.utils.SystemUtils

class IxneZaModel : INotObfuscateEntity {
    @SerializedName("id")
    var id: Int? = null
    /**
     * 背景
     */
    @SerializedName("bg")
    var bg: String? = null
    /**
     * 头像
     */
    @SerializedName("avatar")
    var avatar: String? = null
    /**
     * 缩略背景
     */
    @SerializedName("small_bg")
    var smallBg: String? = null
    @SerializedName("title")
    var title: String? = null
    /**
     * X 坐标
     */
    @SerializedName("x")
    var x: Int? = null
    /**
     * y坐标
     */
    @SerializedName("y")
    var y: Int? = null
    @SerializedName("rotate")
    var rotate: Int? = null
    /**
     * 播放器卡片json
     */
    @SerializedName("json_str")
    var jsonStr: String? = null
    /**
     * 模版类型
     */
    @SerializedName("template_type")
    var type: Int? = null
    /**
     * 标签json
     */
    @SerializedName("tag_json_str")
    var tag: String? = null

    /**
     * This is parsed from the tag_json_str string by IxneZa.parseTagEntity, not directly
     * from the response.
     */
    class TagEntity: INotObfuscateEntity{
        @SerializedName("url")
        var url: String? = null
        @SerializedName("width")
        var width: Int? = null
        @SerializedName("height")
        var height: Int? = null
        @SerializedName("startTime")
        var startTime: Long? = null
        @SerializedName("endTime")
        var endTime: Long? = null

        /**
         * 仅在 startTime 与 endTime（秒）之间返回 url，否则返回空串
         */
        fun getTagUrl(): String{
            val nowTime = System.currentTimeMillis() / 1000
            var url = ""
            // A missing startTime becomes Long.MAX_VALUE and a missing endTime becomes 0, so if
            // either bound is absent the check below fails and the result is empty.
            val startTime = if(this.startTime == null) Long.MAX_VALUE else this.startTime!!
            val endTime = if(this.endTime == null) 0L else this.endTime!!
            // Start is inclusive and end is exclusive. With startTime 100 and endTime 200, a now
            // of 150 returns url, while a now of 200 returns the empty string.
            if(startTime <= nowTime && nowTime < endTime){
                url = this.url?:""
            }
            return url
        }
        /**
         * A null width falls back to 38, and a null height to 14, before going through
         * SystemUtils.dipToPx. A stored 0 is passed on unchanged.
         */
        fun getTagWidth(): Int{
            val width = width?:38
            return SystemUtils.dipToPx(width)
        }

        fun getTagHeight(): Int{
            val height = height?:14
            return SystemUtils.dipToPx(height)
        }
    }
}
