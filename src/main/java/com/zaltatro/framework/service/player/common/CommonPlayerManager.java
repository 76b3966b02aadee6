/*
 * Manages a named audio player that can play a song wrapper or a URL string. Each load first runs
 * startPlayback, which stops and resets the player, installs the given config, tells every
 * registered callback the previous session number and playback position, and hands out a new
 * session number. Wrapper files and http(s) URLs are then played through playFile, which builds a
 * stream in the file holder; other strings go straight to the data source through playUrl.
 * Network, region, storage, space and traffic checks gate the paths that need the network, and
 * every failure is only logged through notifyError.
 */
package com.zaltatro.framework.service.player.common;

import android.content.Context;
import android.os.HandlerThread;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import app.context2.AppState;
import app.tallerel.AudioRouter;
import app.broadcast.BroadcastUtils;
import com.zaltatro.common.R;
import com.zaltatro.common.constant.KGIntent;
import com.zaltatro.common.filemanager.LocalStreamFactory;
import com.zaltatro.common.filemanager.entity.FileHolder;
import com.zaltatro.common.filemanager.entity.KGFile;
import com.zaltatro.common.filemanager.entity.KGFileDownloadInfo;
import com.zaltatro.common.filemanager.protocol.CommNetSongUrlInfo;
import com.zaltatro.common.filemanager.protocol.UrlRequestor;
import com.zaltatro.common.player.kgplayer.KGPlayerDefault;
import com.zaltatro.common.player.kgplayer.PlayStream;
import com.zaltatro.common.player.kugouplayer.AudioTypeInfo;
import com.zaltatro.common.player.kugouplayer.LibraryManager;
import com.zaltatro.common.player.manager.BasePlayerManager;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.FileUtil;
import com.zaltatro.common.utils.NetworkUtils;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.utils.TaskExecutor;
import com.zaltatro.framework.service.entity.KGTalleRel;
import com.zaltatro.framework.service.ipc.iservice.player.playcontrol.IPlayControlMember;
import com.zaltatro.framework.service.util.PlayerLogger;
import app.download.manager.FileManagerFacade;
import app.user.CommonEnvManager;
import app.download6.FileHolderType;
import app.download6.StreamUrlInfo;
import player.control.PlayControlMemberAdapter;
import app.network5.ForbiddenTipsHelper;
import remotecallback.CallbackList;

import java.util.concurrent.atomic.AtomicInteger;

import rx.functions.Action1;

/**
 * 通用播放器管理，只能在 SupportProcess 中使用
 */
@SuppressWarnings("unused")
public abstract class CommonPlayerManager extends BasePlayerManager {
    private final String tag;
    private final String playerName;
    /**
     * Fallback config used when a load passes null, and restored by reset; every such load shares
     * this one instance.
     */
    private final CommonPlayerConfig defaultConfig = new CommonPlayerConfig();
    private Context context = AppState.getContext();
    /**
     * Single reusable stream object: playFile overwrites its pointer, file key and local flag on
     * each stream-based load, and updateDownloadProgress matches against its file key.
     */
    private PlayStream stream = new PlayStream();
    @NonNull
    private volatile CommonPlayerConfig config = defaultConfig;
    /**
     * Session counter: startPlayback reports the current value to callbacks and returns it plus
     * one, so the first load gets session 1 and reports 0.
     */
    private AtomicInteger counter = new AtomicInteger();
    /**
     * Holds only the current session's callbacks, because startPlayback unregisters all earlier
     * ones before registering the new config's callback.
     */
    private CallbackList<ICommonPlayerCallback> callbacks = new CallbackList<>();
    /**
     * Holder used for file streams when the config gives no holderName; it is named after the
     * player.
     */
    private final FileHolder defaultHolder;

    /**
     * Throws unless AppState.isMasterProcess() holds. The player is set up before
     * defaultHolder, and tag and playerName always share the given name.
     */
    CommonPlayerManager(String name) {
        if (!AppState.isMasterProcess()) {
            throw new RuntimeException("CommonPlayerManager can only used in SupportProcess!");
        }
        tag = playerName = name;
        initPlayer(false);
        defaultHolder = new FileHolder(FileHolderType.FILE_HOLDER_TYPE_MUSIC_EXT.getType(), getPlayerName());
    }

    public void togglePlayPause() {
        if (this.isPlaying()) {
            pause();
        } else {
            play();
        }
    }

    @Override
    public IPlayControlMember createPlayControlMember() {
        // The member's mark is the player name; pardon is true only when the given mark equals an
        // entry of config.marks. TextUtils.equals lets a null mark match a null entry.
        return new PlayControlMemberAdapter(this) {
            @Override
            public String myMark() {
                return getPlayerTag();
            }

            @Override
            public boolean pardon(String mark) {
                // Reads the current config, so the set of pardoned marks changes with each load's
                // config.
                return containsString(config.marks, mark);
            }

            private boolean containsString(String[] strings, String containString) {
                // A config without marks pardons nothing.
                if (strings == null) {
                    return false;
                }
                for (String string : strings) {
                    if (TextUtils.equals(string, containString)) {
                        return true;
                    }
                }
                return false;
            }
        };
    }

    /**
     * isInProcess is ignored and the base setup always gets true. The dual player is built on its
     * own HandlerThread only when the native library loads; if kgPlayer is still null afterwards,
     * the default player is created and the base setup runs again for it.
     */
    @Override
    public void initPlayer(boolean isInProcess) {
        // Guard keeps a repeat call from starting another HandlerThread or replacing a working
        // player.
        if (kgPlayer == null) {
            if (LibraryManager.loadLibrary()) {
                // The constructor assigns playerName before calling this, so the thread is
                // normally named after the player; an empty name falls back to the fixed string.
                final String threadName = TextUtils.isEmpty(playerName) ? "CommonPlayerManager" : playerName;
                HandlerThread thread = new HandlerThread(threadName);
                thread.start();
                kgPlayer = com.zaltatro.common.player.kgplayer.DualPlayer.create(AppState.getContext(), thread.getLooper());
            }
        }
        super.initPlayer(true);

        if (kgPlayer == null) {
            kgPlayer = new KGPlayerDefault(AppState.getContext());
            super.initPlayer(true);
        }

    }

    /**
     * Only the dual player takes this flag; any other player, such as the default fallback, is
     * left as is. startPlayback passes config.enabled.
     */
    private void applyPlayerFlag(boolean isFadeOut) {
        if (kgPlayer instanceof com.zaltatro.common.player.kgplayer.DualPlayer) {
            ((com.zaltatro.common.player.kgplayer.DualPlayer) kgPlayer).setFadeIn(isFadeOut);
        }
    }

    public String getPlayerTag() {
        return getPlayerName();
    }

    private String getPlayerName() {
        return playerName;
    }

    @Override
    public void onError(int kgWhat, int extra) {
        super.onError(kgWhat, extra);
        // Player codes are offset by 20000, so player error 5 is logged as 20005 and stays
        // distinct from notifyError's own code 5.
        logPlayError(kgWhat + 20000, extra, "player error");
    }

    private void logPlayError(int what, int extra, String msg) {
        PlayerLogger.logWithCallStack(tag, "onPlayError:" + what + ", " + extra + ", " + msg);
    }

    /**
     * Failures are only logged, with extra 0; nothing is sent to the registered callbacks.
     */
    private void notifyError(int errorCode, String errorMsg) {
        logPlayError(errorCode, 0, errorMsg);
    }

    /**
     * Checks run in order and stop at the first failure, logging its code: 2 no network, 3 region,
     * 6 SD card missing, 7 low space, 4 traffic. allowLocal skips only the two storage checks, 6
     * and 7.
     */
    private boolean checkPlayable(boolean isFadeIn, boolean allowLocal) {
        if (!SystemUtils.isNetworkAvailable(context)) {
            notifyError(2, context.getString(R.string.no_network));
            return false;
        }
        if (!ForbiddenTipsHelper.isRoaming()) {
            notifyError(3, "该地区无法播放");
            return false;
        }
        // 本地播放放行
        if (!allowLocal && !SystemUtils.isSDCardAvailable()) {
            notifyError(6, "您已经拨出SD卡, Vemus未音暂时无法使用！");
            return false;
        }
        if (!allowLocal && SystemUtils.isNoEnoughSpace()) {
            notifyError(7, context.getResources().getString(R.string.no_enough_space));
            return false;
        }
        // Besides deciding, checkTraffic may send a broadcast when isFadeIn is true.
        if (checkTraffic(isFadeIn)) {
            notifyError(4, "traffic protect");
            return false;
        }
        return true;
    }

    /**
     * 检测流量：无网或开启流量保护时拦截播放
     *
     * @param isFadeIn 为 true 时发送对应的提示广播
     * @return 是否需要拦截播放
     */
    private boolean checkTraffic(boolean isFadeIn) {
        // Both the offline branch and the traffic-protection branch return true; only a passing
        // net-mode check with traffic allowed returns false.
        boolean isNetMusicPlay = true;
        // 无网
        if (!CommonEnvManager.checkNetMode()) {
            isNetMusicPlay = true;
            if (isFadeIn) {
                BroadcastUtils.sendBroadcast(new KGIntent("com.zaltatro.android.action.show_offline_dialog"));
            }
            // 开启流量保护
        } else if (!NetworkUtils.isTrafficAllowed(context)) {
            if (isFadeIn) {
                BroadcastUtils.sendBroadcast(new KGIntent("com.zaltatro.android.action.traffic.protection"));
            }
            isNetMusicPlay = true;
        } else {
            isNetMusicPlay = false;
        }
        return isNetMusicPlay;
    }

    /**
     * Returns null for a null wrapper, for missing info, or for info carrying a play flag. A flag
     * is logged as 10000 plus its value with hash2 as the message, so flag 3 logs code 10003.
     */
    private String resolveUrl(KGTalleRel wrapper) {
        if (wrapper == null) {
            return null;
        }
        CommNetSongUrlInfo info = new UrlRequestor(wrapper, false, false).getUrl();
        if (info == null) {
            return null;
        }
        if (info.hasPlayFlag()) {
            notifyError(10000 + info.getPlayFlag(), info.getHash2());
            return null;
        }
        return info.getUrl();
    }

    /**
     * A non-empty holderName gives a new holder on every call; empty or null uses defaultHolder.
     */
    private FileHolder getFileHolder() {
        String name = config.holderName;
        return TextUtils.isEmpty(name) ? defaultHolder
                : new FileHolder(FileHolderType.FILE_HOLDER_TYPE_MUSIC_EXT.getType(), name);
    }

    /**
     * Acts only when kgFile is the file the shared stream currently plays, matched by file key.
     * Percent is downloaded bytes times 100 over file size in long arithmetic, so 2,500,000 of
     * 5,000,000 gives 50. A zero file size gives 0, and nothing is set while no bytes are
     * downloaded.
     */
    private void updateDownloadProgress(KGFile kgFile) {
        if (kgFile == null || stream == null || !stream.getFileKey().equals(kgFile.getFileKey())) {
            return;
        }
        KGFileDownloadInfo fileDownloadInfo = FileManagerFacade.getFileDownloadInfoByPath(kgFile.getFileKey());
        long downloadSize = 0L;
        if (fileDownloadInfo != null) {
            downloadSize = fileDownloadInfo.getDownloadSize();
        }
        long fileSize = kgFile.getFileSize();
        if (downloadSize > 0) {
            stream.setBufferPercent(fileSize == 0 ? 0 : (int) (downloadSize * 100 / fileSize));
        }
    }

    private void playTalleRel(KGTalleRel wrapper, boolean isFadeIn, long seekTo, long duration) {
        // A null URL from resolveUrl still reaches playUrl, which logs code 5.
        String url = resolveUrl(wrapper);
        playUrl(url, isFadeIn, seekTo, duration);
    }

    private int startPlayback(final CommonPlayerConfig config) {
        // The position is read before stop and reset, so callbacks learn where the previous
        // session ended.
        final int position = getCurrentPosition();
        stop();
        // reset puts back defaultConfig, so the new config has to be assigned after this call.
        reset();
        final CommonPlayerConfig conf = config == null ? defaultConfig : config;
        this.config = conf;
        applyPlayerFlag(conf.enabled);
        final int count = counter.get();
        // Every registered callback is unregistered and then told the old session number and
        // position; an exception from one callback is caught and logged inside its own call.
        callbacks.broadcast(new Action1<ICommonPlayerCallback>() {

            @Override
            public void call(ICommonPlayerCallback callback) {
                try {
                    callbacks.unregister(callback);
                    callback.notifyStatus(count, position);
                } catch (Exception e) {
                    PlayerLogger.logError(tag, "broadcast mCommonPlayerCallbacks", e);
                }
            }
        });
        callbacks.register(conf.callback);
        // The new session is one past the count reported, so count 4 gives session 5.
        return counter.incrementAndGet();
    }

    /**
     * A non-empty URL becomes the data source with the seek and duration, autoplay follows
     * isFadeIn, and preparation starts asynchronously; an empty one logs code 5. PCM routing is
     * updated either way: the main player is attached to the second audio router when
     * config.bindPcmSender is set, and detached otherwise.
     */
    private void playUrl(final String url, boolean isFadeIn, long seekTo, long duration) {
        if (!TextUtils.isEmpty(url)) {
            setDataSource(url, seekTo, duration);

            setAutoPlay(isFadeIn);
            prepareAsync();
        } else {
            notifyError(5, "请求到的url为空");
        }
        if (config != null && config.bindPcmSender) {
            AudioRouter.getSecondInstance().attachReceiver(((com.zaltatro.common.player.kgplayer.DualPlayer) kgPlayer).getMainPlayer());
        } else {
            AudioRouter.getSecondInstance().detachReceiver(((com.zaltatro.common.player.kgplayer.DualPlayer) kgPlayer).getMainPlayer());
        }
    }

    /**
     * Synchronized, so playback requests run one at a time on this manager. With external storage
     * and the core player, the wrapper's file goes to playFile, which does its own checks.
     * Otherwise checkPlayable runs with allowLocal true exactly when storage is missing, and the
     * URL is resolved for the wrapper.
     */
    private synchronized void playWrapperChecked(KGTalleRel wrapper, boolean isFadeIn, long seekTo, long duration) {
        boolean isExternalStorageAvailable = SystemUtils.isSDCardAvailable();
        boolean tmpIsNetMusicPlay = !isExternalStorageAvailable;
        if (isExternalStorageAvailable && isUserCorePlayer()) {
            playWrapperFile(wrapper, isFadeIn, seekTo, duration);
        } else if (checkPlayable(isFadeIn, tmpIsNetMusicPlay)) {
            playTalleRel(wrapper, isFadeIn, seekTo, duration);
        }
    }

    /**
     * Builds a stream for the file in the current holder. Network checks run only for streams that
     * are not cached. A stream with a URL needs an existing local file path (code 9) and is set as
     * a URL source; a stream with a file size plays through the shared PlayStream; anything else
     * logs code 8.
     */
    private void playFile(KGFile kgFile, boolean isFadeIn, long seekTo, long duration) {
        if (kgFile == null) {
            return;
        }
        FileHolder fileHolder = getFileHolder();
        StreamUrlInfo youniverseStreamInfo = LocalStreamFactory.makeFileStream(kgFile, fileHolder);
        if (youniverseStreamInfo == null || !youniverseStreamInfo.isAvailable()) {
            try {
                // Blocks the calling thread for one second before the single retry. loadWrapper
                // reaches this from its TaskExecutor task, while loadUrl reaches it on the
                // caller's thread.
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                // An interruption is reported and the retry still happens.
                DebugLog.reportException(e);
            }
            youniverseStreamInfo = LocalStreamFactory.makeFileStream(kgFile, fileHolder);
            if (youniverseStreamInfo == null || !youniverseStreamInfo.isAvailable()) {
                notifyError(8, "make stream fail");
                return;
            }
        }
        if (!youniverseStreamInfo.isCached()) {
            if (!checkPlayable(isFadeIn, false)) {
                return;
            }
        }
        if (youniverseStreamInfo.hasUrl()) {
            String path = kgFile.getFilePath();
            if (TextUtils.isEmpty(path) || !FileUtil.isExist(path)) {
                notifyError(9, "no suck file");
                return;
            }
            // Both source kinds pass audio type 1 with the cached local play speed.
            setDataSource(youniverseStreamInfo.getUrl(), seekTo, duration, new AudioTypeInfo(1, getLocalPlaySpeedCache()));
            PlayerLogger.logSimple(tag, "playNetMusicByCorePlayer-PathValid, path: " + youniverseStreamInfo.getUrl());
            setAutoPlay(isFadeIn);
            prepareAsync();
        } else if (youniverseStreamInfo.hasFileSize()) {
            PlayerLogger.logSimple(tag, "playNetMusicByCorePlayer-StreamValid, isLocalStream: " + youniverseStreamInfo.isCached());
            // The shared stream is filled before setDataSource, and the next stream-based load
            // overwrites it.
            stream.setStreamPtr(youniverseStreamInfo.getFileSize());
            stream.setFileKey(kgFile.getFileKey());
            stream.setLocalStream(youniverseStreamInfo.isCached());
            setDataSource(stream, seekTo, duration, new AudioTypeInfo(1, getLocalPlaySpeedCache()));

            setAutoPlay(isFadeIn);
            prepareAsync();
            // Progress is seeded only for streams that are not cached.
            if (!youniverseStreamInfo.isCached()) {
                updateDownloadProgress(kgFile);
            }
        } else {
            PlayerLogger.logSimple(tag, "playNetMusicByCorePlayer-MakeNetStreamPtrInvalid");
            notifyError(8, "make stream invalid");
        }
        if (config != null && config.bindPcmSender) {
            AudioRouter.getSecondInstance().attachReceiver(((com.zaltatro.common.player.kgplayer.DualPlayer) kgPlayer).getMainPlayer());
        } else {
            AudioRouter.getSecondInstance().detachReceiver(((com.zaltatro.common.player.kgplayer.DualPlayer) kgPlayer).getMainPlayer());
        }
    }

    /**
     * A null file from the wrapper makes playFile return without logging anything.
     */
    private void playWrapperFile(KGTalleRel kgTalleRel, boolean isFadeIn, long seekTo, long duration) {
        KGFile file = kgTalleRel.getKgFile();
        playFile(file, isFadeIn, seekTo, duration);
    }

    /**
     * Wraps an http(s) URL in a KGFile so it plays through the stream path. The class id comes
     * from the config when it is 0 or more and is otherwise 6; the URL serves as both the user
     * download URL and the file's user key.
     */
    private void playNetUrl(String url, boolean isFadeIn, long seekTo, long duration) {
        KGFile kgFile = new KGFile();
        int classId;
        CommonPlayerConfig conf = config;
        if (conf != null && (classId = conf.classId) > -1) {
            kgFile.setClassId(classId);
        } else {
            kgFile.setClassId(6);
        }
        kgFile.setUserDownloadUrls(new String[]{url});
        kgFile.setFileUserKey(url);
        playFile(kgFile, isFadeIn, seekTo, duration);
    }

    /**
     * Logs the request, starts a session, registers the callback, and hands playback to
     * TaskExecutor; the session number is returned without waiting. An exception in that task is
     * logged as code 1 with its stack trace. wrapper must be non-null, since the first log line
     * reads its display name.
     */
    public int loadWrapper(final KGTalleRel wrapper, final boolean shouldPlay, final long seekTo, final long duration, CommonPlayerConfig config) {
        PlayerLogger.logAuto(tag, "loadDataSource: " + wrapper.getSongDisplayName()
                + ",autoStart: " + shouldPlay
                + ",Start: " + seekTo
                + ",End: " + duration
                + ",config: " + config);

        final CommonPlayerConfig conf = config == null ? defaultConfig : config;
        final int session = startPlayback(conf);
        callbacks.register(conf.callback);
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    playWrapperChecked(wrapper, shouldPlay, seekTo, duration);
                } catch (Exception e) {
                    notifyError(1, Log.getStackTraceString(e));
                }
            }
        });
        return session;
    }

    /**
     * An empty url returns -1 without stopping the current session and is logged as code 10.
     * Otherwise a session starts and playback is set up on this thread.
     */
    public int loadUrl(final String url, boolean isFadeIn, long seekTo, long duration, CommonPlayerConfig config) {
        PlayerLogger.logAuto(tag, "loadDataSource: " + url
                + ",autoStart: " + isFadeIn
                + ",Start: " + seekTo
                + ",End: " + duration
                + ",config: " + config);
        if (TextUtils.isEmpty(url)) {
            logPlayError(10, 0, "数据源为空");
            return -1;
        }
        final int session = startPlayback(config);
        if (url.startsWith("http://") || url.startsWith("https://")) {
            playNetUrl(url, isFadeIn, seekTo, duration);
        } else {
            playUrl(url, isFadeIn, seekTo, duration);
        }
        return session;
    }

    @Override
    public void reset() {
        super.reset();
        config = defaultConfig;
    }

}
