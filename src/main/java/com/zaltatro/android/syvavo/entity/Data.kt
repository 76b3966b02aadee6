/*
 * Holds the payload of a sharing activity as values mapped from JSON by Gson, with each
 * constructor property reading the key named in its SerializedName annotation. The nested Bubble
 * type is read from the bubble object in the same way. No property can be reassigned after
 * parsing, because every one is a val.
 */
package com.zaltatro.android.syvavo.entity

import com.google.gson.annotations.SerializedName
import com.zaltatro.android.common.entity.INotObfuscateEntity

/**
 * Data has no no-argument constructor, so Gson does not apply Kotlin default values or null checks
 * when it builds this class. A key that is absent from the JSON leaves its field null or zero,
 * even where the declared type is non-null.
 */
data class Data(
        /**
         * 炫耀泡泡控制开关
         */
        @SerializedName("center_switch") val centerSwitch: Int,
        /**
         * 活动结束时间(时间戳)
         */
        @SerializedName("activity_end_time") val activityEndTime: Long,
        /**
         * 活动开始时间(时间戳)
         */
        @SerializedName("activity_start_time") val activityStartTime: Long,
        /**
         * 图片模板
         */
        @SerializedName("activity_template") val activity_template: PosterTemplate,
        /**
         * 炫耀泡泡
         */
        @SerializedName("bubble") val bubble: Bubble? = null,

        /**
         * 活动id
         */
        @SerializedName("draw_id") val drawId: String,

        /**
         * 活动名称
         */
        @SerializedName("draw_act_name") val drawActName: String,
        /**
         * 底部右边logo地址
         */
        @SerializedName("corner_pic") val cornerPic: String,
        /**
         * 底部左logo地址
         */
        @SerializedName("left_corner_pic") val leftCornerPic: String,
        /**
         * 活动地址
         */
        @SerializedName("share_direct_url") val directUrl: String,
        /**
         * 二维码下方文字
         */
        @SerializedName("qrcode_tip") val qrcodeTip: String,
        /**
         * 引导文案
         */
        @SerializedName("guide_tip") val guide_tip: String,
        /**
         * 二维码标题文字
         */
        @SerializedName("qrcode_title")val qrcodeTitle: String,
        /**
         * 进入活动icon
         */
        @SerializedName("entrance_pic") val entrancePic: String,
        /**
         * 播放页icon
         */
        @SerializedName("play_share_icon")val playShareIcon: String,
        /**
         * 二维码标题颜色
         */
        @SerializedName("qrcode_title_color") val qrcodeTitleColor: String,
        /**
         * 二维码下方文字的颜色
         */
        @SerializedName("qrcode_tip_color") val qrcodeTipColor: String,
        /**
         * 活动样式 如冬天就是雪景等
         */
        @SerializedName("activity_paper_id") val activityPaperId: Int,
        /**
         * 底部图片
         */
        @SerializedName("bottom_pic") val bottomPic: String,
        /**
         * 用户分享之后的文案
         */
        @SerializedName("share_after_text") val shareAfterText: ShareAfterText? = null

) : INotObfuscateEntity {
    /**
     * The parent's bubble property is nullable and defaults to null, so reads of showTimes or text
     * have to go through a null check on that property first.
     */
    data class Bubble(
            /**
             * 气泡展示次数
             */
            @SerializedName("show_times") val showTimes: Int,
            /**
             * 视图内容
             */
            @SerializedName("text") val text: String

    ): INotObfuscateEntity

}
