/*
 * Wraps one MediaPlayer that previews background-music tracks for the selection list, along with
 * the downloads that must finish before a track can play or be used. changePlayMusic either
 * toggles the current track or calls selectMusic, which downloads the new one and loads it through
 * reloadDataSource. The player then reports back through MediaPlayerListener, which seeks, starts
 * and informs the single PlayStateListener. Downloaded tracks are kept in a map keyed by album
 * audio id where one exists, and openRenmeRa and postSelectEvent read from that map, so both need
 * a prior download. The lifecycle methods pause on onPause and stop and release the player on
 * onDestroy.
 */
package com.zaltatro.welvanix.syvenor.backgroundmusic.musicselect.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;

import com.zaltatro.welvanix.SvEnvInnerManager;
import com.zaltatro.welvanix.syvenor.backgroundmusic.renmera.SvRenmeRaActivity;
import com.zaltatro.welvanix.syvenor.backgroundmusic.download.music.DownloadAudioImpl;
import com.zaltatro.welvanix.syvenor.backgroundmusic.download.music.entity.BackgroundMusicPlayEntity;
import com.zaltatro.welvanix.syvenor.backgroundmusic.entity.AudioEntity;
import com.zaltatro.welvanix.syvenor.backgroundmusic.entity.BackgroundMusicEntity;
import com.zaltatro.welvanix.syvenor.delegate.ILifeCycleDelegate;
import com.zaltatro.sveditimpl.R;

import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.ToastUtil;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import media.bgmusic.MusicPlayPair;

public class MusicSelectHelper implements ILifeCycleDelegate {
    private MediaPlayer mediaPlayer;
    private Activity activity;
    private MediaPlayerListener listener;
    /**
     * Path of the last track loaded by selectMusic; downloadAudio does not change it.
     */
    private String musicPath;
    /**
     * Audio currently loaded or being prepared. reloadDataSource sets it once prepareAsync has
     * been requested, and changePlayMusic clears it when switching tracks.
     */
    private AudioEntity playingAudio;
    /**
     * Set by onPrepared and cleared only by releasePlayerListeners and onDestroy. It guards stop,
     * pause, isPlaying and the same-song toggle.
     */
    private boolean prepared;
    /**
     * Start offset in milliseconds, as MediaPlayer.seekTo expects, applied in onPrepared.
     * selectMusic fills it from the downloaded track's start field.
     */
    private int seekPosition = 0;
    /**
     * Downloaded tracks, created on first use; each value pairs the play entity with its local
     * file path.
     */
    private Map<String, Pair<BackgroundMusicPlayEntity, String>> downloadedMap;
    /**
     * Sole receiver of play and download state, replaced on every changePlayMusic call.
     */
    private PlayStateListener stateListener;
    /**
     * Caller tag from the launching intent, passed on to the editing screen.
     */
    private String from;

    public MusicSelectHelper(Activity activity, String from) {
        this.activity = activity;
        this.from = from;
        mediaPlayer = new MediaPlayer();
        initPlayer();
    }

    /**
     * Stores the entry under the track's album audio id when it has one, and under the
     * downloader's key otherwise. The first entry for a key is kept. Example: key "k1" with album
     * id "m7" is stored and returned as "m7", and a later download with album id "m7" leaves the
     * first pair in place. downloadAudio hands the returned key to its caller.
     */
    private String cacheDownloadedEntity(String key, BackgroundMusicPlayEntity entity, String path) {
        if (downloadedMap == null) {
            downloadedMap = new HashMap<>();
        }
        String finalKey = key;//有mixid时优先用mixid作为key
        if (entity != null && entity.kadian != null && entity.kadian.audio != null && !TextUtils.isEmpty(entity.kadian.audio.getAlbumAudioId())) {
            finalKey = entity.kadian.audio.getAlbumAudioId();
        }
        if (!downloadedMap.containsKey(finalKey)) {
            downloadedMap.put(finalKey, new Pair<>(entity, path));
        }
        return finalKey;
    }

    private void releasePlayerListeners() {
        if (mediaPlayer != null) {
            // Clearing prepared and detaching every callback means the player reports nothing
            // further while onDestroy releases it.
            prepared = false;
            mediaPlayer.setOnPreparedListener(null);
            mediaPlayer.setOnCompletionListener(null);
            mediaPlayer.setOnErrorListener(null);
            mediaPlayer.setOnInfoListener(null);
        }
        if (listener != null) {
            listener = null;
        }
    }

    /**
     * 优先返回通过mixid找到的结果,找不到再用hash找到的结果
     */
    private Pair<BackgroundMusicPlayEntity, String> findDownloaded(AudioEntity entity) {
        // Both lookups run, but a hit by album audio id wins. The hash entry is returned only when
        // the audio has no album id or nothing is stored under it. downloadedMap must already
        // exist.
        String hash = entity.hash;
        Pair<BackgroundMusicPlayEntity, String> downloadedPair1 = downloadedMap.get(hash);
        String albumId = entity.getAlbumAudioId();
        Pair<BackgroundMusicPlayEntity, String> downloadedPair = null;
        if (!TextUtils.isEmpty(albumId)) {
            downloadedPair = downloadedMap.get(albumId);
        }
        if (downloadedPair != null) {
            return downloadedPair;
        }
        return downloadedPair1;
    }

    /**
     * First reports playback as stopped, and stops the player only if a source was prepared. It
     * then resets the player, sets the new source and prepares it asynchronously; playback
     * actually starts in onPrepared. If setDataSource fails, the exception is logged and
     * playingAudio and seekPosition keep their old values.
     */
    private void reloadDataSource(String path, AudioEntity entity, int seek) {
        if (mediaPlayer != null) {
            if (stateListener != null) {
                stateListener.onPlayStateChanged(false);
            }
            if (prepared) {
                mediaPlayer.stop();
            }
            try {
                mediaPlayer.reset();
                mediaPlayer.setDataSource(path);
                mediaPlayer.prepareAsync();
                playingAudio = entity;
                seekPosition = seek;
            } catch (IOException e) {
                e.printStackTrace();
                DebugLog.debug("MusicSelectHelper", "reloadDataSource: errMsg=" + e.getMessage());
            }
        }
    }

    private void initPlayer() {
        if (mediaPlayer != null) {
            // One listener object handles all four player callbacks, so every player event funnels
            // through it into stateListener.
            listener = new MediaPlayerListener();
            mediaPlayer.setOnPreparedListener(listener);
            mediaPlayer.setOnCompletionListener(listener);
            mediaPlayer.setOnErrorListener(listener);
            mediaPlayer.setOnInfoListener(listener);
        }
    }

    /**
     * 选择音乐 下载音频 播放音频
     */
    public void selectMusic(BackgroundMusicEntity entity) {
        DebugLog.debug("MusicSelectHelper", "onSelected authorName=" + (entity != null && entity.audio != null ? entity.audio.author_name : ""));
        DownloadAudioImpl downloadMusic = new DownloadAudioImpl();
        downloadMusic.registerProgressListener();//监听
        downloadMusic.cancelAll();//任务
        downloadMusic.downloadBgAudio(SvEnvInnerManager.getInstance().getContext(), entity, new
                DownloadAudioImpl.BackgroundMusicDownloadAdapter() {
                    @Override
                    public void onProgress(String musicDownLoadId, int musicProgress) {
                        super.onProgress(musicDownLoadId, musicProgress);
                        DebugLog.debug("MusicSelectHelper", "onProgress: " + musicProgress);
                    }

                    // A failed preview download shows a toast and ends the loading state but
                    // leaves the current player untouched.
                    @Override
                    public void onError(String errMsg, int errorType) {
                        Context context = SvEnvInnerManager.getInstance().getContext();
                        ToastUtil.show(context, context.getString(R.string.music_download_error));
                        if (stateListener != null) {
                            stateListener.onDownloadFinished();
                        }
                    }

                    @Override
                    public void onBegin(Context context) {
                        super.onBegin(context);
                        if (stateListener != null) {
                            stateListener.onDownloadStart();
                        }
                    }

                    // On success the track is cached, loaded and set to start from its own start
                    // offset. musicPath is updated before the loading indicator is cleared.
                    @Override
                    public void onBackgroundMusicReady(String key, BackgroundMusicPlayEntity entity, String path) {
                        DebugLog.debug("MusicSelectHelper", "onAudioDownloadComplete: path=" + path + " audioid=" + entity.kadian.audio.getAlbumAudioId() + " name=" + entity.kadian.audio.audio_name + " mixid=" + entity.kadian.audio.getAlbumAudioId());
                        cacheDownloadedEntity(key, entity, path);
                        reloadDataSource(path, entity.kadian.audio, entity.kadian.audio.start);
                        musicPath = path;
                        if (stateListener != null) {
                            stateListener.onDownloadFinished();
                        }
                    }
                });
    }

    /**
     * Downloads without touching the player or stateListener. Errors are passed through, and on
     * success the caller receives the key the entry was cached under rather than the downloader's
     * key.
     */
    public void downloadAudio(BackgroundMusicEntity entity, DownloadAudioImpl.BackgroundMusicDownloadAdapter
            listener) {
        DownloadAudioImpl downloadMusic = new DownloadAudioImpl();
        downloadMusic.registerProgressListener();//监听
        downloadMusic.cancelAll();//任务
        downloadMusic.downloadBeatAudio(SvEnvInnerManager.getInstance().getContext(), entity, new
                DownloadAudioImpl.BackgroundMusicDownloadAdapter() {
                    @Override
                    public void onProgress(String musicDownLoadId, int musicProgress) {
                        super.onProgress(musicDownLoadId, musicProgress);
                        DebugLog.debug("MusicSelectHelper", "onProgress: " + musicProgress);
                    }

                    @Override
                    public void onError(String errMsg, int errorType) {
                        super.onError(errMsg, errorType);
                        if (listener != null) {
                            listener.onError(errMsg, errorType);
                        }
                    }

                    @Override
                    public void onBegin(Context context) {
                        super.onBegin(context);
                    }

                    @Override
                    public void onBackgroundMusicReady(String key, BackgroundMusicPlayEntity entity, String path) {
                        DebugLog.debug("MusicSelectHelper", "onAudioDownloadComplete: path=" + path + " audioid=" + entity.kadian.audio.getAlbumAudioId() + " name=" + entity.kadian.audio.audio_name + " mixid=" + entity.kadian.audio.getAlbumAudioId());
                        String finalKey = cacheDownloadedEntity(key, entity, path);
                        if (listener != null) {
                            listener.onBackgroundMusicReady(finalKey, entity, path);
                        }
                    }
                });
    }

    public AudioEntity getPlayingAudio() {
        return playingAudio;
    }

    /**
     * The same-song test uses a non-empty album audio id or hash, not audio_id. For the same song
     * with a prepared player it toggles pause and start and reports the new state; if the player
     * is not prepared, nothing happens. A different song clears playingAudio and the offset and is
     * downloaded anew. A null entity only replaces the listener.
     */
    public void changePlayMusic(BackgroundMusicEntity entity, PlayStateListener listener) {
        this.stateListener = listener;
        if (entity != null) {
            if (playingAudio != null) {
                Log.d("MusicSelectHelper", "changePlayMusic: mPlayingAudioEntity.getAlbumAudioId()=" + playingAudio.getAlbumAudioId() + " entity.audio.getAlbumAudioId()=" + entity.audio.getAlbumAudioId() + "changePlayMusic: mPlayingAudioEntity.hash=" + playingAudio.hash + " entity.audio.hash=" + entity.audio.hash + "changePlayMusic: mPlayingAudioEntity.getAlbumAudioId()=" + playingAudio.getAlbumAudioId() + " entity.audio.getAlbumAudioId()=" + entity.audio.getAlbumAudioId());
            }
            if (playingAudio != null && ((!TextUtils.isEmpty(playingAudio.getAlbumAudioId()) && TextUtils.equals(playingAudio.getAlbumAudioId(), entity.audio.getAlbumAudioId())) || (!TextUtils.isEmpty(playingAudio.hash) && TextUtils.equals(playingAudio.hash, entity.audio.hash)))) {
                //是同一首歌
                if (mediaPlayer != null && prepared) {
                    if (mediaPlayer.isPlaying()) {
                        mediaPlayer.pause();
                        if (stateListener != null) {
                            stateListener.onPlayStateChanged(false);
                        }
                    } else {
                        mediaPlayer.start();
                        if (stateListener != null) {
                            stateListener.onPlayStateChanged(true);
                        }
                    }
                }
            } else {
                //不是同一首歌
                playingAudio = null;
                seekPosition = 0;
                selectMusic(entity);
            }
        }
    }

    public boolean isPlaying() {
        // prepared is checked first, so isPlaying is never asked of a player that has not reported
        // a prepared source.
        return mediaPlayer != null && prepared && mediaPlayer.isPlaying();
    }

    @Override
    public void onDestroy() {
        // Exceptions from stop or release are caught and printed, and prepared is cleared
        // regardless. After a successful release mediaPlayer is null, so later reloads and pauses
        // do nothing.
        if (mediaPlayer != null) {
            try {
                mediaPlayer.stop();
                releasePlayerListeners();
                mediaPlayer.release();
                mediaPlayer = null;
            } catch (Exception e) {
                e.printStackTrace();

            }
        }
        prepared = false;
    }

    @Override
    public void onPause() {
        if (mediaPlayer != null && prepared) {
            mediaPlayer.pause();
        }
    }

    /**
     * Nothing resumes here; a track paused by onPause restarts only through another row tap.
     */
    @Override
    public void onResume() {

    }

    /**
     * Opens the editing screen only if this track's download is cached; otherwise it logs and
     * returns. The bundle carries the cached play entity, musicPath (which only selectMusic sets)
     * and the caller tag.
     */
    public void openRenmeRa(BackgroundMusicEntity entity) {
        if (entity != null && entity.audio != null) {
            DebugLog.debug("MusicSelectHelper", "onFuncClick authorName=" + entity.audio.author_name);
            if (downloadedMap == null || findDownloaded(entity.audio) == null) {
                DebugLog.error("MusicSelectHelper", "onFuncClick: map为空异常");
                return;
            }
            Intent intent = new Intent();
            intent.setClass(activity, SvRenmeRaActivity.class);
            Bundle bundle = new Bundle();
            bundle.putParcelable("music_data", (Parcelable) findDownloaded(entity.audio).first);
            bundle.putString("music_path", musicPath);
            bundle.putString("from", from);
            intent.putExtra("data", bundle);
            activity.startActivity(intent);
        }
    }

    /**
     * Wraps the cached pair for this track with the given tag and posts it on the event bus.
     * downloadedMap must already exist, since findDownloaded reads it directly.
     */
    public void postSelectEvent(BackgroundMusicEntity entity, String from) {
        MusicPlayPair musicPlayPair = new MusicPlayPair(findDownloaded(entity.audio), from);
        SvEnvInnerManager.getInstance().eventBusPost(musicPlayPair);
    }

    public class MediaPlayerListener implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener {

        @Override
        public void onCompletion(MediaPlayer mp) {
            DebugLog.debug("MusicSelectHelper", "onCompletion: ");
            if (stateListener != null) {
                stateListener.onPlayStateChanged(false);
            }
        }

        /**
         * Returning false lets MediaPlayer also call onCompletion afterwards, so the stopped state
         * is reported to stateListener twice.
         */
        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {
            DebugLog.debug("MusicSelectHelper", "onError: what=" + what + " extra=" + extra);
            if (stateListener != null) {
                stateListener.onPlayStateChanged(false);
            }
            return false;
        }

        @Override
        public boolean onInfo(MediaPlayer mp, int what, int extra) {
            DebugLog.debug("MusicSelectHelper", "onInfo: what=" + what + " extra=" + extra);
            return false;
        }

        /**
         * Marks the player usable, applies the saved offset, starts playback and reports it. The
         * adapter's listener then redraws the list with the stop icon on the selected row.
         */
        @Override
        public void onPrepared(MediaPlayer mp) {
            DebugLog.debug("MusicSelectHelper", "onPrepared: ");
            prepared = true;
            if (mediaPlayer != null) {
                mediaPlayer.seekTo(seekPosition);
                mediaPlayer.start();
            }
            if (stateListener != null) {
                stateListener.onPlayStateChanged(true);
            }
        }
    }

    /**
     * Implemented by the adapter's row holders: play-state changes refresh the whole list, and
     * download start and finish show and hide the tapped row's loading bar.
     */
    public interface PlayStateListener {
        void onPlayStateChanged(boolean isPlaying);

        void onDownloadStart();

        void onDownloadFinished();
    }
}
