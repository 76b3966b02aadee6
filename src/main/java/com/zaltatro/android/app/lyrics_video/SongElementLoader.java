/*
 * Assembles a LyricsVideoConfig for one shared song by filling a single builder from several
 * sources, then hands the built config, or null when the audio cannot be made ready, to a
 * SongElementListener. prepareAssets starts the work. It asks for climax timestamps in the
 * background, then on a TaskExecutor thread stores a cache path, cover image paths and lyric
 * content. After that, prepareMp3 finds or downloads the audio, and loadFile resolves it and
 * reports. The volatile cancelled flag, set by cancel, is checked before each report. The builder
 * and listener are shared by the worker thread, download callbacks, permission callbacks and the
 * Rx subscriber.
 */
package com.zaltatro.android.app.lyrics_video;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.WorkerThread;

import com.zaltatro.android.app.eq.EqManager;
import com.zaltatro.android.app.eq.protocol.AudioClimaxInfo;
import com.zaltatro.android.app.eq.protocol.EffectQuery;
import com.zaltatro.android.app.player.climax.presenter.AudioClimaxPresenter;
import com.zaltatro.android.app.player.utils.LyricUtils;
import com.zaltatro.android.common.entity.KGMusic;
import com.zaltatro.android.common.entity.KGSong;
import com.zaltatro.android.common.entity.QualityEntityUtil;
import com.zaltatro.android.lyric.utils.AsyncLyricLoader;
import com.zaltatro.android.syvavo.SingerInfoCache;
import com.zaltatro.common.R;
import com.zaltatro.common.constant.GlobalEnv;
import com.zaltatro.common.entity.AudioQuality;
import com.zaltatro.common.filemanager.IDownloadListener;
import com.zaltatro.common.filemanager.KGDownloadJob;
import com.zaltatro.common.filemanager.entity.FileHolder;
import com.zaltatro.common.filemanager.entity.KGDownloadingInfo;
import com.zaltatro.common.filemanager.entity.KGFile;
import com.zaltatro.common.permission.Action;
import com.zaltatro.common.permission.GrantAction;
import com.zaltatro.common.permission.KGCommonRational;
import com.zaltatro.common.permission.KGPermission;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.FileUtil;
import com.zaltatro.common.utils.ImageUtil;
import com.zaltatro.common.utils.TaskExecutor;
import com.zaltatro.common.utils.ThreadUtils2;
import com.zaltatro.framework.avatar.entity.AuthorBaseInfo;
import com.zaltatro.framework.database.LyricListDao;
import com.zaltatro.framework.lyric.LyricHolder;
import com.zaltatro.framework.lyric.entiy.LyricListBean;
import com.zaltatro.framework.lyric.protocol.LyricInfo2;
import com.zaltatro.framework.lyric.protocol.LyricProtocolRequest;
import com.zaltatro.framework.service.entity.KGTalleRel;
import com.zaltatro.framework.service.util.PlaybackServiceUtil;
import com.zaltatro.framework.share.entity.ShareSong;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import netapm.NetApmData;
import avatar.util.AuthorIdUpdater;
import climax2.ClimaxKey;
import app.download.manager.FileManagerFacade;
import app.download6.DownloadState;
import app.download6.FileHolderType;
import app.filesystem.MediaUtils2;
import app.dynamic.share.LyricParser;
import app.mediastore.FeeGoods;
import app.ranklist.ChartItem;
import resids.StringRes2;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import lyric.video.LyricVideoPaths;
import com.zaltatro.common.utils.ToastUtil;

public class SongElementLoader {
    /**
     * Static, so one holder is shared by every loader instance. Every job creation, restore, start
     * and listener registration in this class passes this holder or its status.
     */
    private static final FileHolder musicFileHolder = new FileHolder(FileHolderType.FILE_HOLDER_TYPE_MUSIC_EXT.getType(), "CylevelLyricVideoSongRes");
    private final Activity activity;
    /**
     * Built in the constructor from music with an empty second argument. Its local file path and
     * KGFile decide in prepareMp3 whether the audio is loaded directly or downloaded.
     */
    private KGTalleRel talleRel;
    private KGMusic music;
    private ShareSong shareSong;
    /**
     * Set together with downloadListener only when prepareMp3 starts a real download. Both are set
     * to null when the job turns out to refer to an existing file, so cancel then has nothing to
     * cancel.
     */
    private KGDownloadJob downloadJob;
    private IDownloadListener.DownloadListenerBase downloadListener;
    /**
     * When this names an existing file, prepareAssets takes the video branch and skips all lyric
     * lookups.
     */
    private String filePath;
    /**
     * Volatile because cancel writes it on the caller's thread while worker, IO and download
     * callback threads read it before reporting.
     */
    private volatile boolean cancelled;
    /**
     * Starts false and is only read in this class, so the lyric-only path in prepareAssets runs
     * only if it is changed elsewhere.
     */
    private volatile boolean useLyricOnly = false;
    /**
     * Mutated from several threads. Each report calls build() at that moment, so only the setters
     * that have already run are reflected. For example, a climax timestamp that arrives on the
     * main thread after build() is not in that config.
     */
    private final LyricsVideoConfig.Builder config = LyricsVideoConfig.Builder.create();
    private SongElementListener listener;

    /**
     * feeGoods is optional. When it is null, talleRel keeps its defaults, and the part-play flag
     * then decides in prepareMp3 whether the quality is forced low.
     */
    public SongElementLoader(Activity activity, ShareSong shareSong, String filePath, FeeGoods feeGoods, SongElementListener listener) {
        this.activity = activity;
        this.shareSong = shareSong;
        this.filePath = filePath;
        this.listener = listener;
        this.music = KGMusic.fromShareSong(shareSong);
        this.talleRel = new KGTalleRel(music, "");

        if (feeGoods != null) {
            talleRel.setHashOffsetValue(feeGoods.getHashOffset());
            talleRel.setListenPartPlayFlag(feeGoods.getListenPartPlayFlag());
        }
    }

    /**
     * When the resolved file is readable, the config is reported at once on the calling thread.
     * Otherwise storage permission is requested from the main thread. Each outcome (cancel request,
     * denial, grant) reports once. If the activity is already gone, nothing is reported.
     */
    private void loadFile(String localPath) {
        // The same guard opens most methods: when the switch object exists and the proxy reports
        // the call as supported, the method returns without doing its own work.
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(localPath, this, 96946003249675L).isSupported) {
            return;
        }
        // Encrypted files are decrypted into the temp directory first, so the readability test and
        // the reported audio path both refer to the decrypted copy.
        final String resolvedPath = resolveLocalPath(localPath);
        if (FileUtil.isReadableFile(resolvedPath)) {
            config.setAudioPath(resolvedPath)
                    .setShareSong(shareSong);
            if (!cancelled && listener != null) listener.onConfigReady(config.build());
        } else {
            ThreadUtils2.runOnIoThread(new Runnable() {
                @Override
                public void run() {
                    if (activity == null || activity.isDestroyed() || activity.isFinishing()) {
                        return;
                    }
                    // Write and read storage are requested in one runtime request, so a single
                    // rationale dialog covers both.
                    final String[] PERMISSION = {"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"};
                    KGPermission.with(activity).runtime()
                            .permission(PERMISSION).rationale(new KGCommonRational.Builder(activity)
                                    .setTitleResId(StringRes2.storagePermissionTitle)
                                    .setContentResId(StringRes2.storagePermissionContent)
                                    .setLocationResId(R.string.tt_message_for_dismissing_required_permission)
                                    .setCancelRequestListener(new KGCommonRational.OnPermissionListener() {
                                        @Override
                                        public void callback() {
                                            // Dismissing the rationale dialog counts as a failure
                                            // and reports null, unless the loader was cancelled.
                                            if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 98947458039309L).isSupported) {
                                                return;
                                            }
                                            if (!cancelled && listener != null) {
                                                listener.onConfigReady(null);
                                            }
                                        }
                                    })
                                    .build()).onDenied(new Action<List<String>>() {
                                        @Override
                                        public void onAction(List<String> data) {
                                            if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(data, this, 98354752543755L).isSupported) {
                                                return;
                                            }
                                            // The toast needs a live activity, but the null result
                                            // is reported whether or not the toast can be shown.
                                            if (!activity.isFinishing() && !activity.isDestroyed()) {
                                                ToastUtil.show(activity, "存储权限授权失败，请到【设置-应用-Vemus未音-权限】检查存储权限是否开启", 1);
                                            }
                                            if (!cancelled && listener != null) {
                                                listener.onConfigReady(null);
                                            }
                                        }
                                    })
                                    .onGranted(new GrantAction<List<String>>() {
                                        @Override
                                        public void onTokenAction(String token, List<String> strings) {
                                            if (SwordSwitches.switches1 != null && SwordProxy.proxy2Arg(token, strings, this, 99213746015755L).isSupported) {
                                                return;
                                            }
                                            if (!cancelled && listener != null) {
                                                // Readability is checked again after the grant,
                                                // because the file may have been unreadable only for
                                                // lack of permission. If it is still unreadable,
                                                // null is reported instead of a config.
                                                if (FileUtil.isReadableFile(resolvedPath)) {
                                                    config.setAudioPath(resolvedPath)
                                                            .setShareSong(shareSong);
                                                    listener.onConfigReady(config.build());
                                                } else {
                                                    listener.onConfigReady(null);
                                                }
                                            }
                                        }
                                    }).start();
                }
            });
        }
    }

    /**
     * Builds a one-element key list from the song's mix id and hash. The load is subscribed on the
     * IO scheduler and observed on the main thread, so the timestamp is written to the builder
     * asynchronously and may land after prepareAssets has already reported.
     */
    private void fetchClimaxTime() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 96937413315081L).isSupported) {
            return;
        }
        AudioClimaxPresenter audioClimaxPresenter = new AudioClimaxPresenter();
        ArrayList<ClimaxKey> keys = new ArrayList<>(1);
        ClimaxKey key = new ClimaxKey(music.getMixId(), music.getHashValue());
        keys.add(key);
        audioClimaxPresenter.loadClimax(key, keys)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<long[]>() {
                    @Override
                    public void call(long[] longs) {
                        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(longs, this, 97053377433612L).isSupported) {
                            return;
                        }
                        // Only the first climax point is used. For example, [45000, 90000] sets
                        // 45000, while null or an empty array sets 0.
                        config.setTimestamp(longs != null && longs.length != 0 ? longs[0] : 0L);
                    }
                });
    }

    /**
     * Does disk and possibly network work, hence the worker-thread annotation. Lookup order: an
     * existing dbbeats file under climaxDir, then an existing file in the dbn directory, then a
     * remote effect query. An empty string is returned when the query gives null or an empty list.
     */
    @WorkerThread
    public static String resolveCachePath(String hashValue) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(hashValue, null, 96958888151566L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        // The hash is appended to climaxDir with no separator in between. With hash "abc", the
        // path is climaxDir + "abc" + separator + "dbbeats".
        String beatsPath = EqManager.climaxDir + hashValue + File.separator + "dbbeats";
        if (new File(beatsPath).exists()) {
            return beatsPath;
        }
        String dbnPath = LyricsVideoFiles.dbnDir + File.separator + hashValue;
        if (new File(dbnPath).exists()) {
            return dbnPath;
        }

        final ArrayList<AudioClimaxInfo> list = EffectQuery.getEffectsByKey(hashValue, new NetApmData());
        // Only the first query result is used. Its dbn text is preferred and written to the dbn
        // directory. Otherwise the dbbeats text is written when it is non-empty, and beatsPath is
        // returned in either of those two cases.
        if (list != null && list.size() > 0) {
            // 返回dbn格式
            String dMp3 = list.get(0).getDbBeats();
            String dbn = list.get(0).getDbn();
            if (!TextUtils.isEmpty(dbn)) {
                FileUtil.createDirs(LyricsVideoFiles.dbnDir);
                FileUtil.writeString(dbnPath, dbn);
                return dbnPath;
            }
            if (!TextUtils.isEmpty(dMp3)) {
                FileUtil.writeString(beatsPath, dMp3);
            }
            return beatsPath;
        } else {
            return "";
        }
    }

    /**
     * Non-encrypted paths come back unchanged. Encrypted ones are resolved through the file
     * manager into the temp directory using the global temp key, and the path it returns replaces
     * the input.
     */
    public static String resolveLocalPath(String path) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(path, null, 96950298216972L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        if (FileUtil.isEncryptedFile(path)) {
            final File cacheDir = new File(LyricVideoPaths.tmpDir);
            // The temp directory is created before resolving so the target directory exists.
            cacheDir.mkdirs();
            path = FileManagerFacade.resolveFilePath(path, cacheDir.getPath(), GlobalEnv.tempFileKey);
        }
        return path;
    }

    /**
     * Chooses one of three routes: load an already usable local file, leave an already running job
     * alone, or create a new download job. When an existing job is restored, this call reports
     * nothing itself.
     */
    private void prepareMp3() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 96941708282378L).isSupported) {
            return;
        }
        // This local filePath shadows the field of the same name, which holds the video path used
        // by prepareAssets.
        String filePath = resolveLocalPath(talleRel.getFileLocalPath());
        final boolean isViperQuality = QualityEntityUtil.isDolbyOrViper(talleRel.getKgFile());
        // The local copy is used only when it exists, the playback wrapper check returns false and
        // the file is not Dolby or Viper quality. Otherwise the download route is taken even
        // though a file exists.
        if (FileUtil.isFileExist(filePath) && !PlaybackServiceUtil.appendWrapper(talleRel) && !isViperQuality) {
            /**已经下载好文件 */
            loadFile(filePath);
            return;
        }
        long fileId = talleRel.getKgFile().getFileId();
        // A true result is treated as a download already in progress, and the method stops after
        // an optional log line.
        if (FileManagerFacade.restoreJob(fileId, musicFileHolder)) {
            /**正在下载 */
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("SongElementLoader", "isFileDownloading：" + "fileId: " + talleRel.getKgFile().getFileId());
            }
            return;
        }
        final IDownloadListener.DownloadListenerBase downloadListener = new IDownloadListener.DownloadListenerBase() {
            @Override
            public void onProgressChanged(long jobID, KGDownloadingInfo downloadInfo) throws RemoteException {
                if (SwordSwitches.switches1 != null && SwordProxy.proxy2Arg(jobID, downloadInfo, this, 100433516745743L).isSupported) {
                    return;
                }
            }

            @Override
            public void onStateChanged(long jobID, KGDownloadingInfo downloadInfo, int reason) throws RemoteException {
                if (SwordSwitches.switches1 != null && SwordProxy.proxy3Arg(jobID, downloadInfo, reason, this, 100437811713544L).isSupported) {
                    return;
                }
                // Once cancelled, every state change is dropped, so no report follows a cancel.
                if (cancelled) {
                    return;
                }
                // The music holder is shared, so callbacks for other jobs reach this listener too.
                // They are dropped, as are all callbacks that arrive before downloadJob is
                // assigned.
                if (downloadJob == null || jobID != downloadJob.getJobId()) {
                    if (DebugLog.anyLogEnabled) {
                        Log.d("SongElementLoader", "onStateChanged() called with: jobID = [" + jobID + "], shareSong = [" + shareSong.trackName + "]");
                    }
                    return;
                }
                /**成功 */
                if (reason == 0 && downloadInfo.getDownloadState2() == DownloadState.FILE_DOWNLOAD_STATE_SUCCEEDED) {
                    // The same registerListener call with this listener runs on both terminal
                    // outcomes, before the result is handled.
                    FileManagerFacade.registerListener(musicFileHolder.getStatus(), this);
                    loadFile(resolveLocalPath(downloadInfo.getFilePath()));
                    return;
                }
                /**失败 */
                if (reason != 0 && downloadInfo.getDownloadState2() == DownloadState.FILE_DOWNLOAD_STATE_FAILED) {
                    FileManagerFacade.registerListener(musicFileHolder.getStatus(), this);
                    // The failure is reported from the main thread, and only while the activity is
                    // alive.
                    ThreadUtils2.runOnIoThread(new Runnable() {
                        @Override
                        public void run() {
                            if (activity == null || activity.isDestroyed() || activity.isFinishing()) {
                                return;
                            }
                            if (!cancelled && listener != null) listener.onConfigReady(null);
                        }
                    });
                    return;
                }
            }
        };
        final KGFile file = talleRel.getKgFile();
        // Without the part-play flag, the file's quality type is forced to low before the job is
        // created.
        if (!talleRel.isListenPartPlayFlag()) {
            file.setQualityType(AudioQuality.QUALITY_LOW.getType());
        }
        final KGDownloadJob downloadJob = FileManagerFacade.createDownloadJob(file, musicFileHolder, true);
        // A job with id 0 and a non-empty file path means the file is already present. The job is
        // cancelled, both fields are cleared and the file is loaded directly.
        if (downloadJob != null && downloadJob.getJobId() == 0 && !TextUtils.isEmpty(file.getFilePath())) {
            /**文件已经存在 */
            this.downloadListener = null;
            this.downloadJob = null;
            downloadJob.cancel();
            loadFile(file.getFilePath());
        } else {
            /**下载 */
            this.downloadListener = downloadListener;
            this.downloadJob = downloadJob;
            // The listener is passed when starting, so its state callbacks drive loadFile or the
            // null report.
            FileManagerFacade.startDownload(musicFileHolder.getStatus(), downloadListener, true);
        }
        if (DebugLog.getReportLogEnabled()) {
            Log.d("SongElementLoader", "prepareMp3: mKGDownloadJob:"
                    + (downloadJob != null ? downloadJob.getJobId() : "0")
                    + " | track:" + shareSong.trackName);
        }
    }


    /**
     * Sets the flag first so that callbacks firing while cancellation proceeds already see it. The
     * fields are copied to locals because prepareMp3 may reassign them on another thread. Listener
     * registration and job cancel run only for the values that are present.
     */
    public void cancel() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 96954593184269L).isSupported) {
            return;
        }
        this.cancelled = true;
        final IDownloadListener.DownloadListenerBase downloadListener = this.downloadListener;
        final KGDownloadJob downloadJob = this.downloadJob;
        if (downloadListener != null) {
            FileManagerFacade.registerListener(musicFileHolder.getStatus(), downloadListener);
        }
        if (downloadJob != null) {
            downloadJob.cancel();
        }
    }


    /**
     * Starts the climax fetch on Rx, then does the rest on a TaskExecutor thread. The order is
     * cache path, cached timestamp, optional cover images, then one lyric source: the video file,
     * syncInfo, the database or the network. Every branch except the database report ends in
     * prepareMp3.
     */
    public void prepareAssets(final boolean updateCover, final SynchronizedLyricInfo syncInfo) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy2Arg(updateCover, syncInfo, this, 96933118347784L).isSupported) {
            return;
        }
        fetchClimaxTime();
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                String path = resolveCachePath(talleRel.getMusic().getHashValue());
                // The resolved cache path, possibly an empty string, is stored through setTitle.
                config.setTitle(path);
                // A timestamp already in the presenter's static hash cache is set right away,
                // without waiting for the asynchronous fetch. The first element is used.
                if (AudioClimaxPresenter.hashCache != null) {
                    long[] timescache = AudioClimaxPresenter.hashCache.get(talleRel.getMusic().getHashValue());
                    if (timescache != null && timescache.length > 0) {
                        config.setTimestamp(timescache[0]);
                    }
                }
                if (updateCover) {
                    ArrayList<AuthorBaseInfo> authorList = new ArrayList<>();
                    // Each author id becomes an AuthorBaseInfo that carries only the id.
                    // SingerInfoCache then uses these with the artist name, mix id and hash to
                    // collect image entries.
                    List<Integer> authorIds = AuthorIdUpdater.queryAuthorIds(shareSong.hashValue, 0, shareSong.fileName, shareSong.mixId);
                    if (authorIds != null) {
                        for (int i = 0; i < authorIds.size(); i++) {
                            AuthorBaseInfo info = new AuthorBaseInfo();
                            int authorId = authorIds.get(i);
                            info.authorId = authorId;
                            authorList.add(info);
                        }
                    }
                    ArrayList<String> lines = SingerInfoCache.getInstance().collectAuthors(shareSong.artistName, authorList, shareSong.mixId, shareSong.hashValue);
                    // Caps the list at ten entries. With 14 entries, subList(10, 14).clear()
                    // leaves the first ten.
                    if (lines != null && lines.size() > 10) {
                        lines.subList(10, lines.size()).clear();
                    }
                    if (lines == null || lines.isEmpty()) {
                        lines = new ArrayList<>();
                        File dir = new File(LyricsVideoFiles.defaultImageDir);
                        // The fallback lists every entry of the default image directory when it is
                        // non-empty. Otherwise the built-in player background is decoded and saved
                        // as a JPEG once, and later calls reuse the saved file.
                        if (dir.exists() && dir.isDirectory() && dir.list().length > 0) {
                            for (String name : dir.list()) {
                                lines.add(LyricsVideoFiles.defaultImageDir + File.separator + name);
                            }
                        } else {
                            /**使用内置的播放页背景图 */
                            String path2 = LyricsVideoFiles.blueWhalePath;
                            File file = new File(path2);
                            if (!file.exists()) {
                                Bitmap bitmap = BitmapFactory.decodeResource(MediaUtils2.getAppResources(), R.drawable.skin_player_bg);
                                ImageUtil.saveBitmap(bitmap, path2, Bitmap.CompressFormat.JPEG);
                            }
                            lines.add(path2);
                        }
                    }
                    config.setLines(lines);
                }
                /**视频歌词 */
                if (!TextUtils.isEmpty(filePath) && (new File(filePath)).exists()) {
                    config.setVideoPath(filePath);
                    prepareMp3();
                    return;
                }
                if (syncInfo == null) {
                    final LyricListBean lyricListBean = LyricListDao.getByHash(shareSong.hashValue);
                    // A database row is used only when its lyric file is not missing; otherwise the
                    // network branch runs. If parsing yields null, nothing is reported.
                    if (lyricListBean != null && !LyricUtils.isLyricMissing(lyricListBean.getFileName())) {
                        final LyricHolder holder = LyricParser.parse(lyricListBean.getFileName());
                        if (holder != null) {
                            config.setVideoPath(holder.content);
                            if (useLyricOnly) {
                                config.setStartTime(lyricListBean.getOffSet());
                                prepareMp3();
                                return;
                            }
                            if (!cancelled && listener != null)
                                listener.onConfigReady(config.build());
                        }
                    } else {
                        // The search keyword is "artist - track". For example, artist A and track
                        // B give "A - B". The lyric id is always 0 here.
                        String keyWord = shareSong.artistName + " - " + shareSong.trackName;
                        long lyricID = 0L;
                        LyricProtocolRequest protocolRequest = new LyricProtocolRequest(keyWord, shareSong.duration, shareSong.hashValue, lyricID);
                        ArrayList<LyricInfo2> fetchedList = protocolRequest.requestLyrics(false);
                        // A request error, an empty list or a null first entry leads to an empty
                        // video path, and the audio is still prepared, so the lack of lyrics does
                        // not block the video.
                        if (!protocolRequest.hasError() && fetchedList.size() != 0 && fetchedList.get(0) != null) {
                            // The KGSong is filled only with the share song's audio id, file name,
                            // hash and duration for the lyric loader. The audio id is narrowed
                            // from long to int by the cast.
                            KGSong kgSong = new KGSong("");
                            kgSong.setAudioId((int) shareSong.audioId);
                            kgSong.setFileName(shareSong.fileName);
                            kgSong.setHashValue(shareSong.hashValue);
                            kgSong.setDuration(shareSong.duration);
                            AsyncLyricLoader loader = new AsyncLyricLoader();
                            LyricInfo2 lyricInfo = fetchedList.get(0);
                            // Only the first fetched candidate is loaded. Whatever callback fires,
                            // the audio is prepared next, except that onNoLyric skips it once
                            // cancelled.
                            loader.loadLyric(lyricInfo.getRemark(), lyricInfo.getSingerName(), lyricInfo.getFileName(), "" + lyricInfo.getTitle(), lyricInfo.getAccessKey(), lyricInfo.getLyricType(),
                                    lyricInfo.getScore(), kgSong, false, new AsyncLyricLoader.LyricCallback() {
                                        @Override
                                        public void onNoLyric(ChartItem chartItem) {
                                            if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(chartItem, this, 98925983202824L).isSupported) {
                                                return;
                                            }
                                            config.setVideoPath("");
                                            if (!cancelled) prepareMp3();
                                        }

                                        @Override
                                        public void onProgress(LyricHolder holder, LyricInfo2 lyricInfo2) {
                                            if (SwordSwitches.switches1 != null && SwordProxy.proxy2Arg(holder, lyricInfo2, this, 98921688235023L).isSupported) {
                                                return;
                                            }
                                        }

                                        @Override
                                        public void onLoaded(LyricHolder holder, LyricInfo2 lyricInfo2) {
                                            if (SwordSwitches.switches1 != null && SwordProxy.proxy2Arg(holder, lyricInfo2, this, 98913098300429L).isSupported) {
                                                return;
                                            }
                                            // A null or invalid holder gives an empty video path
                                            // rather than stopping the flow.
                                            config.setVideoPath((holder == null || holder.invalid) ? "" : holder.content);
                                            prepareMp3();
                                        }

                                        @Override
                                        public void onLoadFailed(Exception exception, ChartItem chartItem) {
                                            if (SwordSwitches.switches1 != null && SwordProxy.proxy2Arg(exception, chartItem, this, 98917393267726L).isSupported) {
                                                return;
                                            }
                                            config.setVideoPath("");
                                            prepareMp3();
                                        }
                                    });
                        } else {
                            config.setVideoPath("");
                            prepareMp3();
                        }
                    }
                } else {
                    // Lyrics already supplied by the caller are used as they are, and the caller's
                    // duration becomes the start time.
                    final LyricHolder holder = syncInfo.getLyricInfo();
                    config.setVideoPath((holder == null || holder.invalid) ? "" : holder.content)
                            .setStartTime(syncInfo.getDuration());
                    if (!cancelled)
                        prepareMp3();
                }
            }
        });
    }

    /**
     * Receives the built config, or null when the audio could not be made ready. It is called
     * directly on whichever thread produced the result, and no call in this class first posts it
     * to the main thread.
     */
    public interface SongElementListener {
        public void onConfigReady(LyricsVideoConfig config);
    }
}
