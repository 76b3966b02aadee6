/*
 * Plays a looping video from a URL onto a SurfaceView through a single MediaPlayer. play releases
 * any earlier player and sets the data source right away, but starts preparation only when the
 * surface is created. When preparation completes, the view is resized, the covering view hidden
 * and playback started. playState is 0 before playback, 1 while playing and 2 after pause, and
 * resume acts only in state 2.
 */
package com.cmic.promopush;

import android.media.MediaPlayer;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import java.io.IOException;

import sdk.SdkLoadIndicator_108;
import sdk.SdkMark;

@SdkMark(code = 108)
public class VideoPlayer2 {
    /**
     * 0 idle, 1 playing, 2 paused by pause(); resume relies on 2 to tell a user pause apart from a
     * player that has not started yet.
     */
    private int playState = 0;

    private MediaPlayer player;

    static {
        SdkLoadIndicator_108.trigger();
    }

    public void play(final SurfaceView surfaceView, String url, View videoView, final int width, final int height) {
        // Releasing first means a repeated play call frees the previous player before a new one
        // takes over the field.
        release();
        player = new MediaPlayer();
        surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                // Preparation waits for the surface so decoded frames have somewhere to draw;
                // looping is set here before prepareAsync.
                Surface surface = holder.getSurface();
                player.setLooping(true);
                player.setSurface(surface);
                player.prepareAsync();
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {

            }
        });

        try {
            player.setDataSource(url);
            player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mediaPlayer) {
                    //标记为播放状态
                    playState = 1;
                    // The size is applied only once the video is prepared, so the view keeps its
                    // earlier size until playback can start.
                    ViewGroup.LayoutParams layoutParams = surfaceView.getLayoutParams();
                    layoutParams.width = width;
                    layoutParams.height = height;
                    surfaceView.setLayoutParams(layoutParams);
                  //隐藏覆盖的视图
                    videoView.setVisibility(View.GONE);
                    mediaPlayer.start();
                }
            });
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void pause() {
        if (player == null) {
            return;
        }
        if (player.isPlaying()) {
            player.pause();
            playState = 2;
        }
    }

    public void resume() {
        if (player == null) {
            return;
        }
        // Requires state 2 so resume never starts a player that pause did not stop, such as one
        // still preparing.
        if (!player.isPlaying() && playState == 2) {
            playState = 1;
            player.start();
        }
    }

    /**
     * Stops only a playing player before release, then nulls the field so pause and resume become
     * no-ops and the next play builds a fresh player.
     */
    public void release() {
        if (player == null) {
            return;
        }
        if (player.isPlaying()) {
            player.stop();
        }
        player.release();
        player = null;
    }
}
