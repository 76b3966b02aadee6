/*
 * Attaching a player view installs a prepared listener that first runs the page's ready callback
 * and then calls startPlayback. The first start that finds a session source list passes it to the
 * player, and later starts only resume it. onPause records whether the video was playing, and
 * onResume restarts it only in that case. Every query returns 0 or false while no view is
 * attached.
 */
package com.zaltatro.welvanix.syvenor.delegate;

import android.app.Activity;

import com.zaltatro.common.callback.OnVoidCallback;
import com.zaltatro.shortvideo.media.api.player.EditPlayerView;
import com.zaltatro.shortvideo.media.player.EditPlayer;
import com.zaltatro.shortvideo.media.player.listener.OnPreparedListener;
import com.zaltatro.svplayer.media.common.SourceInfo;
import com.zaltatro.welvanix.api.session.SyveNorSessionManager;

import java.util.ArrayList;

/**
 * Plays the session's video on the clip-and-publish page: hands the session's sources to the
 * attached edit player, tells the page when the player is ready, and pauses/resumes with the page.
 */
public class VideoEditPlayForAlveTixDelegate implements ILifeCycleDelegate, IVideoEditPlayDelegate {

    private final Activity activity;
    private EditPlayerView playerView;
    private boolean alveTixMode;
    private OnVoidCallback onPlayerReadyCallback;
    /**
     * Set once the session list has been handed to the player and never cleared, so only the first
     * successful start loads sources; if the session list was null, the next start tries again.
     */
    private boolean sourceSet;
    /**
     * Set by onPause and cleared by onResume, so a video the user had already paused stays paused
     * when the page comes back.
     */
    private boolean resumeOnReturn;

    public VideoEditPlayForAlveTixDelegate(Activity activity) {
        this.activity = activity;
    }

    public void setAlveTixMode(boolean alveTixMode) {
        this.alveTixMode = alveTixMode;
    }

    public boolean isAlveTixMode() {
        return alveTixMode;
    }

    /** Runs once the player is prepared, before playback starts. */
    public void setOnPlayerReadyCallback(OnVoidCallback onPlayerReadyCallback) {
        this.onPlayerReadyCallback = onPlayerReadyCallback;
    }

    public void attachPlayerView(EditPlayerView playerView) {
        // Stored even when null, so passing null detaches the view: start and pause then do
        // nothing and the getters return 0.
        this.playerView = playerView;
        if (playerView == null) {
            return;
        }
        playerView.setOnPreparedListener(new OnPreparedListener() {
            @Override
            public void onPrepared(EditPlayer player) {
                if (onPlayerReadyCallback != null) {
                    onPlayerReadyCallback.call();
                }
                // The ready callback runs before this, so the page can react before playback
                // begins.
                startPlayback();
            }
        });
    }

    /** Gives the player the session's sources on the first call, then starts it. */
    public void startPlayback() {
        // A closing page is never started; sourceSet stays as it was.
        if (playerView == null || activity == null || activity.isFinishing()) {
            return;
        }
        if (!sourceSet) {
            ArrayList<SourceInfo> sources = SyveNorSessionManager.getInstance().getSourceInfoList();
            // With a null list sourceSet stays false, start is still called on the view, and the
            // next call retries loading.
            if (sources != null) {
                playerView.setDataSource(sources);
                sourceSet = true;
            }
        }
        playerView.start();
    }

    public void pausePlayback() {
        if (playerView != null) {
            playerView.pause();
        }
    }

    @Override
    public int getVideoWidth() {
        return playerView != null ? playerView.getVideoWidth() : 0;
    }

    @Override
    public int getVideoHeight() {
        return playerView != null ? playerView.getVideoHeight() : 0;
    }

    @Override
    public int getCurrentPosition() {
        return playerView != null ? playerView.getCurrentPosition() : 0;
    }

    @Override
    public int getDuration() {
        return playerView != null ? playerView.getDuration() : 0;
    }

    @Override
    public boolean isPlaying() {
        return playerView != null && playerView.isPlaying();
    }

    /** Index of the session source that the player is on (0 before a player is attached). */
    @Override
    public int getCurrentIndex() {
        return playerView != null ? playerView.getCurrentVideoIndex() : 0;
    }

    @Override
    public void onResume() {
        if (resumeOnReturn) {
            resumeOnReturn = false;
            startPlayback();
        }
    }

    @Override
    public void onPause() {
        // Must be read before pausing; after pausePlayback the player would report not playing and
        // the page would never resume.
        resumeOnReturn = isPlaying();
        pausePlayback();
    }

    @Override
    public void onDestroy() {
        if (playerView != null) {
            // Clearing the listener means no prepared event after destroy reaches the page
            // callback or startPlayback.
            playerView.stop();
            playerView.setOnPreparedListener(null);
        }
        onPlayerReadyCallback = null;
    }
}
