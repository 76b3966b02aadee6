package com.norratra.ad.dynamic.vl.widget

/**
 * Properties for TMEVideoView
 * 视频播放属性
 */
data class TMEVideoViewProperty(
    /**
     * 视频地址
     */
    var src: String = "",

    /**
     * 视频填充模式，默认为origin
     */
    var objectFit: String = "origin",

    /**
     * 是否自动播放
     */
    var autoPlay: Boolean = false,

    /**
     * 是否循环播放
     */
    var loop: Boolean = false,

    /**
     * 是否静音播放，默认为true
     */
    var mute: Boolean = true,

    /**
     * 设置视频音量大小，默认为0.5
     */
    var volume: Float = 0.5f,

    /**
     * 是否在视频播放完成后保持最后一帧，默认为false
     */
    var showLastFrame: Boolean = false,

    /**
     * 是否允许后台播放，默认为false
     */
    var playBackground: Boolean = false,

    /**
     * 广告位id
     */
    var posId: String = "",

    /**
     * 入口位id
     */
    var entryPosId: String = "",

    /**
     * 是否启用透明
     */
    var opacity: Boolean = false,

    /**
     * 视频标签
     */
    var videoTag: String = "",

    /**
     * 是否清除Surface
     */
    var clearSurface: Boolean = false
)
