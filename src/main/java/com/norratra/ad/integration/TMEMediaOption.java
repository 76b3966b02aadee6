/*
 * Holds the playback and display settings for one ad video. A caller gets a fresh Builder from
 * newBuilder(), chains its setters, which all write into one private working instance, and then
 * calls build(). build() copies every field into a new option. Several fields, such as
 * enablePlayWithCache, detailPageMute and playerProxy, have a getter here but no setter, so only
 * the Builder can change them. A built option can still be changed through the setters it does
 * have.
 */
package com.norratra.ad.integration;

import android.view.View;

import com.norratra.ad.annotation.Keep2;

import java.util.HashMap;
import java.util.Map;

/**
 * 媒体（视频）展示选项：由接入方通过 {@link #newBuilder()} 构建，交给素材的 bindMediaView。
 * A null Boolean option means "not set by the client": the ad's own server value then decides.
 */
@Keep2
public class TMEMediaOption {
    /**
     * Starts at AutoPlayType.DEFAULT. Any int is accepted: neither the setter nor the Builder
     * checks the value against the AutoPlayType constants.
     */
    private int autoPlayType = AutoPlayType.DEFAULT;
    /**
     * A boxed Boolean, so a Java caller that unboxes getVideoMute() straight into a boolean throws
     * NullPointerException while this is still unset.
     */
    private Boolean videoMute = null;
    private Boolean autoReplay = null;
    /**
     * The defaults differ by flag. showProgress, enablePlayWithCache, playWithAudioFocus,
     * autoPause, autoFitAdSize and releaseSurfaceWhenSurfaceDestroyed start true, and the other
     * primitive flags start false.
     */
    private boolean showProgress = true;
    private boolean enablePlayWithCache = true;
    private boolean playWithAudioFocus = true;
    private boolean pauseAfterLossAudioFocus = false;
    private boolean enableDefaultPlayPauseButton = false;
    private boolean autoRelease = false;
    private boolean detailPageMute = false;
    private boolean limitMediaClickable = false;
    private boolean showFeedAdLayout = false;
    /**
     * Each instance starts with its own empty HashMap, so two options never share an extra map
     * unless setExtra hands the same map to both.
     */
    private Map<String, Object> extra = new HashMap<>();
    /**
     * Stays 0 unless the Builder sets it, since there is no setter for it on the option itself.
     */
    private int feedAdLayoutBottomMargin = 0;
    private boolean autoPause = true;
    private boolean enableResetDataSource = false;
    private boolean showLastFrame = false;
    /**
     * Starts at MediaScaleType.DEFAULT. Like autoPlayType, it is a plain int with no range check.
     */
    private int scaleType = MediaScaleType.DEFAULT;
    /**
     * The Builder sets this and videoHeight through width() and height(). Both stay 0 until set.
     */
    private int videoWidth = 0;
    private int videoHeight = 0;
    private boolean autoFitAdSize = true;
    private Boolean enablePlayLoadingIcon = null;
    private int loadingStyle = 0;
    private boolean coverBeforePlay = false;
    private boolean showAdLogoInMidcard = false;
    private boolean showCoverWhenPlayError = false;
    /**
     * Only the reference is stored. build() copies this reference, so every option built from one
     * builder shares the same proxy object.
     */
    private IMediaPlayerProxy playerProxy = null;
    private boolean checkWindowFocus = false;
    /**
     * No range is enforced. Any float, including negatives or values above 1, is stored as given.
     */
    private float canPlayVisibleRatio = 0f;
    /**
     * A View reference that build() copies as it is, so options built from one builder hold the
     * same View instance.
     */
    private View customEndcard = null;
    /**
     * This field and the two after it have no getter in this class. They are set only through the
     * Builder and carried over by build().
     */
    private boolean useSurfaceView = false;
    private boolean zOrderMediaOverlayAfterUseSurfaceView = false;
    private boolean releaseSurfaceWhenSurfaceDestroyed = true;

    /**
     * Each call returns a new Builder whose working option starts from the field defaults above,
     * so builders never share state.
     */
    public static Builder newBuilder() {
        return new Builder();
    }

    public int getAutoPlayType() {
        return autoPlayType;
    }

    public void setAutoPlayType(int autoPlayType) {
        this.autoPlayType = autoPlayType;
    }

    /**
     * Returns null when neither the Builder nor setVideoMute gave a value.
     */
    public Boolean getVideoMute() {
        return videoMute;
    }

    public void setVideoMute(Boolean videoMute) {
        this.videoMute = videoMute;
    }

    public Boolean getAutoReplay() {
        return autoReplay;
    }

    public void setAutoReplay(Boolean autoReplay) {
        this.autoReplay = autoReplay;
    }

    public boolean getShowProgress() {
        return showProgress;
    }

    public void setShowProgress(boolean showProgress) {
        this.showProgress = showProgress;
    }

    /**
     * No setter exists for this flag, so it can only be changed before build() through
     * Builder.enablePlayWithCache.
     */
    public boolean getEnablePlayWithCache() {
        return enablePlayWithCache;
    }

    public boolean getPlayWithAudioFocus() {
        return playWithAudioFocus;
    }

    public void setPlayWithAudioFocus(boolean playWithAudioFocus) {
        this.playWithAudioFocus = playWithAudioFocus;
    }

    public boolean getPauseAfterLossAudioFocus() {
        return pauseAfterLossAudioFocus;
    }

    public void setPauseAfterLossAudioFocus(boolean pauseAfterLossAudioFocus) {
        this.pauseAfterLossAudioFocus = pauseAfterLossAudioFocus;
    }

    public boolean getEnableDefaultPlayPauseButton() {
        return enableDefaultPlayPauseButton;
    }

    public boolean getAutoRelease() {
        return autoRelease;
    }

    public void setAutoRelease(boolean autoRelease) {
        this.autoRelease = autoRelease;
    }

    public boolean getDetailPageMute() {
        return detailPageMute;
    }

    public boolean getLimitMediaClickable() {
        return limitMediaClickable;
    }

    public void setLimitMediaClickable(boolean limitMediaClickable) {
        this.limitMediaClickable = limitMediaClickable;
    }

    public boolean getShowFeedAdLayout() {
        return showFeedAdLayout;
    }

    /**
     * Returns the live map, not a copy. A put on the result changes this option's extras directly.
     */
    public Map<String, Object> getExtra() {
        return extra;
    }

    /**
     * Stores the given map by reference and accepts null. After setExtra(null), getExtra() returns
     * null.
     */
    public void setExtra(Map<String, Object> extra) {
        this.extra = extra;
    }

    public int getFeedAdLayoutBottomMargin() {
        return feedAdLayoutBottomMargin;
    }

    public boolean getAutoPause() {
        return autoPause;
    }

    public void setAutoPause(boolean autoPause) {
        this.autoPause = autoPause;
    }

    public boolean getEnableResetDataSource() {
        return enableResetDataSource;
    }

    public boolean getShowLastFrame() {
        return showLastFrame;
    }

    public void setShowLastFrame(boolean showLastFrame) {
        this.showLastFrame = showLastFrame;
    }

    public int getScaleType() {
        return scaleType;
    }

    public void setScaleType(int scaleType) {
        this.scaleType = scaleType;
    }

    public int getVideoWidth() {
        return videoWidth;
    }

    public void setVideoWidth(int videoWidth) {
        this.videoWidth = videoWidth;
    }

    public int getVideoHeight() {
        return videoHeight;
    }

    public void setVideoHeight(int videoHeight) {
        this.videoHeight = videoHeight;
    }

    public boolean getAutoFitAdSize() {
        return autoFitAdSize;
    }

    /**
     * Same tri-state as videoMute: null means the client never chose whether the loading icon
     * shows.
     */
    public Boolean getEnablePlayLoadingIcon() {
        return enablePlayLoadingIcon;
    }

    public void setEnablePlayLoadingIcon(Boolean enablePlayLoadingIcon) {
        this.enablePlayLoadingIcon = enablePlayLoadingIcon;
    }

    public int getLoadingStyle() {
        return loadingStyle;
    }

    public boolean getCoverBeforePlay() {
        return coverBeforePlay;
    }

    public void setCoverBeforePlay(boolean coverBeforePlay) {
        this.coverBeforePlay = coverBeforePlay;
    }

    public boolean getShowAdLogoInMidcard() {
        return showAdLogoInMidcard;
    }

    public boolean getShowCoverWhenPlayError() {
        return showCoverWhenPlayError;
    }

    public IMediaPlayerProxy getPlayerProxy() {
        return playerProxy;
    }

    public boolean getCheckWindowFocus() {
        return checkWindowFocus;
    }

    public float getCanPlayVisibleRatio() {
        return canPlayVisibleRatio;
    }

    public View getCustomEndcard() {
        return customEndcard;
    }

    /**
     * Collects values into a private option that is never handed out. Each setter writes one field
     * and returns this builder for chaining, so calling a setter twice just keeps the last value.
     */
    public static class Builder {
        /**
         * The working copy. build() never returns it itself, which is why later setter calls
         * cannot reach options already built.
         */
        private final TMEMediaOption option = new TMEMediaOption();

        public Builder autoPlayType(int autoPlayType) {
            option.autoPlayType = autoPlayType;
            return this;
        }

        public Builder videoMute(Boolean videoMute) {
            option.videoMute = videoMute;
            return this;
        }

        public Builder autoReplay(Boolean autoReplay) {
            option.autoReplay = autoReplay;
            return this;
        }

        public Builder showProgress(boolean showProgress) {
            option.showProgress = showProgress;
            return this;
        }

        public Builder enablePlayWithCache(boolean enablePlayWithCache) {
            option.enablePlayWithCache = enablePlayWithCache;
            return this;
        }

        public Builder playWithAudioFocus(boolean playWithAudioFocus) {
            option.playWithAudioFocus = playWithAudioFocus;
            return this;
        }

        public Builder pauseAfterLossAudioFocus(boolean pauseAfterLossAudioFocus) {
            option.pauseAfterLossAudioFocus = pauseAfterLossAudioFocus;
            return this;
        }

        public Builder enableDefaultPlayPauseButton(boolean enableDefaultPlayPauseButton) {
            option.enableDefaultPlayPauseButton = enableDefaultPlayPauseButton;
            return this;
        }

        public Builder autoRelease(boolean autoRelease) {
            option.autoRelease = autoRelease;
            return this;
        }

        public Builder detailPageMute(boolean detailPageMute) {
            option.detailPageMute = detailPageMute;
            return this;
        }

        public Builder limitMediaClickable(boolean limitMediaClickable) {
            option.limitMediaClickable = limitMediaClickable;
            return this;
        }

        public Builder showFeedAdLayout(boolean showFeedAdLayout) {
            option.showFeedAdLayout = showFeedAdLayout;
            return this;
        }

        /**
         * Kept by reference until build() runs. If the caller changes the map between this call
         * and build(), the built option sees those changes.
         */
        public Builder extra(Map<String, Object> extra) {
            option.extra = extra;
            return this;
        }

        public Builder feedAdLayoutBottomMargin(int feedAdLayoutBottomMargin) {
            option.feedAdLayoutBottomMargin = feedAdLayoutBottomMargin;
            return this;
        }

        public Builder autoPause(boolean autoPause) {
            option.autoPause = autoPause;
            return this;
        }

        public Builder enableResetDataSource(boolean enableResetDataSource) {
            option.enableResetDataSource = enableResetDataSource;
            return this;
        }

        public Builder showLastFrame(boolean showLastFrame) {
            option.showLastFrame = showLastFrame;
            return this;
        }

        public Builder scaleType(int scaleType) {
            option.scaleType = scaleType;
            return this;
        }

        /**
         * The method is named width, but it fills videoWidth. height() likewise fills videoHeight.
         */
        public Builder width(int videoWidth) {
            option.videoWidth = videoWidth;
            return this;
        }

        public Builder height(int videoHeight) {
            option.videoHeight = videoHeight;
            return this;
        }

        public Builder autoFitAdSize(boolean autoFitAdSize) {
            option.autoFitAdSize = autoFitAdSize;
            return this;
        }

        public Builder enablePlayLoadingIcon(Boolean enablePlayLoadingIcon) {
            option.enablePlayLoadingIcon = enablePlayLoadingIcon;
            return this;
        }

        public Builder loadingStyle(int loadingStyle) {
            option.loadingStyle = loadingStyle;
            return this;
        }

        public Builder coverBeforePlay(boolean coverBeforePlay) {
            option.coverBeforePlay = coverBeforePlay;
            return this;
        }

        public Builder showAdLogoInMidcard(boolean showAdLogoInMidcard) {
            option.showAdLogoInMidcard = showAdLogoInMidcard;
            return this;
        }

        public Builder showCoverWhenPlayError(boolean showCoverWhenPlayError) {
            option.showCoverWhenPlayError = showCoverWhenPlayError;
            return this;
        }

        public Builder playerProxy(IMediaPlayerProxy playerProxy) {
            option.playerProxy = playerProxy;
            return this;
        }

        public Builder checkWindowFocus(boolean checkWindowFocus) {
            option.checkWindowFocus = checkWindowFocus;
            return this;
        }

        public Builder canPlayVisibleRatio(float canPlayVisibleRatio) {
            option.canPlayVisibleRatio = canPlayVisibleRatio;
            return this;
        }

        public Builder customEndcard(View customEndcard) {
            option.customEndcard = customEndcard;
            return this;
        }

        public Builder useSurfaceView(boolean useSurfaceView) {
            option.useSurfaceView = useSurfaceView;
            return this;
        }

        /**
         * Named with a set prefix, unlike the other Builder methods, but it still returns the
         * builder for chaining.
         */
        public Builder setZOrderMediaOverlayAfterUseSurfaceView(boolean zOrderMediaOverlayAfterUseSurfaceView) {
            option.zOrderMediaOverlayAfterUseSurfaceView = zOrderMediaOverlayAfterUseSurfaceView;
            return this;
        }

        public Builder setReleaseSurfaceWhenSurfaceDestroyed(boolean releaseSurfaceWhenSurfaceDestroyed) {
            option.releaseSurfaceWhenSurfaceDestroyed = releaseSurfaceWhenSurfaceDestroyed;
            return this;
        }

        /**
         * Each call returns a copy of the builder's current values, so one builder can build
         * several options.
         */
        public TMEMediaOption build() {
            // A new instance for each call, so one builder can produce several independent
            // options.
            TMEMediaOption result = new TMEMediaOption();
            result.autoPlayType = option.autoPlayType;
            result.videoMute = option.videoMute;
            result.autoReplay = option.autoReplay;
            result.showProgress = option.showProgress;
            result.enablePlayWithCache = option.enablePlayWithCache;
            result.playWithAudioFocus = option.playWithAudioFocus;
            result.pauseAfterLossAudioFocus = option.pauseAfterLossAudioFocus;
            result.enableDefaultPlayPauseButton = option.enableDefaultPlayPauseButton;
            result.autoRelease = option.autoRelease;
            result.detailPageMute = option.detailPageMute;
            result.limitMediaClickable = option.limitMediaClickable;
            result.showFeedAdLayout = option.showFeedAdLayout;
            // A shallow copy: the keys and values are the same objects, but the map itself is new.
            // If the caller passes map m, builds, and then calls m.put("k", 1), the built option
            // does not see "k". If Builder.extra received null, this constructor throws
            // NullPointerException.
            result.extra = new HashMap<>(option.extra);
            result.feedAdLayoutBottomMargin = option.feedAdLayoutBottomMargin;
            result.autoPause = option.autoPause;
            result.enableResetDataSource = option.enableResetDataSource;
            result.showLastFrame = option.showLastFrame;
            result.scaleType = option.scaleType;
            result.videoWidth = option.videoWidth;
            result.videoHeight = option.videoHeight;
            result.autoFitAdSize = option.autoFitAdSize;
            result.enablePlayLoadingIcon = option.enablePlayLoadingIcon;
            result.loadingStyle = option.loadingStyle;
            result.coverBeforePlay = option.coverBeforePlay;
            result.showAdLogoInMidcard = option.showAdLogoInMidcard;
            result.showCoverWhenPlayError = option.showCoverWhenPlayError;
            // The proxy is copied by reference, not cloned.
            result.playerProxy = option.playerProxy;
            result.checkWindowFocus = option.checkWindowFocus;
            result.canPlayVisibleRatio = option.canPlayVisibleRatio;
            // Also copied by reference, so one View ends up in every option built from this
            // builder.
            result.customEndcard = option.customEndcard;
            result.useSurfaceView = option.useSurfaceView;
            result.zOrderMediaOverlayAfterUseSurfaceView = option.zOrderMediaOverlayAfterUseSurfaceView;
            result.releaseSurfaceWhenSurfaceDestroyed = option.releaseSurfaceWhenSurfaceDestroyed;
            return result;
        }
    }
}
