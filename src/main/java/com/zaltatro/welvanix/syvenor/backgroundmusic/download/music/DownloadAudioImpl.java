/*
 * Turns a chosen song into a local audio file in two stages. First an RxJava chain asks one of
 * three play protocols for play info; then the play URL and hash go to the DownloadController. The
 * request runs on an I/O thread, the map steps that call the adapter's onPrepare, setEntity and
 * onError run on the main thread, and the file download starts on an I/O thread. Listeners wait in
 * listenerMap by hash until progressListener, once added through registerProgressListener, relays
 * a terminal status.
 */
package com.zaltatro.welvanix.syvenor.backgroundmusic.download.music;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;

import com.zaltatro.welvanix.SvEnvInnerManager;
import com.zaltatro.welvanix.syvenor.backgroundmusic.download.entity.DownloadItem;
import com.zaltatro.welvanix.syvenor.backgroundmusic.download.filemanager.DownloadController;
import com.zaltatro.welvanix.syvenor.backgroundmusic.download.music.entity.AudioBeatEntity;
import com.zaltatro.welvanix.syvenor.backgroundmusic.download.music.entity.BackgroundMusicPlayEntity;
import com.zaltatro.welvanix.syvenor.backgroundmusic.download.music.entity.BgAudioData;
import com.zaltatro.welvanix.syvenor.backgroundmusic.download.music.entity.BgAudioEntity;
import com.zaltatro.welvanix.syvenor.backgroundmusic.download.music.entity.RecordAudioEntity;
import com.zaltatro.welvanix.syvenor.backgroundmusic.download.music.entity.RecordAudioEntityData;
import com.zaltatro.welvanix.syvenor.backgroundmusic.entity.AudioEntity;
import com.zaltatro.welvanix.syvenor.backgroundmusic.entity.BackgroundMusicEntity;
import com.zaltatro.welvanix.syvenor.backgroundmusic.entity.PlayEntity;
import com.zaltatro.shortvideo.media.utils.MD5Utils;

import utils.ActivityFragments;
import utils.Logger2;

import java.io.File;
import java.util.Queue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.LinkedBlockingQueue;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class DownloadAudioImpl
{
    private boolean downloadingFlag = false;

    private boolean cancelledFlag = false;
    /**
     * Holds the URL of the download in flight, or "" when there is none. downloadAudioFile sets
     * it, and it is cleared on status 1, 3 or 4.
     */
    private String currentAudioKey;
    private boolean completedFlag = false;

    /**
     * Receives each state change from DownloadController and forwards it to the listener stored
     * under the item's key. Statuses 1, 3 and 4 end the download, so they clear currentAudioKey
     * and drop the listener; 2 and 5 leave the listener registered.
     */
    private DownloadController.OnProgressChangeListener progressListener = new DownloadController.OnProgressChangeListener()
    {
        public void onStateChanged(DownloadItem item)
        {
            if (item == null) {
                return;
            }
            // downloadAudioFile stores listeners under the hash, so this lookup finds one only
            // when the controller reports the item under that same hash.
            DownloadAudioImpl.OnAudioDownloadStateListener listener = (DownloadAudioImpl.OnAudioDownloadStateListener) listenerMap.get(item.getKey());
            Logger2.log("Status : = " + item.getStatus());
            switch (item.getStatus())
            {
                case 1:
                    // Clearing the key here lets the next downloadAudioFile call find nothing to
                    // cancel.
                    currentAudioKey = "";
                    if (listener != null) {
                        listener.onComplete(item.getKey(), item.getPath());
                    }

                    listenerMap.remove(item.getKey());
                    break;
                case 2:
                    if (listener != null) {
                        listener.onStart(item.getKey());
                    }
                    break;
                case 3:
                    currentAudioKey = "";
                    if (listener != null) {
                        listener.onCancel(item.getKey());
                    }

                    listenerMap.remove(item.getKey());
                    break;
                case 4:
                    currentAudioKey = "";
                    if (listener != null) {
                        listener.onError(item.getKey(), item.getErrorCode());
                    }

                    listenerMap.remove(item.getKey());
                    break;
                case 5:
                    if (listener != null) {
                        // The percent is downloaded bytes over total bytes, truncated by the int
                        // cast: 512 of 2048 bytes gives 0.25 * 100 = 25.
                        listener.onProgress(item.getKey(), (int) (item.getDownloadedSize() * 1.0F / item.getTotalSize() * 1.0F * 100.0F));
                    }

                    break;
            }
        }

        public void onMessage(String message) {}
    };
    /**
     * Holds listeners waiting on a download, keyed by hash. Entries leave on a terminal status,
     * through cancelDownload, or all at once through cancelAll.
     */
    private ConcurrentMap<String, OnAudioDownloadStateListener> listenerMap = new ConcurrentHashMap<>();
    /**
     * cancelAll drains this queue, cancelling each entry as a URL.
     */
    private Queue<String> pendingQueue = new LinkedBlockingQueue<>();
    private DownloadController downloadController;

    /**
     * Gets the controller for the context held by SvEnvInnerManager. Progress callbacks still need
     * registerProgressListener.
     */
    public DownloadAudioImpl()
    {
        this.downloadController = DownloadController.getInstance(SvEnvInnerManager.getInstance().getContext());
    }

    /**
     * If a different URL is in flight, it is cancelled first, so only the latest request keeps
     * downloading. When a finished file already exists under the hash, the listener gets onStart
     * and then onComplete at once with its path. Otherwise the listener is stored under the hash,
     * and the controller downloads into the app's download directory, with results arriving
     * through progressListener.
     */
    private void downloadAudioFile(String url, String hash, DownloadAudioImpl.OnAudioDownloadStateListener listener)
    {
        // Requesting the same URL again does not cancel it, and an empty currentAudioKey makes
        // cancelDownload return at once.
        if (!TextUtils.equals(url, currentAudioKey))
        {
            cancelDownload(currentAudioKey);
            currentAudioKey = "";
        }

        DownloadItem item = getDownloadedItem(hash);
        Logger2.log(" downloadAudioFile item " + item);
        if (item != null)
        {
            if (listener != null)
            {
                Logger2.log(" downloadAudioFile  onComplete item " + item);
                listener.onStart(item.getKey());
                listener.onComplete(item.getKey(), item.getPath());
            }
        }
        else
        {
            // This is set before the download starts so that a later request for a different URL
            // can cancel this one.
            currentAudioKey = url;
            if (listener != null)
            {
                listenerMap.put(hash, listener);
            }
            String path = ActivityFragments.getDownloadDir(SvEnvInnerManager.getInstance().getContext()).getAbsolutePath();
            downloadController.download(url, hash, path, 3);
        }
    }

    /**
     * Returns the MD5Utils hash of the URL, or "" for a null or empty URL.
     */
    private String computeMd5(String url)
    {
        if (!TextUtils.isEmpty(url)) {
            return MD5Utils.getMd5(url);
        }
        return "";
    }

    /**
     * Returns the first entry of the url array, or "" when the entity or array is null or that
     * entry is empty. The callers treat "" as a missing play URL and report onError with -100.
     */
    public static String getPlayUrl(PlayEntity playEntity)
    {
        if ((playEntity == null) || (playEntity.url == null) || (TextUtils.isEmpty(playEntity.url[0]))) {
            return "";
        }
        return playEntity.url[0];
    }

    /**
     * Looks up the controller item by the MD5 of the URL. If that item exists and has not reached
     * status 1, it asks the controller to cancel the URL and drops the listener stored under that
     * MD5. Finished items are left untouched.
     */
    private void cancelDownload(String url)
    {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        String key = computeMd5(url);
        DownloadItem item = downloadController.getItem(key);
        if ((item != null) && (item.getStatus() != 1))
        {
            downloadController.cancel(url);
            listenerMap.remove(key);
        }
    }

    /**
     * Returns true only when the path names an existing regular file. Otherwise it attempts to
     * delete whatever is there; File.delete removes a directory only if it is empty.
     */
    public static boolean isValidFile(String path)
    {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        File file = new File(path);
        if ((file.exists()) && (file.isFile())) {
            return true;
        }
        file.delete();
        return false;
    }

    /**
     * Cancels the in-flight URL and every URL left in pendingQueue, then clears all listeners, so
     * later controller callbacks find no one to notify.
     */
    public void cancelAll()
    {
        if (!TextUtils.isEmpty(currentAudioKey)) {
            cancelDownload(currentAudioKey);
        }
        while (!pendingQueue.isEmpty()) {
            cancelDownload((String)pendingQueue.poll());
        }
        listenerMap.clear();
    }

    /**
     * Fetches beat play info for entity.audio and, on success, downloads its play URL. onBegin
     * runs at once on the calling thread. A failed response produces onError with -101, a missing
     * play URL produces -100, and a thrown error is only logged.
     */
    public void downloadBeatAudio(Context context, BackgroundMusicEntity entity, final BackgroundMusicDownloadAdapter adapter)
    {
        if (adapter != null) {
            adapter.onBegin(context);
        }

        AudioEntity audioEntity = entity.audio;
        BeatAudioPlayProtocol protocol = new BeatAudioPlayProtocol();
        // entity and entity.audio are read before the request is made, so both must be non-null.
        // The source is always "1".
        protocol.requestAudioBeat(audioEntity.getAlbumAudioId(), audioEntity.hash, String.valueOf(audioEntity.audio_id), "1").subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Func1<AudioBeatEntity, BackgroundMusicPlayEntity>()
                {

                    @Override
                    public BackgroundMusicPlayEntity call(AudioBeatEntity musicEntityData)
                    {
                        // Only code 0 with a data body counts as success. Anything else becomes
                        // null, which the next step reports as -101.
                        if ((musicEntityData != null) && (musicEntityData.code == 0) && (musicEntityData.data != null)) {
                            BackgroundMusicPlayEntity entity = musicEntityData.data;
                            // When the reply has no kadian, one is built from info so that later
                            // steps can read kadian.audio.hash. album_audio_id is also copied into
                            // albumAudioId when only the former is set.
                            if (entity.kadian == null)
                            {
                                BackgroundMusicEntity backgroundMusicEntity = new BackgroundMusicEntity();
                                backgroundMusicEntity.audio = entity.info;
                                entity.kadian = backgroundMusicEntity;

                                AudioEntity audioEntity = backgroundMusicEntity.audio;
                                if (!TextUtils.isEmpty(audioEntity.album_audio_id) && TextUtils.isEmpty(audioEntity.albumAudioId))
                                {
                                    audioEntity.albumAudioId = audioEntity.album_audio_id;
                                }
                            }
                            return entity;
                        }
                        return null;
                    }
                })
                .map(new Func1<BackgroundMusicPlayEntity, Pair<String, String>>()
                {

                    @Override
                    public Pair<String, String> call(BackgroundMusicPlayEntity musicData)
                    {
                        if (musicData != null)
                        {
                            if (adapter != null)
                            {
                                // onPrepare comes before setEntity, and both come before the
                                // download, so the adapter holds the play entity by the time
                                // onComplete reaches onBackgroundMusicReady.
                                adapter.onPrepare();
                                if (adapter != null) {
                                    adapter.setEntity(musicData);
                                }
                            }
                            String playUrl = DownloadAudioImpl.getPlayUrl(musicData.play);
                            if (!TextUtils.isEmpty(playUrl)) {
                                // The hash becomes the download key, which getDownloadedItem also
                                // checks to reuse a finished file.
                                return new Pair<>(playUrl, musicData.kadian.audio.hash);
                            }

                            if (adapter != null) {
                                adapter.onError("", -100);
                            }

                            return null;
                        }

                        if (adapter != null) {
                            adapter.onError("", -101);
                        }
                        return null;
                    }
                })
                .observeOn(Schedulers.io()).subscribe(new Action1<Pair<String, String>>() {
            public void call(Pair<String, String> pair)
            {
                // A null pair means onError has already been reported, so nothing is downloaded.
                if (pair != null) {
                    downloadAudioFile((String)pair.first, (String)pair.second, adapter);
                }
            }
        }, new Action1<Throwable>() {
            public void call(Throwable throwable)
            {
                // Errors from the request or the map steps end here and are only logged; the
                // adapter is not told.
                throwable.printStackTrace();
                Logger2.logWithTag("DownloadAudioImpl", "call: msg=" + throwable.getMessage());
            }
        });
    }

    /**
     * 背景音
     */
    public void downloadBgAudio(Context context, final BackgroundMusicEntity entity, final BackgroundMusicDownloadAdapter adapter)
    {
        if (adapter != null) {
            adapter.onBegin(context);
        }

        // Follows the same three-thread flow as downloadBeatAudio, using BgAudioPlayProtocol.
        // entity.audio must be non-null because it is read before the request.
        AudioEntity audioEntity = entity.audio;
        BgAudioPlayProtocol protocol = new BgAudioPlayProtocol();
        protocol.requestBgAudio(audioEntity.getAlbumAudioId(), audioEntity.hash, String.valueOf(audioEntity.audio_id), "1").subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Func1<BgAudioEntity, BgAudioData>()
                {

                    @Override
                    public BgAudioData call(BgAudioEntity musicEntityData)
                    {
                        if ((musicEntityData != null) && (musicEntityData.code == 0) && (musicEntityData.data != null)) {
                            return musicEntityData.data;
                        }
                        return null;
                    }
                })
                .map(new Func1<BgAudioData, Pair<String, String>>()
                {

                    @Override
                    public Pair<String, String> call(BgAudioData musicData)
                    {
                        if (musicData != null)
                        {

                            if (adapter != null)
                            {
                                adapter.onPrepare();
                                if (adapter != null)
                                {

                                    // The adapter takes a BackgroundMusicPlayEntity, so play,
                                    // is_replace and info are copied into a new one, with info
                                    // wrapped as kadian.audio. This matches the shape that the
                                    // beat path produces.
                                    BackgroundMusicPlayEntity backgroundMusicPlayEntity = new BackgroundMusicPlayEntity();
                                    backgroundMusicPlayEntity.play = musicData.play;
                                    backgroundMusicPlayEntity.is_replace = musicData.is_replace;
                                    BackgroundMusicEntity backgroundMusicEntity = new BackgroundMusicEntity();
                                    backgroundMusicEntity.audio = musicData.info;
                                    backgroundMusicPlayEntity.kadian = backgroundMusicEntity;
                                    adapter.setEntity(backgroundMusicPlayEntity);
                                }
                            }
                            String playUrl = DownloadAudioImpl.getPlayUrl(musicData.play);
                            if (!TextUtils.isEmpty(playUrl)) {
                                // The download key is info.hash, taken from the same object that
                                // the adapter received as kadian.audio.
                                return new Pair<>(playUrl, musicData.info.hash);
                            }

                            if (adapter != null) {
                                adapter.onError("", -100);
                            }

                            return null;
                        }

                        if (adapter != null) {
                            adapter.onError("", -101);
                        }
                        return null;
                    }
                })
                .observeOn(Schedulers.io()).subscribe(new Action1<Pair<String, String>>() {
            public void call(Pair<String, String> pair)
            {
                if (pair != null) {
                    downloadAudioFile((String)pair.first, (String)pair.second, adapter);
                }
            }
        }, new Action1<Throwable>() {
            public void call(Throwable throwable)
            {
                throwable.printStackTrace();
                Logger2.logWithTag("DownloadAudioImpl", "call: msg=" + throwable.getMessage());
            }
        });
    }

    /**
     * 原声
     */
    public void downloadRecordAudio(Context context, BackgroundMusicEntity entity, final OnAudioDownloadStateListener adapter)
    {
        if (adapter != null) {
            adapter.onBegin(context);
        }

        // Follows the same flow with AudioPlayProtocol, except that setEntity receives the
        // RecordAudioEntity from the reply unchanged.
        AudioEntity audioEntity = entity.audio;
        AudioPlayProtocol protocol = new AudioPlayProtocol();
        protocol.requestRecordAudio(audioEntity.getAlbumAudioId(), audioEntity.hash, String.valueOf(audioEntity.audio_id), "1").subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Func1<RecordAudioEntityData, RecordAudioEntity>() {

                    @Override
                    public RecordAudioEntity call(RecordAudioEntityData musicEntityData)
                    {
                        if ((musicEntityData != null) && (musicEntityData.getCode() == 0) && (musicEntityData.getData() != null)){
                            return musicEntityData.getData();
                        }
                        return null;
                    }
                })
                .map(new Func1<RecordAudioEntity, Pair<String, String>>() {

                    @Override
                    public Pair<String, String> call(RecordAudioEntity musicData)
                    {
                        //pair不为空，则为获取数据成功
                        if (musicData != null)
                        {

                            if (adapter != null)
                            {
                                adapter.onPrepare();
                                if (adapter != null) {
                                    adapter.setEntity(musicData);
                                }
                            }
                            String playUrl = DownloadAudioImpl.getPlayUrl(musicData.play);
                            if (!TextUtils.isEmpty(playUrl)) {
                                return new Pair<>(playUrl, musicData.info.hash);
                            }

                            if (adapter != null) {
                                adapter.onError("", -100);
                            }

                            return null;
                        }

                        if (adapter != null) {
                            adapter.onError("", -101);
                        }
                        return null;
                    }
                }).observeOn(Schedulers.io()).subscribe(new Action1<Pair<String,String>>() {
            public void call(Pair<String, String> pair)
            {
                if (pair != null) {
                    downloadAudioFile((String)pair.first, (String)pair.second, adapter);
                }
            }
        }, new Action1<Throwable>() {
            // Unlike the beat and background paths, a thrown error here is also reported to the
            // listener as -101, the same code as a failed response.
            public void call(Throwable throwable)
            {
                throwable.printStackTrace();
                if (adapter != null) {
                    adapter.onError("", -101);
                }
                Logger2.logWithTag("DownloadAudioImpl", "call: msg=" + throwable.getMessage());
            }
        });
    }

    /**
     * 判断是否已下载过
     */
    public DownloadItem getDownloadedItem(String hash)
    {
        // An item counts as downloaded only if it has a path, has status 1, and isValidFile finds
        // a regular file there. A record whose file is gone returns null, so downloadAudioFile
        // downloads it again.
        DownloadItem collectItem = downloadController.getItem(hash);
        if ((collectItem != null) && (!TextUtils.isEmpty(collectItem.getPath())) && (collectItem.getStatus() == 1) && (isValidFile(collectItem.getPath()))) {
            return collectItem;
        }
        return null;
    }

    /**
     * Until this is called, only the already-downloaded shortcut in downloadAudioFile notifies
     * listeners.
     */
    public void registerProgressListener() {
        downloadController.addProgressListener(progressListener);
    }

    /**
     * DownloadAudioImpl calls onBegin first, then onPrepare and setEntity once play info arrives,
     * and then the controller-driven onStart, onProgress and a final onComplete, onCancel or
     * onError. Errors from the play-info stage use an empty URL with -100 or -101. T is the entity
     * type given to setEntity.
     */
    public interface OnAudioDownloadStateListener<T>
    {
        void onStart(String hash);

        void onCancel(String hash);

        void onError(String url, int error);

        void onComplete(String hash, String path);

        void onPrepare();

        void onBegin(Context context);

        void setEntity(T entity);

        void onProgress(String hash, int progressSize);
    }

    /**
     * A listener for original recordings whose callbacks do nothing, except that it keeps the
     * entity from setEntity and, on completion, passes it with the local path to onRecordReady.
     */
    public static class RecordAudioDownloadAdapter implements OnAudioDownloadStateListener<RecordAudioEntity>
    {
        protected RecordAudioEntity entity;

        public void onStart(String url) {

        }

        public void onCancel(String url) {

        }

        public void onError(String url, int reason) {

        }

        /**
         * This relies on setEntity having run first, which downloadRecordAudio does in its map
         * step before any download starts.
         */
        public void onComplete(String url, String localPath)
        {
            onRecordReady(url, entity, localPath);
        }

        public void onPrepare() {

        }

        @Override
        public void onProgress(String hash, int progressSize) {

        }

        public void onBegin(Context context) {

        }

        public void onRecordReady(String url, RecordAudioEntity recordAudioEntity, String localPath)
        {
            throw null;
        }

        public void setEntity(RecordAudioEntity entity) {
            this.entity = entity;
        }
    }

    /**
     * The same pattern for beat and background audio: it keeps the BackgroundMusicPlayEntity from
     * setEntity and passes it with the local path to onBackgroundMusicReady when onComplete
     * arrives.
     */
    public static class BackgroundMusicDownloadAdapter implements OnAudioDownloadStateListener<BackgroundMusicPlayEntity>
    {
        protected BackgroundMusicPlayEntity entity;

        public void onStart(String url) {

        }

        public void onCancel(String url) {

        }

        public void onError(String url, int reason) {

        }

        /**
         * entity is set in the map step of downloadBeatAudio or downloadBgAudio before the file
         * download begins.
         */
        public void onComplete(String url, String localPath) {
            onBackgroundMusicReady(url, entity, localPath);
        }

        public void onPrepare() {

        }

        public void onBegin(Context context) {

        }

        public void onBackgroundMusicReady(String url, BackgroundMusicPlayEntity backgroundMusicPlayEntity, String localPath)
        {
            throw null;
        }

        public void setEntity(BackgroundMusicPlayEntity entity) {
            this.entity = entity;
        }

        @Override
        public void onProgress(String hash, int progressSize) {

        }
    }

}
