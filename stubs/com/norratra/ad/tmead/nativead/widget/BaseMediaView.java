// Stand-in for the ad SDK's base media view (not rebuilt: no ad media is delivered here).
package com.norratra.ad.tmead.nativead.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.norratra.ad.core.player.MediaControllerListener;
import com.norratra.ad.integration.IMediaPlayerProxy;
import com.norratra.ad.player2.PlayerControl;
import com.norratra.ad.player3.PlayerOptions;
import com.norratra.ad.report3.ReportEvent;

/**
 * Plain container with the media view API the assets call. It plays nothing: never playing,
 * position 0, state 0; setters keep the value last set.
 */
public class BaseMediaView extends FrameLayout {
    protected final PlayerOptions mediaOption;
    protected final String posId;
    protected final ViewGroup group;

    private MediaControllerListener mediaControllerListener;
    private ReportEvent attaBean;
    private IMediaPlayerProxy mediaPlayerProxy;
    private PlayerControl customLoadingView;
    private View checkView;
    private String dataSource;
    private String originUrl;
    private Float volume;
    private boolean mediaMute;
    private boolean mediaAutoPlay;
    private boolean mediaAutoReplay;
    private boolean mediaAutoPause;
    private boolean mediaPlayInBackground;
    private boolean playWithAudioFocus;
    private boolean limitMediaClickable;
    private boolean pauseAfterLossAudioFocus;
    private boolean closeDialogShowing;
    private boolean autoRelease;
    private boolean pausedByDeveloper;
    private int videoLoadingProgress;
    private int completePosition;

    public BaseMediaView(Context context, PlayerOptions mediaOption, String posId, ViewGroup group) {
        super(context);
        this.mediaOption = mediaOption;
        this.posId = posId;
        this.group = group;
    }

    public MediaControllerListener getMediaControllerListener() {
        return mediaControllerListener;
    }

    public void setMediaControllerListener(MediaControllerListener listener) {
        this.mediaControllerListener = listener;
    }

    public ReportEvent getAttaBean() {
        return attaBean;
    }

    public void setAttaBean(ReportEvent attaBean) {
        this.attaBean = attaBean;
    }

    public IMediaPlayerProxy getMediaPlayerProxy() {
        return mediaPlayerProxy;
    }

    public void setMediaPlayerProxy(IMediaPlayerProxy mediaPlayerProxy) {
        this.mediaPlayerProxy = mediaPlayerProxy;
    }

    public PlayerControl getCustomLoadingView() {
        return customLoadingView;
    }

    public void setCustomLoadingView(PlayerControl customLoadingView) {
        this.customLoadingView = customLoadingView;
    }

    public View getCheckView() {
        return checkView;
    }

    public void setCheckView(View checkView) {
        this.checkView = checkView;
    }

    public String getDataSource() {
        return dataSource;
    }

    public void setDataSource(String url) {
        this.dataSource = url;
    }

    public String getOriginUrl() {
        return originUrl;
    }

    public void setOriginUrl(String originUrl) {
        this.originUrl = originUrl;
    }

    public Float getVolume() {
        return volume;
    }

    public void setVolume(Float volume) {
        this.volume = volume;
    }

    public boolean getMediaMute() {
        return mediaMute;
    }

    public void setMediaMute(boolean mute) {
        this.mediaMute = mute;
    }

    public boolean getMediaAutoPlay() {
        return mediaAutoPlay;
    }

    public void setMediaAutoPlay(boolean autoPlay) {
        this.mediaAutoPlay = autoPlay;
    }

    /**
     * Writes the same flag as setMediaAutoPlay, so getMediaAutoPlay returns whichever of the two
     * was called last.
     */
    public void setAutoPlay(boolean autoPlay) {
        this.mediaAutoPlay = autoPlay;
    }

    public boolean getMediaAutoReplay() {
        return mediaAutoReplay;
    }

    public void setMediaAutoReplay(boolean autoReplay) {
        this.mediaAutoReplay = autoReplay;
    }

    public boolean getMediaAutoPause() {
        return mediaAutoPause;
    }

    public void setMediaAutoPause(boolean autoPause) {
        this.mediaAutoPause = autoPause;
    }

    /**
     * Writes the same flag as setMediaAutoPause, so getMediaAutoPause returns whichever of the two
     * was called last.
     */
    public void setAutoPause(boolean autoPause) {
        this.mediaAutoPause = autoPause;
    }

    public boolean getMediaPlayInBackground() {
        return mediaPlayInBackground;
    }

    public void setMediaPlayInBackground(boolean playInBackground) {
        this.mediaPlayInBackground = playInBackground;
    }

    public boolean getPlayWithAudioFocus() {
        return playWithAudioFocus;
    }

    public void setPlayWithAudioFocus(boolean playWithAudioFocus) {
        this.playWithAudioFocus = playWithAudioFocus;
    }

    public boolean getLimitMediaClickable() {
        return limitMediaClickable;
    }

    public void setLimitMediaClickable(boolean limitMediaClickable) {
        this.limitMediaClickable = limitMediaClickable;
    }

    public boolean getPauseAfterLossAudioFocus() {
        return pauseAfterLossAudioFocus;
    }

    public void setPauseAfterLossAudioFocus(boolean pauseAfterLossAudioFocus) {
        this.pauseAfterLossAudioFocus = pauseAfterLossAudioFocus;
    }

    public boolean getCloseDialogShowing() {
        return closeDialogShowing;
    }

    public void setCloseDialogShowing(boolean closeDialogShowing) {
        this.closeDialogShowing = closeDialogShowing;
    }

    public int getVideoLoadingProgress() {
        return videoLoadingProgress;
    }

    public void setVideoLoadingProgress(int videoLoadingProgress) {
        this.videoLoadingProgress = videoLoadingProgress;
    }

    public boolean isAutoRelease() {
        return autoRelease;
    }

    public void setAutoRelease(boolean isAutoRelease) {
        this.autoRelease = isAutoRelease;
    }

    public void pausedByDeveloper(boolean pausedByDeveloper) {
        this.pausedByDeveloper = pausedByDeveloper;
    }

    /**
     * The stored value is never read back: getCurrentPosition still gives 0 after this call.
     */
    public void saveCompletePosition(int duration) {
        this.completePosition = duration;
    }

    public int getCurrentPosition() {
        return 0;
    }

    public Bitmap getVideoLastFrameBitmap() {
        return null;
    }

    public int getVideoState() {
        return 0;
    }

    public boolean isPlaying() {
        return false;
    }

    public void notifyVisibilityChanged(boolean visibility, Integer source) {
    }

    public void play() {
        play(false);
    }

    public void play(boolean checkAutoReplay) {
    }

    public void pausePlay() {
    }

    public void resume() {
    }

    public void stopPlay() {
    }

    public void seekTo(int time) {
    }

    /**
     * Only swaps the stored source, which getDataSource then returns; nothing is loaded or
     * replayed.
     */
    public void rework(String url) {
        setDataSource(url);
    }

    public void setRatio(int width, int height) {
    }

    public void release() {
    }
}
