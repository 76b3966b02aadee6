// Stand-in for the short-video media engine (native edit player, not rebuilt here): the edit player view. No player or render thread exists: nothing plays (isPlaying false, no listener is called), queued render tasks never run, no template adapter; settings and listeners are kept only.
package com.zaltatro.shortvideo.media.api.player;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.zaltatro.svplayer.media.common.SourceInfo;

import java.util.ArrayList;

import com.zaltatro.shortvideo.media.effect.templateadapter.ITemplateAdapter;
import com.zaltatro.shortvideo.media.player.listener.OnCompletionListener;
import com.zaltatro.shortvideo.media.player.listener.OnErrorListener;
import com.zaltatro.shortvideo.media.player.listener.OnPreparedListener;
import com.zaltatro.shortvideo.media.player.listener.OnRenderStartListener;
import com.zaltatro.shortvideo.media.player.listener.OnSeekCompleteListener;
import com.zaltatro.shortvideo.media.player.listener.OnSeekListener;

public class EditPlayerView extends FrameLayout {
    private final EditEffectWrapper editEffectWrapper = new EditEffectWrapper();
    private OnPreparedListener onPreparedListener;
    private OnCompletionListener onCompletionListener;
    private OnErrorListener onErrorListener;
    private OnRenderStartListener onRenderStartListener;
    private OnSeekCompleteListener onSeekCompleteListener;
    private OnSeekListener onSeekStartListener;
    private boolean audioMute;
    private float volume = 1f;
    private int fitMode;
    private ArrayList<SourceInfo> dataSource;

    public EditPlayerView(Context context) {
        super(context);
    }

    public EditPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EditEffectWrapper getEditEffectWrapper() {
        return editEffectWrapper;
    }

    public ITemplateAdapter getITemplateAdapter() {
        return null;
    }

    public boolean isPlaying() {
        return false;
    }

    /** Starts playing; no player exists, so nothing plays. */
    public void start() {
    }

    public void pause() {
    }

    public void seekTo(long positionMs) {
    }

    public void updateOutAudioPts(long pts) {
    }

    public void renderOnFrame() {
    }

    public void queueEvent(Runnable runnable) {
    }

    /** Gain of the video's own sound (1 = as recorded); kept only. */
    public void setVolume(float volume) {
        this.volume = volume;
    }

    public void setAudioMute(boolean audioMute) {
        this.audioMute = audioMute;
    }

    public void setFitMode(int fitMode) {
        this.fitMode = fitMode;
    }

    /** The sources to play in order; kept only (nothing plays). */
    public void setDataSource(ArrayList<SourceInfo> dataSource) {
        this.dataSource = dataSource;
    }

    public void stop() {
    }

    /** Nothing plays: the position stays at 0 ms. */
    public int getCurrentPosition() {
        return 0;
    }

    /** Length of the sources, ms; nothing is loaded, so 0. */
    public int getDuration() {
        return 0;
    }

    /** Player state; no player exists, so always 0 (idle). */
    public int getCurrentState() {
        return 0;
    }

    /** Index of the playing source in the data source list; nothing plays, so the first (0). */
    public int getCurrentVideoIndex() {
        return 0;
    }

    /** The current video frame; no renderer exists, so none (null). */
    public Bitmap getBitmap() {
        return null;
    }

    /** Size and rotation of the playing video; nothing plays, so 0. */
    public int getVideoWidth() {
        return 0;
    }

    public int getVideoHeight() {
        return 0;
    }

    public int getVideoRotation() {
        return 0;
    }

    /** Lays the video out in the container; no render view exists, so nothing changes. */
    public void updateVideoLayout(int containerWidth, int containerHeight, int videoWidth, int videoHeight) {
    }

    public void setOnPreparedListener(OnPreparedListener listener) {
        this.onPreparedListener = listener;
    }

    public void setOnCompletionListener(OnCompletionListener listener) {
        this.onCompletionListener = listener;
    }

    public void setOnErrorListener(OnErrorListener listener) {
        this.onErrorListener = listener;
    }

    public void setOnRenderStartListener(OnRenderStartListener listener) {
        this.onRenderStartListener = listener;
    }

    public void setOnSeekCompleteListener(OnSeekCompleteListener listener) {
        this.onSeekCompleteListener = listener;
    }

    public void setOnSeekStartListener(OnSeekListener listener) {
        this.onSeekStartListener = listener;
    }
}
