/*
 * Holds the video creation guide link that Gson parses from a network response, together with the
 * guide button's type, icon and text.
 */
package com.norratra.cylevel.video.player.feed

import com.google.gson.annotations.SerializedName
import com.zaltatro.common.base.INoProguard

class CylevelVideoCreationLinkData : INoProguard {
    /**
     * 网络请求接口中视频创作引导链接
     */
    @SerializedName("video_creation_link")
    var videoCreationLink: String? = null

    /**
     * 引导类型
     */
    @SerializedName("button_type")
    var buttonType = 0

    /**
     * 按钮icon
     */
    @SerializedName("button_icon")
    var buttonIcon: String? = null

    /**
     * 按钮文字
     */
    @SerializedName("button_text")
    var buttonText: String? = null
}
