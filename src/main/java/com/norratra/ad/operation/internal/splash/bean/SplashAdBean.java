package com.norratra.ad.operation.internal.splash.bean;

/**
 * What an operation splash needs to build its view: the material id and source, the play flags
 * (mute, hot launch, audio focus, alpha player), the click area, the skip text and countdown
 * (exposureTime seconds), the ad logo and app logo, the button text, and the scroll/shake switch.
 * Filled by the splash adapter that loaded the ad; defaults are "not set".
 */
public class SplashAdBean {
    public Integer adMaterialId;
    public Long adSource;
    public String playSeq;
    public boolean isMutePlay;
    public boolean hotLaunch;
    public Boolean autoGainAudioFocus;
    /** 1 selects the new alpha (SurfaceView) player. */
    public Integer useNewAlpha;
    /** 1 makes the whole splash clickable. */
    public int isAllAreaClick;
    public Boolean isPreviewAd;
    /** 1 turns on the scroll/shake interaction. */
    public int scrollSplashEnable;
    public Boolean needButton;
    public String buttonText;
    /** 1 stretchFill, 2 scaleFill, other stretchFillAndClipBounds. */
    public int operateImageScaleType;
    public boolean showSkipTime;
    /** Countdown length in seconds. */
    public int exposureTime;
    public String adLogoText;
    public boolean needShowAppLogo = true;
    public boolean showWifiPreload;
    public boolean muteBtnFlag;

    public String getButtonText() {
        return buttonText;
    }
}
