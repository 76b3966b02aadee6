/*
 * Holds a fixed set of player and media display options, each copied once from a mutable Builder
 * when build() runs. Callers set fields on the Builder directly or through its helper methods,
 * then call build() to get the PlayerOptions. Several Builder properties are only aliases that
 * read and write another field, so a PlayerOptions value can come from either name. Some
 * PlayerOptions properties also read the same Builder field as another property, so they always
 * match within one instance.
 */
package com.norratra.ad.player3

import com.norratra.ad.integration.IMediaPlayerProxy
import java.util.concurrent.ConcurrentHashMap

/**
 * 播放器配置项
 * 设计：使用构建器模式，外部可按需设置
 */
class PlayerOptions(builder: Builder) {
    val hardwareDecode: Boolean = builder.hardwareDecode
    val forceWebView: Boolean = builder.forceWebView
    val loopPlayback: Boolean = builder.loopPlayback
    val fullScreenEnabled: Boolean = builder.fullScreenEnabled
    val controlsVisible: Boolean = builder.controlsVisible
    val showProgress: Boolean = builder.showProgress
    val muted: Boolean = builder.muted
    val preload: Boolean = builder.preload
    val adEnabled: Boolean = builder.adEnabled
    val reuseView: Boolean = builder.reuseView
    val retryOnError: Boolean = builder.retryOnError
    val adSkippable: Boolean = builder.adSkippable
    val maxRetry: Int = builder.maxRetry
    val wifiOnly: Boolean = builder.wifiOnly
    val volumeLevel: Int = builder.volumeLevel
    val retryInterval: Int = builder.retryInterval
    val autoPlay: Boolean = builder.autoPlay
    val cacheEnabled: Boolean = builder.cacheEnabled
    val allowBackground: Boolean = builder.allowBackground
    val playMode: Int = builder.playMode
    val scaleType: Int = builder.scaleType
    val showCover: Boolean = builder.showCover
    val clickable: Boolean = builder.clickable
    val releaseOnDetach: Boolean = builder.releaseOnDetach
    val reportEnabled: Boolean = builder.reportEnabled

    // 播放器实例代理
    var playerProxy: IMediaPlayerProxy? = builder.playerProxy

    val startPosition: Int = builder.startPosition
    val autoReplay: Boolean = builder.autoReplay
    val cornerRadius: Int = builder.cornerRadius
    val pauseOnBackground: Boolean = builder.pauseOnBackground
    val debugMode: Boolean = builder.debugMode
    /**
     * Holds the same map object the Builder had at build time. Assigning a new map to the Builder
     * afterwards does not change this one.
     */
    val extraParams: Map<String, Any> = builder.extraParams // 自定义扩展参数
    val miniMode: Boolean = builder.miniMode
    val tinyWindow: Boolean = builder.tinyWindow

    /**
     * The media asset's options. mediaMute is the builder's videoMute (= muted), playInBackground
     * its allowBackground, showTitle its showAdLogoInMidcard.
     */
    val mediaMute: Boolean = builder.videoMute
    val playInBackground: Boolean = builder.allowBackground
    val showTitle: Boolean = builder.showAdLogoInMidcard
    val voiceOpenUnderScreenDark: Boolean = builder.voiceOpenUnderScreenDark
    val enablePlayWithCache: Boolean = builder.enablePlayWithCache
    val playWithAudioFocus: Boolean = builder.playWithAudioFocus
    val pauseAfterLossAudioFocus: Boolean = builder.pauseAfterLossAudioFocus
    val enableDefaultPlayPauseButton: Boolean = builder.enableDefaultPlayPauseButton
    val detailPageMute: Boolean = builder.detailPageMute
    val limitMediaClickable: Boolean = builder.limitMediaClickable
    val showFeedAdLayout: Boolean = builder.showFeedAdLayout
    val autoPause: Boolean = builder.autoPause
    val enableResetDataSource: Boolean = builder.enableResetDataSource
    val showLastFrame: Boolean = builder.showLastFrame
    val videoWidth: Int = builder.videoWidth
    val videoHeight: Int = builder.videoHeight
    val autoFitAdSize: Boolean = builder.autoFitAdSize
    val enablePlayLoadingIcon: Boolean = builder.enablePlayLoadingIcon
    val loadingStyle: Int = builder.loadingStyle
    val coverBeforePlay: Boolean = builder.coverBeforePlay
    val showCoverWhenPlayError: Boolean = builder.showCoverWhenPlayError
    val weakNetRetryCount: Int = builder.weakNetRetryCount
    val checkWindowFocus: Boolean = builder.checkWindowFocus
    val canPlayVisibleRatio: Float = builder.canPlayVisibleRatio
    val autoGainFocus: Boolean = builder.autoGainFocus

    /**
     * 播放器配置构建器（链式调用）
     */
    class Builder {
        /**
         * The defaults below are what build() produces for any field left unset. For example, a
         * fresh Builder gives autoPlay true, playMode 2, cornerRadius 50, muted false and
         * hardwareDecode true.
         */
        var fullScreenEnabled: Boolean = false
        var hardwareDecode: Boolean = true
        var forceWebView: Boolean = false
        var loopPlayback: Boolean = false
        var controlsVisible: Boolean = false
        var showProgress: Boolean = true
        var muted: Boolean = false
        var preload: Boolean = false
        var adEnabled: Boolean = true
        var reuseView: Boolean = false
        var retryOnError: Boolean = false
        var adSkippable: Boolean = false
        var maxRetry: Int = 0
        var wifiOnly: Boolean = false
        var volumeLevel: Int = 0
        var retryInterval: Int = 0
        var autoPlay: Boolean = true
        var cacheEnabled: Boolean = false
        var allowBackground: Boolean = false
        var playMode: Int = 2
            /**
             * Because of the private setter, outside code can change playMode only through
             * setPlayMode. The same holds for autoReplay, cornerRadius, miniMode and tinyWindow
             * with their own setters.
             */
            private set
        var scaleType: Int = 0
        var showCover: Boolean = false
        var clickable: Boolean = false
        var releaseOnDetach: Boolean = false
        var reportEnabled: Boolean = true
        var playerProxy: IMediaPlayerProxy? = null
        var startPosition: Int = 0
        var autoReplay: Boolean = true
            private set
        /** Whether the player may show on the lock screen (the mask banner turns it off); kept. */
        var lockScreenEnabled: Boolean = false
        /** Whether a lower-quality stream is preferred (the mask banner asks for it); kept. */
        var preferLowQuality: Boolean = false
        var cornerRadius: Int = 50
            private set
        var pauseOnBackground: Boolean = true
        var debugMode: Boolean = false
        /**
         * Each Builder starts with its own empty map. The declared type is read-only Map, so
         * callers replace the map rather than add entries through this property.
         */
        var extraParams: Map<String, Any> = ConcurrentHashMap() // 扩展参数
        var miniMode: Boolean = false
            private set
        var tinyWindow: Boolean = false
            private set

        /**
         * The media asset's names for options held above: videoMute is muted, extra is
         * extraParams (the feed layout reads it), feedAdLayoutBottomMargin is maxRetry (the
         * mid-card layout's bottom padding), autoRelease is adEnabled (the anim media view's
         * autoRelease).
         */
        var videoMute: Boolean
            get() = muted
            set(value) { muted = value }
        var extra: Map<String, Any>
            get() = extraParams
            set(value) { extraParams = value }
        /**
         * There is no separate storage behind this alias: setting feedAdLayoutBottomMargin = 8
         * makes maxRetry 8 in the built options, and the last write to either name wins.
         */
        var feedAdLayoutBottomMargin: Int
            get() = maxRetry
            set(value) { maxRetry = value }
        var autoRelease: Boolean
            get() = adEnabled
            set(value) { adEnabled = value }
        var voiceOpenUnderScreenDark: Boolean = false
        var enablePlayWithCache: Boolean = true
        var playWithAudioFocus: Boolean = true
        var pauseAfterLossAudioFocus: Boolean = false
        var enableDefaultPlayPauseButton: Boolean = false
        var detailPageMute: Boolean = false
        var limitMediaClickable: Boolean = false
        var showFeedAdLayout: Boolean = false
        var autoPause: Boolean = true
        var enableResetDataSource: Boolean = false
        var showLastFrame: Boolean = false
        var videoWidth: Int = 0
        var videoHeight: Int = 0
        var autoFitAdSize: Boolean = true
        var enablePlayLoadingIcon: Boolean = false
        var loadingStyle: Int = 0
        var coverBeforePlay: Boolean = false
        var showAdLogoInMidcard: Boolean = false
        var showCoverWhenPlayError: Boolean = false
        var weakNetRetryCount: Int = 0
        var checkWindowFocus: Boolean = false
        var canPlayVisibleRatio: Float = 0f
        var autoGainFocus: Boolean = false

        /**
         * Because autoRelease is an alias for adEnabled, this also turns autoRelease off.
         */
        fun disableAds(): Builder {
            adEnabled = false
            return this
        }

        fun setHardwareDecode(enable: Boolean): Builder {
            hardwareDecode = enable
            return this
        }

        /**
         * This setter, like setCornerRadius, setAutoReplay, setTinyWindow and setMiniMode, returns
         * Unit. It cannot be chained and must be called as its own statement.
         */
        fun setPlayMode(mode: Int) {
            this.playMode = mode
        }

        fun enableCache(): Builder {
            cacheEnabled = true
            return this
        }

        fun setAutoPlay(autoPlay: Boolean): Builder {
            this.autoPlay = autoPlay
            return this
        }

        /**
         * This sets showProgress to its default value, so it only has an effect after earlier code
         * turned progress off. hideControls, unmute and disableLoop likewise restore their fields'
         * defaults.
         */
        fun enableProgress(): Builder {
            showProgress = true
            return this
        }

        fun hideControls(): Builder {
            controlsVisible = false
            return this
        }

        fun enableLandscape(): Builder {
            fullScreenEnabled = true
            return this
        }

        fun setCornerRadius(radius: Int) {
            cornerRadius = radius
        }

        /**
         * PlayerOptions reads this one field into both allowBackground and playInBackground.
         */
        fun allowBackground(allow: Boolean): Builder {
            allowBackground = allow
            return this
        }

        fun setAutoReplay(autoReplay: Boolean) {
            this.autoReplay = autoReplay
        }

        fun enableKeepScreenOn(): Builder {
            forceWebView = true
            return this
        }

        /**
         * Since videoMute is an alias for muted, this also makes mediaMute false in the built
         * options.
         */
        fun unmute(): Builder {
            muted = false
            return this
        }

        fun disableLoop(): Builder {
            loopPlayback = false
            return this
        }

        fun setTinyWindow(enable: Boolean) {
            tinyWindow = enable
        }

        fun setMiniMode(enable: Boolean) {
            miniMode = enable
        }

        /**
         * Values are copied at the moment of the call, so changing the Builder afterwards does not
         * touch an options object already built. Repeated calls give separate instances that share
         * the same extraParams map and playerProxy object.
         */
        fun build(): PlayerOptions {
            return PlayerOptions(this)
        }
    }

     /**
      * Each call returns a new Builder with all defaults, unconnected to any earlier one.
      */
     object BuilderFactory {
        fun create():Builder{
           return Builder()
        }
    }
}
