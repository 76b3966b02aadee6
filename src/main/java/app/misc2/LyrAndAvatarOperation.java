/*
 * Coordinates lyric loading and song avatar (cover) display for the player, exposing the results
 * to other processes through the lyric/avatar operator binder interface. Local broadcasts and
 * EventBus avatar events come in through ActionReceiver and the onEvent methods; they become
 * LyricDownloadTask jobs for a LyricDownloadController or requests to AvatarRequestManager, and
 * the outcomes go back out as broadcasts. Download results arrive through lyricDownloadListener,
 * which publishes the lyric data in global slot 41, records lyricPath, recomputes the offset parts
 * and seeks LyricManager. lyricOffset, playOffset and listOffset are summed, and refreshOffset
 * pushes that sum to the registered lyric listeners only when it differs from the last value sent.
 * Delayed and serialized work runs on workHandler, which exists only after registerLyricReceiver,
 * so that call has to come before any broadcast or avatar event arrives.
 */
package app.misc2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.RemoteException;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.IntRange;

import com.zaltatro.android.app.config.KGConfigKeys;
import com.zaltatro.android.app.eq.musicmagic.MusicMagicUtils;
import com.zaltatro.android.app.entity.KgBluetoothDevice;
import com.zaltatro.android.app.player.data.PlayerCachePool;
import com.zaltatro.android.app.player.utils.AvatarUtils;
import com.zaltatro.android.common.entity.KGMusic;
import com.zaltatro.android.lyric.LyricOffsetPrefs;
import com.zaltatro.android.lyric.utils.LyricHelper2;
import com.zaltatro.common.audiobook.utils.LBookUtils;
import com.zaltatro.common.constant.GlobalEnv;
import com.zaltatro.common.constant.KGIntent;
import com.zaltatro.common.entity.AudioQuality;
import com.zaltatro.common.network.DownloadRequest;
import com.zaltatro.common.player.manager.IKGLyricChangeListener;
import com.zaltatro.common.player.manager.KGLyricPositionEntity;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.FileUtil;
import com.zaltatro.common.utils.StringUtils2;
import com.zaltatro.common.utils.TaskExecutor;
import com.zaltatro.common.utils.ThreadUtils2;
import com.zaltatro.common.worker.WorkInstruction;
import com.zaltatro.common.worker.WorkScheduler;
import com.zaltatro.framework.avatar.AvatarImageLoader;
import com.zaltatro.framework.avatar.FullAvatarDownloadSucceedEvent;
import com.zaltatro.framework.avatar.protocol.AvatarDownloadApm;
import com.zaltatro.framework.common.utils.stacktrace.SafeHandler;
import com.zaltatro.framework.database.LyricListDao;
import com.zaltatro.framework.database.MediaProviderDao;
import com.zaltatro.framework.database.utils.LocalFileHashUtil;
import com.zaltatro.framework.download.albumcover.AlbumCoverManager;
import com.zaltatro.framework.event.ILyricAndAvatarEvent;
import com.zaltatro.framework.lyric.LyricData;
import com.zaltatro.framework.lyric.LyricDownloadController;
import com.zaltatro.framework.lyric.LyricDownloadTask;
import com.zaltatro.framework.lyric.LyricDownloaderApm;
import com.zaltatro.framework.lyric.LyricHolder;
import com.zaltatro.framework.lyric.LyricManager;
import com.zaltatro.framework.lyric.entiy.LyricListBean;
import com.zaltatro.framework.valrenix.audiobook.AudiobookPayUtils;
import com.zaltatro.framework.valrenix.utils.MusicPkgFeeUtilsV3;
import com.zaltatro.framework.mymusic.CloudLostPrefs;
import com.zaltatro.framework.service.KGPlayerManager;
import com.zaltatro.framework.service.entity.KGTalleRel;
import com.zaltatro.framework.service.ipc.iservice.artistmatcher.ArtistMatcherHelper;
import com.zaltatro.framework.service.ipc.iservice.lyravataropr.ILyrAvatarOperatorService;
import com.zaltatro.framework.service.ipc.iservice.lyravataropr.LyrAvatarOperatorClient;
import com.zaltatro.framework.service.ipc.iservice.statis.avatarrecoder.AvatarRecoderHelper;
import com.zaltatro.framework.service.util.PlaybackServiceUtil;
import com.zaltatro.framework.setting.operator.SettingPrefs;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import app.errorreport.LyricUploader;
import app.avatar.AvatarRequestManager;
import app.avatar5.AvatarDisplayInfo;
import avatar2.SongAvatarUtils;
import avatarevent.AvatarDownloadEvent;
import avatarevent.AvatarSmallEvent;
import avatarevent.AvatarStateEvent;
import avatarevent.UpdateAlbumArtPathEvent;
import app.artist.ArtistMatcher;
import app.album3.AlbumCoverCache;
import app.broadcast.BroadcastUtils;
import app.climax.LyricDataBuilder;
import app.context2.AppState;
import app.filesystem.LyricRankCache;
import app.logging.Logger2;
import app.lyricstyle.LyricDisplayPrefs;
import belsavo.BrowserLogger;
import app.zalrovex.ZalroVexLibManager;
import app.realtime.ConfigManager2;
import app.report6.LyricContributeConfig;
import app.stats.event.LyricAvatarEventReporter;
import logging.TagLog;
import app.user.CommonEnvManager;
import app.user.GlobalVariableAccess;
import app.mediasession.CylevelSongInfoHelper;
import pelnono.AvatarManager;
import valvanex.RalraRioChecker;
import system.lockscreen.LockScreenSupport;
import track.SongInfo2;
import track.TrackExtra;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import rx.Subscription;
import rx.functions.Action1;

/**
 * Remote callers reach the overridden interface methods on binder threads, while the listener,
 * receiver, EventBus handlers and workHandler reach the same fields from their own threads; none
 * of the fields below is guarded by a lock.
 */
public class LyrAndAvatarOperation extends ILyrAvatarOperatorService.Stub {
    /**
     * Log tag, also used as the name of the WorkHandler created in registerLyricReceiver.
     */
    private static final String TAG = "di0.v";
    /**
     * Null until registerLyricReceiver runs; every onEvent handler, notifyChange and the receiver
     * branches dereference it.
     */
    private WorkHandler workHandler;
    /**
     * Created and started in the constructor with lyricDownloadListener, which receives its
     * results; destroy stops it. Code that pushes tasks skips the push when this is null.
     */
    private LyricDownloadController lyricController;

    /**
     * Set true when an auto_change_lyr broadcast starts a load and false on metachanged or a
     * failed result; remote callers can also set it through setLyricLoading.
     */
    private boolean lyricLoading = false;
    /**
     * True only after a result whose holder carried non-null lyric data; cleared whenever a load
     * starts or fails.
     */
    private boolean hasLyric;
    /**
     * Path of the small (bar) avatar; setAlbumArtPath stores the cached current cover instead
     * whenever one is cached, and notifySimpleChange reads it when a broadcast is finally built.
     */
    private String albumArtPath;
    /**
     * Path of the full-screen avatar, null when cleared by instruction 10 or by an empty or
     * deleted resource.
     */
    private String fullScreenArtPath;
    /**
     * Written only by setSmallAlbumArtPath from the small-avatar event.
     */
    private String smallAlbumArtPath;
    /**
     * Offset chosen by the user for the current song: addPlayOffset accumulates, setPlayOffset
     * replaces, and device changes, resetOffset and applyOffsetToAll set it back to zero.
     */
    private long playOffset;
    /**
     * Stored offset for the lyric: per Bluetooth device from LyricOffsetPrefs, or for the default
     * device from a MediaProviderDao record's size.
     */
    private long lyricOffset;
    /**
     * Offset taken from the LyricListBean stored for the lyric file; zeroed when a load starts or
     * fails, and not part of getTotalOffset.
     */
    private long listOffset;
    /**
     * The "::default_mac::" sentinel means no usable Bluetooth device; every branch compares
     * against it with equals before picking where the offset is read from.
     */
    private String mac = "::default_mac::";
    /**
     * Chooses the offset key for the default device: when true the shared record stored under the
     * sentinel key is used, when false the record for the current lyric path.
     */
    private boolean avatarLoaded = false;
    /**
     * Only stored and returned for remote callers; nothing in this class reads it.
     */
    private boolean lyricPending;
    private Context context;
    /**
     * Registered in registerLyricReceiver and unregistered in unregisterLyricReceiver.
     */
    private ActionReceiver lyricReceiver;
    /**
     * Last offset sum pushed to listeners; -1 means nothing has been sent yet, so the first
     * refreshOffset always notifies.
     */
    private long lastOffset = -1L;
    /**
     * Released by unsubscribeLyric during destroy when still subscribed.
     */
    private Subscription lyricSubscription;
    // [0] for a listener in another process, [1] for one in this process
    private IKGLyricChangeListener[] lyricListeners = new IKGLyricChangeListener[2];
    /**
     * Main-looper handler created lazily by onLyricReady so that LyricManager.refresh runs on the
     * main thread.
     */
    private Handler handler;
    /**
     * Event reporter built on first use in whichever onLyricReady branch runs; once set it is
     * reused.
     */
    private ILyricAndAvatarEvent lyricEvent;
    /**
     * lyricKey of the last retry scheduled by isSamePlaying; a matching key blocks another retry
     * until metachanged clears it while the feature flag is on.
     */
    private String pendingHash = "";
    /**
     * Path of the lyric file in use, set on success or onLyricFileSet and cleared on failure or
     * load start; also the key for per-file offset saves.
     */
    private String lyricPath;
    /**
     * Quit by unregisterLyricReceiver when it is non-null.
     */
    protected HandlerThread handlerThread;

    /**
     * Callback through which lyricController reports whether a result still matches the playing
     * song, the result itself, the start of a refresh and the lyric file chosen.
     */
    private LyricDownloadController.Listener lyricDownloadListener = new LyricDownloadController.Listener() {
        // Recomputes lyricOffset and listOffset for a lyric file and notifies listeners. The
        // device identity is re-read each time: an empty mac or empty device name falls back to
        // the sentinel. When no LyricListBean exists for the path, listOffset keeps its previous
        // value, so callers that need zero clear it beforehand.
        private void updateOffset(String path) {
            KgBluetoothDevice device = CommonEnvManager.getFirstBluetoothDevice();
            mac = device.mac;
            boolean empty = TextUtils.isEmpty(mac);
            String defaultMac = "::default_mac::";
            if (empty || TextUtils.isEmpty(device.name)) {
                mac = "::default_mac::";
            }
            if ("::default_mac::".equals(mac)) {
                // With avatarLoaded false the record for the lyric path itself is used, e.g.
                // "/lyrics/a.krc"; with true the single record stored under the sentinel key
                // applies to every song. No record gives an offset of 0.
                TrackExtra record = MediaProviderDao.getByPath(!avatarLoaded ? path : defaultMac);
                if (record != null) {
                    lyricOffset = record.getSize();
                } else {
                    lyricOffset = 0L;
                }
            } else {
                // A real Bluetooth device keeps its own offset in preferences, independent of the
                // song.
                lyricOffset = LyricOffsetPrefs.getOffset(mac);
            }
            LyricListBean bean = LyricListDao.getByFileName(path);
            if (bean != null) {
                listOffset = bean.getOffSet();
            }
            refreshOffset();
        }

        @Override
        public boolean isSamePlaying(String lyricKey, String hash, long mixId) {
            Object[] args = new Object[3];
            String displayName = PlaybackServiceUtil.getCurrentDisplayName();
            String currentHash = getCurrentHash();
            // Example: a stripped display name "Artist - Title" and current hash "H1" form the
            // expected key "Artist - TitleH1", which must equal lyricKey exactly for a plain
            // match.
            String trimmedName = SongInfo2.stripAudioExtension(displayName);
            args[0] = trimmedName;
            args[1] = currentHash;
            args[2] = hash;
            TagLog.log("LoadLyric", "pushLyric-finish与当前播放歌曲对比:%s,%s,%s", args);
            // An empty key never matches and never schedules a retry.
            if (!TextUtils.isEmpty(lyricKey)) {
                boolean equals = lyricKey.equals(trimmedName + currentHash);
                boolean featureEnabled = LyricHelper2.isFeatureEnabled();
                // With the feature flag on, an equal non-empty hash is enough even if the display
                // name differs.
                if (featureEnabled && !TextUtils.isEmpty(currentHash) && currentHash.equals(hash)) {
                    equals = true;
                }
                // Under bucket flag two, a matching mixId plus a hash equal to the current hash
                // value also counts as the same song.
                if (!equals && LyricHelper2.isBucketFlagTwo() && mixId == PlaybackServiceUtil.getCurrentMixId()
                        && !TextUtils.isEmpty(hash) && hash.equals(PlaybackServiceUtil.getCurrentHashValue())) {
                    equals = true;
                }
                // A retry is scheduled when no display name is known yet, or when the feature flag
                // is on, the key did not match, the mixId is still current and LyricManager has no
                // lyric data; in both cases only if this key is not already pending.
                if ((TextUtils.isEmpty(trimmedName)
                        || featureEnabled && !equals && mixId == PlaybackServiceUtil.getCurrentMixId()
                        && LyricManager.getInstance().getLyricData() == null)
                        && !pendingHash.equals(lyricKey)) {
                    // retry loading the lyric later
                    pendingHash = lyricKey;
                    // Only one retry can be queued: an earlier instruction 1 is dropped before the
                    // new one is sent.
                    workHandler.removeInstructions(1);
                    WorkInstruction instruction = workHandler.obtainInstruction();
                    instruction.obj = lyricKey;
                    instruction.what = 1;
                    // Example: feature on and mixId current gives a retry after 500 ms; an empty
                    // display name with the feature off waits 5000 ms. WorkHandler turns
                    // instruction 1 into a fresh load from player state.
                    workHandler.sendInstructionDelayed(instruction,
                            featureEnabled && mixId == PlaybackServiceUtil.getCurrentMixId() ? 500L : 5000L);
                }
                // The match result is returned even when a retry was just scheduled, so the
                // controller treats this result as not matching while the retry is pending.
                return equals;
            }
            return false;
        }

        @Override
        public void onLyricReady(LyricHolder holder, DownloadRequest request, boolean empty, boolean ugc, int ugcCount,
                String apmKey, boolean ignore) {
            TagLog.log("LoadLyric", "pushLyric-onShowLyric:%s,%s", empty ? "1" : "0", ignore ? "1" : "0");
            if (ignore) {
                return;
            }
            long position = 0L;
            if (holder != null && !holder.invalid) {
                KGTalleRel wrapper = PlaybackServiceUtil.getPlayingWrapper();
                // For a charged package song whose lyric file lies outside GlobalEnv.LYRIC_DIR,
                // the data is rebuilt by LyricDataBuilder before use.
                if (!TextUtils.isEmpty(holder.lyricPath) && wrapper != null
                        && MusicPkgFeeUtilsV3.isPackageCharge(wrapper.getFeeType())
                        && !holder.lyricPath.contains(GlobalEnv.LYRIC_DIR)) {
                    holder.lyricData = LyricDataBuilder.build(holder.lyricData);
                }
                String musicUrl = PlaybackServiceUtil.getCurrentMusicUrl();
                int quality = PlaybackServiceUtil.getPlaybackQuality();
                // Music-magic quality replaces the data only when the builder returns non-null;
                // otherwise, when LBookUtils.isObtaNo holds, its data replaces the holder's
                // unconditionally, which may leave hasLyric false.
                if (AudioQuality.isMusicMagic(quality)) {
                    LyricData data = MusicMagicUtils.buildMagicLyric(quality);
                    if (data != null) {
                        holder.lyricData = data;
                    }
                } else if (LBookUtils.isObtaNo()) {
                    holder.lyricData = LBookUtils.getLyricData();
                }
                LyricData lyricData = holder.lyricData;
                if (lyricData != null) {
                    // The words are copied into srcWords before publishing, so later changes to
                    // the words array do not alter that copy.
                    String[][] srcWords = LyricHelper2.copyWords(lyricData.getWords());
                    if (srcWords != null) {
                        holder.lyricData.setSrcWords(srcWords);
                    }
                }
                // Slot 41 holds the current lyric data and slot 207 the music URL it belongs to;
                // syncAllLyricData and the SYNC_LYRIC_DATA branch read slot 41 back.
                GlobalVariableAccess.getInstance().setLyricData(41, holder.lyricData);
                GlobalVariableAccess.getInstance().setStringValue(207, musicUrl);
                LBookUtils.notifyLyricLoadEnd(true);
                hasLyric = holder.lyricData != null;
                if (holder.invalid) {
                    holder.fileHash = LocalFileHashUtil.getHash(holder.lyricPath);
                    LyricUploader uploader = new LyricUploader();
                    uploader.reportError(1200016, uploader.buildLyricJson(holder));
                }
                // syncAllLyricData must follow the slot 41 write above because it reads that slot;
                // updateOffset then sets the offsets used by the seek below.
                if (hasLyric) {
                    syncAllLyricData();
                    requestPlaybackRefresh();
                    lyricPath = holder.lyricPath;
                    updateOffset(holder.lyricPath);
                    if (lyricEvent == null) {
                        lyricEvent = new LyricAvatarEventReporter(AppState.getContext());
                    }
                } else if (lyricEvent == null) {
                    lyricEvent = new LyricAvatarEventReporter(AppState.getContext());
                }
                // Seeking happens only while playing; otherwise the lyric stays loaded but
                // unpositioned and sendMusicNotPrepare reports the apm instead of a success
                // broadcast.
                if (PlaybackServiceUtil.isPlaying()) {
                    try {
                        // A failure reading the position is reported and the seek uses position 0.
                        position = PlaybackServiceUtil.getCurrentPosition();
                    } catch (Exception e) {
                        DebugLog.reportException(e);
                    }
                    // Example: lyricOffset 300, position 12000, playOffset -200, listOffset 0
                    // seeks to 12100.
                    long offset = lyricOffset + position + playOffset + listOffset;
                    LyricManager.getInstance().seekTo(offset);
                    if (handler == null) {
                        handler = new SafeHandler(Looper.getMainLooper());
                    }
                    // Posted to the main looper rather than run here because this callback may
                    // arrive on another thread.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (DebugLog.anyLogEnabled) {
                                DebugLog.logVerbose("pbell",
                                        "LyricDownload refresh onMainThread " + (Looper.myLooper() == Looper.getMainLooper()));
                            }
                            LyricManager.getInstance().refresh();
                        }
                    });
                    sendAvatarBroadcast("com.zaltatro.android.music.lyrloadsuccess", apmKey);
                } else {
                    sendMusicNotPrepare(apmKey);
                }
            } else {
                setLyricLoading(false);
                GlobalVariableAccess.getInstance().setLyricData(41, null);
                GlobalVariableAccess.getInstance().setStringValue(207, PlaybackServiceUtil.getCurrentMusicUrl());
                LBookUtils.notifyLyricLoadEnd(false);
                hasLyric = false;
                lyricPath = null;
                lyricOffset = 0L;
                listOffset = 0L;
                refreshOffset();
                if (ugc) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("lyric_ugc_count", ugcCount);
                    // The ugc count travels in a Bundle because notifySimpleChange copies it into
                    // the final intent under the same key.
                    sendAvatarBroadcastWithBundle("com.zaltatro.android.music.lyrloadugc", apmKey, bundle);
                } else if (empty) {
                    sendAvatarBroadcast("com.zaltatro.android.music.lyrloadempty", apmKey);
                } else {
                    sendAvatarBroadcast("com.zaltatro.android.music.lyrloadfail", apmKey);
                }
                if (lyricEvent == null) {
                    lyricEvent = new LyricAvatarEventReporter(AppState.getContext());
                }
            }
        }

        @Override
        public void onLyricRefresh(boolean start, boolean ignore) {
            if (ignore) {
                return;
            }
            if (start) {
                GlobalVariableAccess.getInstance().setLyricData(41, null);
                String musicUrl = PlaybackServiceUtil.getCurrentMusicUrl();
                GlobalVariableAccess.getInstance().setStringValue(207, musicUrl);
                LyricContributeConfig.instance.pushCandidates(null);
                LBookUtils.notifyLyricStartLoad();
                hasLyric = false;
                lyricPath = null;
                lyricOffset = 0L;
                listOffset = 0L;
                refreshOffset();
                resetLyric(musicUrl);
                sendAvatarBroadcast("com.zaltatro.android.music.lyrstartload", null);
            }
        }

        @Override
        public void onLyricFileSet(String path) {
            GlobalVariableAccess.getInstance().setStringValue(207, PlaybackServiceUtil.getCurrentMusicUrl());
            lyricPath = path;
            updateOffset(path);
        }
    };

    /**
     * lyricDownloadListener is a field initializer, so it already exists when the controller is
     * built here. The Bluetooth lookup is deferred by 5000 ms; until it runs, mac stays at the
     * sentinel and avatarLoaded at false unless a setter changes them first.
     */
    public LyrAndAvatarOperation(Context context) {
        this.context = context;
        this.lyricReceiver = new ActionReceiver();
        this.lyricController = new LyricDownloadController(lyricDownloadListener);
        this.lyricController.start5();
        registerEventBus();
        ThreadUtils2.scheduleOnScheduler(new Runnable() {
            @Override
            public void run() {
                KgBluetoothDevice kgBluetoothDevice = CommonEnvManager.getFirstBluetoothDevice();
                mac = kgBluetoothDevice.mac;
                // Same rule as updateOffset: a device with an empty mac or empty name counts as
                // the default device.
                if (TextUtils.isEmpty(mac) || TextUtils.isEmpty(kgBluetoothDevice.name)) {
                    mac = "::default_mac::";
                }
                avatarLoaded = LyrAvatarOperatorClient.hasDeviceAvatar(kgBluetoothDevice);
                CloudLostPrefs.getInstance().setDbInstalled(true);
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logDebugPair("Offset", "getSaveApplyAll::" + avatarLoaded);
                }
            }
        }, 5000L, TimeUnit.MILLISECONDS);
    }

    /**
     * Builds the task description solely from intent extras, returning null for a null intent. The
     * pairing of extras to setters (artist to setHash, track to setFileName, display to
     * setRawName, hashValue to setAlbumName, mineType to setAlbum) matches the other builders, so
     * a change here must be made there too.
     */
    private SongInfo2 createFromIntent2(Intent intent) {
        if (DebugLog.anyLogEnabled) {
            TagLog.log("LoadLyric", "LyrAndAvatarOperation::createFromIntent(): intent=" + intent);
        }
        SongInfo2 songInfo2 = null;
        if (intent != null) {
            songInfo2 = new SongInfo2();
            songInfo2.setId(intent.getLongExtra("id", -1L));
            songInfo2.setHash(intent.getStringExtra("artist"));
            songInfo2.setFileName(intent.getStringExtra("track"));
            songInfo2.setRawName(intent.getStringExtra("display"));
            songInfo2.setAlbumName(intent.getStringExtra("hashValue"));
            songInfo2.setAlbum(intent.getStringExtra("mineType"));
            // Missing numeric extras default to -1 for id and 0 for duration and mixId.
            songInfo2.setFileSize(intent.getLongExtra("netReturnDuration", 0L));
            songInfo2.setOffline(false);
            songInfo2.setLiked(true);
            songInfo2.setMixId(intent.getLongExtra("mixId", 0L));
            songInfo2.setNote(intent.getStringExtra("lyr_id"));
            songInfo2.setChecked(intent.getBooleanExtra("hash_changed", false));
            // playingHashValue goes into setSinger; pushLyricTask2 reads it back through getSinger
            // only for logging.
            songInfo2.setSinger(intent.getStringExtra("playingHashValue"));
            songInfo2.setRemark(intent.getStringExtra("extraId"));
            songInfo2.putExtra("source", intent.getStringExtra("source"));
            songInfo2.putExtra("validinfo", intent.getStringExtra("validinfo"));
        }
        return songInfo2;
    }

    /**
     * Starts from the player's current values and lets a non-null intent override them; liked ends
     * up true only when an intent was given. Returns null when no track name can be found, even
     * after splitting the display name.
     */
    private SongInfo2 createFromPlayerAndIntent2(Intent intent) {
        long id = StringUtils2.parseLong(PlaybackServiceUtil.getCurrentSongId(), 0L);
        String fileName = PlaybackServiceUtil.getCurrentDisplayName();
        String rawName = PlaybackServiceUtil.getCurrentTrackName();
        String hash = PlaybackServiceUtil.getCurrentArtistName();
        String album = PlaybackServiceUtil.getCurrentHashValue();
        String albumName = PlaybackServiceUtil.getCurrentMimeType();
        long duration = PlaybackServiceUtil.getCurrentNetDuration();
        String singer = PlaybackServiceUtil.getCurrentHash();
        long mixId = PlaybackServiceUtil.getCurrentMixId();
        boolean liked = false;
        if (intent != null) {
            liked = true;
            // An intent without an id or duration keeps the player's value, but a missing mixId
            // becomes 0 instead of the player's mixId, and missing strings become null.
            id = intent.getLongExtra("id", id);
            fileName = intent.getStringExtra("display");
            rawName = intent.getStringExtra("track");
            hash = intent.getStringExtra("artist");
            album = intent.getStringExtra("hashValue");
            albumName = intent.getStringExtra("mineType");
            duration = intent.getLongExtra("netReturnDuration", duration);
            mixId = intent.getLongExtra("mixId", 0);
        }
        // When track or artist is empty, the current display name is split by ArtistMatcherHelper:
        // element 0 becomes the artist, element 1 the track.
        if (TextUtils.isEmpty(rawName) || TextUtils.isEmpty(hash)) {
            if (!TextUtils.isEmpty(PlaybackServiceUtil.getCurrentDisplayName())) {
                String title[] = ArtistMatcherHelper.segmentText(PlaybackServiceUtil.getCurrentDisplayName());
                hash = title[0];
                rawName = title[1];
            }
        }
        if (rawName == null) {
            return null;
        } else {
            // Duration falls back in order: the player's duration when positive, else the current
            // wrapper's duration, and when there is no wrapper the player's (non-positive)
            // duration.
            if (duration <= 0) {
                if (PlaybackServiceUtil.getDuration() <= 0L) {
                    try {
                        duration = PlaybackServiceUtil.getCurKGTalleRel().getDuration();
                    } catch (NullPointerException e) {
                        duration = PlaybackServiceUtil.getDuration();
                    }
                } else {
                    duration = PlaybackServiceUtil.getDuration();
                }
            }
            SongInfo2 songInfo2 = new SongInfo2();
            songInfo2.setId(id);
            songInfo2.setHash(hash);
            songInfo2.setFileName(rawName);
            songInfo2.setRawName(fileName);
            songInfo2.setAlbumName(album);
            songInfo2.setAlbum(albumName);
            songInfo2.setFileSize(duration);
            songInfo2.setOffline(false);
            songInfo2.setLiked(liked);
            songInfo2.setMixId(mixId);
            songInfo2.setNote(null);
            songInfo2.setChecked(false);
            int quality = PlaybackServiceUtil.getPlaybackQuality();
            if (DebugLog.anyLogEnabled) {
                TagLog.log("LoadLyric", "LyrAndAvatarOperation::createFromPlayerAndIntent(): intent=" + intent + " , songQuality=" + quality);
            }
            AudioQuality audioQuality = AudioQuality.fromValue(quality);
            songInfo2.setQuality(audioQuality);
            // Low quality uses the hash value as singer, any other quality the current hash, the
            // same rule as getCurrentHash.
            if (audioQuality == AudioQuality.QUALITY_LOW) {
                songInfo2.setSinger(album);
            } else {
                songInfo2.setSinger(singer);
            }
            return songInfo2;
        }
    }

    /**
     * Builds a task from player state only; from the request it uses only lyricId, stored as the
     * cover. Callers must pass a non-null request, and offline is set true unlike the intent-based
     * builders.
     */
    private SongInfo2 createFromWrapper2(LyricRequest lyricRequest) {
        SongInfo2 info = new SongInfo2();
        info.setId(StringUtils2.parseLong(PlaybackServiceUtil.getCurrentSongId(), 0L));
        info.setHash(PlaybackServiceUtil.getCurrentArtistName());
        info.setFileName(PlaybackServiceUtil.getCurrentTrackName());
        info.setRawName(PlaybackServiceUtil.getCurrentDisplayName());
        info.setAlbumName(PlaybackServiceUtil.getCurrentHashValue());
        info.setAlbum(PlaybackServiceUtil.getCurrentMimeType());
        info.setFileSize(PlaybackServiceUtil.getCurrentNetDuration());
        info.setMixId(PlaybackServiceUtil.getCurrentMixId());
        int quality = PlaybackServiceUtil.getPlaybackQuality();
        if (DebugLog.anyLogEnabled) {
            TagLog.log("LoadLyric", "LyrAndAvatarOperation::createFromWrapper(): songQuality=" + quality);
        }
        AudioQuality audioQuality = AudioQuality.fromValue(quality);
        info.setQuality(audioQuality);
        if (audioQuality == AudioQuality.QUALITY_LOW) {
            info.setSinger(PlaybackServiceUtil.getCurrentHashValue());
        } else {
            info.setSinger(PlaybackServiceUtil.getCurrentHash());
        }
        info.setOffline(true);
        info.setCover(lyricRequest.lyricId);
        return info;
    }

    /**
     * Snapshots the current song into an intent whose extras createFromIntent2 and
     * pushLyricPreload read back. Returns null when no track name is known, when threshold 2 finds
     * an identifier missing, or when any exception occurs, including a null wrapper under
     * threshold 1.
     */
    public static Intent buildIntentFromWrapper(KGTalleRel wrapper) {
        try {
            KGPlayerManager playerManager = KGPlayerManager.getInstance();
            long songId = playerManager.getCurrentSongId();
            String displayName = playerManager.getCurrentDisplayName();
            String trackName = playerManager.getCurrentTrackName();
            String artistName = playerManager.getCurrentArtistName();
            String hashValue = playerManager.getCurHashValue();
            String mimeType = playerManager.getCurMimeType();
            long duration = playerManager.getCurNetDuration();
            String playingHash = playerManager.getPlayingHash();
            long mixId = playerManager.getCurrentMixId();
            // Threshold 1 takes names, ids and hash value from the wrapper, while duration and
            // playingHash still come from the player.
            if (LyricHelper2.getThresholdValue() == 1) {
                songId = wrapper.getSongId();
                displayName = wrapper.getDisplayName();
                trackName = wrapper.getTrackName();
                artistName = wrapper.getArtistName();
                hashValue = wrapper.getHashValue();
                mimeType = wrapper.getMimeType();
                mixId = wrapper.getMixId();
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logDebugPair("LoadLyric", "union update by request type 1");
                }
            }
            if (TextUtils.isEmpty(trackName) || TextUtils.isEmpty(artistName)) {
                if (!TextUtils.isEmpty(displayName)) {
                    String[] strings = ArtistMatcher.getInstance().splitText(displayName);
                    artistName = strings[0];
                    trackName = strings[1];
                }
            }
            if (trackName != null) {
                // Duration falls back to the player duration, then to the wrapper's; a missing
                // wrapper leaves it non-positive rather than failing.
                if (duration <= 0) {
                    duration = playerManager.getDuration();
                    if (duration <= 0) {
                        try {
                            duration = wrapper.getDuration();
                        } catch (NullPointerException e) {
                        }
                    }
                }
                String extraId;
                String source;
                // extraId and source are set only for a wrapper that is not AIKInLib: source "2"
                // for an audiobook, "1" otherwise, both null in every other case.
                if (wrapper != null && !wrapper.isAIKInLib()) {
                    extraId = wrapper.getExtraId();
                    if (AudiobookPayUtils.isAudiobookWrapper(wrapper)) {
                        source = "2";
                    } else {
                        source = "1";
                    }
                } else {
                    extraId = null;
                    source = null;
                }
                // With threshold 2 the intent is built only when hash value and playing hash are
                // non-empty and both mixId and songId are positive; any other threshold always
                // builds it.
                if (LyricHelper2.getThresholdValue() != 2 ||
                        (!TextUtils.isEmpty(hashValue) && !TextUtils.isEmpty(playingHash) && mixId > 0 && songId > 0)) {
                    int quality = playerManager.getCurrentQuality();
                    AudioQuality audioQuality = AudioQuality.fromValue(quality);
                    Intent intent = new Intent();
                    intent.putExtra("id", Long.valueOf(songId));
                    intent.putExtra("display", displayName);
                    intent.putExtra("track", trackName);
                    intent.putExtra("artist", artistName);
                    intent.putExtra("hashValue", hashValue);
                    intent.putExtra("mineType", mimeType);
                    intent.putExtra("netReturnDuration", duration);
                    intent.putExtra("mixId", mixId);
                    if (audioQuality == AudioQuality.QUALITY_LOW) {
                        intent.putExtra("playingHashValue", hashValue);
                    } else {
                        intent.putExtra("playingHashValue", playingHash);
                    }
                    intent.putExtra("extraId", extraId);
                    intent.putExtra("quality", quality);
                    intent.putExtra("source", source);
                    // validinfo joins songId, mixId and the length of each string, 0 for empty.
                    // Example: id 12, mixId 34, display "ab", track "c", empty artist, mime "mp3",
                    // hash "xyz", empty playing hash, source "1" gives "12_34_2_1_0_3_3_0_1_".
                    intent.putExtra("validinfo", new StringBuilder().append(songId).append('_').append(mixId).append('_')
                            .append(TextUtils.isEmpty(displayName) ? "0_" : displayName.length() + "_")
                            .append(TextUtils.isEmpty(trackName) ? "0_" : trackName.length() + "_")
                            .append(TextUtils.isEmpty(artistName) ? "0_" : artistName.length() + "_")
                            .append(TextUtils.isEmpty(mimeType) ? "0_" : mimeType.length() + "_")
                            .append(TextUtils.isEmpty(hashValue) ? "0_" : hashValue.length() + "_")
                            .append(TextUtils.isEmpty(playingHash) ? "0_" : playingHash.length() + "_")
                            .append(TextUtils.isEmpty(source) ? "0_" : source.length() + "_").toString());
                    return intent;
                }
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logDebugPair("LoadLyric", "union update by request type 2");
                }
                return null;
            }
        } catch (Exception ex) {
            return null;
        }
        return null;
    }

    /**
     * Returns the hash that identifies the audio actually played: the plain hash value at low
     * quality, the current hash otherwise; isSamePlaying compares lyric keys against it.
     */
    public static String getCurrentHash() {
        String hash;
        int quality = PlaybackServiceUtil.getPlaybackQuality();
        AudioQuality audioQuality = AudioQuality.fromValue(quality);
        if (audioQuality == AudioQuality.QUALITY_LOW) {
            hash = PlaybackServiceUtil.getCurrentHashValue();
        } else {
            hash = PlaybackServiceUtil.getCurrentHash();
        }
        return hash;
    }

    /**
     * Pushes an absolute offset sum to both listener slots. Each slot has its own try, so a
     * RemoteException from a dead remote listener is reported without skipping the in-process one.
     */
    private void sendLyricOffsetChange(long offSetChange) {
        boolean anyLog = DebugLog.anyLogEnabled;
        if (anyLog) {
            DebugLog.logDebugPair("LyrAndAvatarOperation_KGLyric", "sendLyricOffsetChange: offset: " + offSetChange);
        }
        KGLyricPositionEntity kgLyricPositionEntity = new KGLyricPositionEntity();
        kgLyricPositionEntity.setLyricType(0);
        kgLyricPositionEntity.setOffset(offSetChange);
        if (anyLog) {
            DebugLog.logDebugPair("LyrAndAvatarOperation_KGLyric", "sendLyricOffsetChange: entity: " + kgLyricPositionEntity.toString());
        }

        try {
            IKGLyricChangeListener listener = this.lyricListeners[0];
            if (listener != null) {
                listener.onLyricPositionChanged(kgLyricPositionEntity);
            }
        } catch (RemoteException remoteException) {
            if (anyLog) {
                DebugLog.logDebugPair("LyrAndAvatarOperation_KGLyric", "sendLyricOffsetChange: [0] RE: " + Log.getStackTraceString(remoteException));
            }
            DebugLog.reportException(remoteException);
        }
        try {
            IKGLyricChangeListener listener = this.lyricListeners[1];
            if (listener != null) {
                listener.onLyricPositionChanged(kgLyricPositionEntity);
            }
        } catch (RemoteException remoteException) {
            if (anyLog) {
                DebugLog.logDebugPair("LyrAndAvatarOperation_KGLyric", "sendLyricOffsetChange: [1] RE: " + Log.getStackTraceString(remoteException));
            }
            DebugLog.reportException(remoteException);
        }
    }

    /**
     * Sends only when the sum differs from the last one sent. Example: last 500; lyric 300, play
     * 200, list 0 sends nothing; after addPlayOffset(100) the sum 600 is sent and remembered. A
     * different split with the same total is not sent.
     */
    private void notifyOffsetIfChanged(long first, long second, long third) {
        long total = first + second + third;
        long last = lastOffset;
        if (last < 0L || last != total) {
            lastOffset = total;
            sendLyricOffsetChange(total);
        }
    }

    private void refreshOffset() {
        notifyOffsetIfChanged(lyricOffset, playOffset, listOffset);
    }

    /**
     * Returns the apm key from the display info, or 0 without one. An "fs" error code is recorded
     * only when a record exists for the key and time span, the album error taking precedence over
     * the full error; the hash and sap (1 auto, 2 manual) fields are recorded whenever display
     * info exists.
     */
    private int reportAvatarApm(AvatarDownloadEvent avatarDownloadEvent) {
        AvatarDisplayInfo displayInfo = avatarDownloadEvent.getDisplayInfo();
        int apmKey;
        if (displayInfo != null) {
            apmKey = displayInfo.getApmKey();
            if (apmKey > 0 && displayInfo.getApmBeginTime() > 0L && AvatarRecoderHelper.getAvatarRecord(apmKey,
                    displayInfo.getApmBeginTime(), SystemClock.elapsedRealtime()) != null) {
                if (displayInfo.isAlbumLoaded() && displayInfo.getFullFirstErrorCode() > 0) {
                    AvatarRecoderHelper.queryAvatarData(apmKey, "fs", String.valueOf(displayInfo.getFullFirstErrorCode()));
                } else if (displayInfo.isFullLoaded() && displayInfo.getFullErrorCode() > 0) {
                    AvatarRecoderHelper.queryAvatarData(apmKey, "fs", String.valueOf(displayInfo.getFullErrorCode()));
                }
            }
            AvatarRecoderHelper.queryAvatarData(apmKey, "hash", String.valueOf(displayInfo.getAuthorId()));
            AvatarRecoderHelper.queryAvatarData(apmKey, "sap", String.valueOf(displayInfo.isAuto() ? 1 : 2));
            if (DebugLog.anyLogEnabled) {
                DebugLog.logVerbose(TAG, "mAvatarFullScreenListener.onShowAvatar apmKey " + displayInfo.toString());
            }
        } else {
            apmKey = 0;
        }
        return apmKey;
    }

    /**
     * Downloads nothing itself: it marks the avatar apm succeeded or failed depending on whether
     * the event's file exists, preferring the album tag over the full tag, and returns the full
     * tag ("" without display info) for the later download_apm lookup.
     */
    private String downloadFullScreenAvatar(AvatarDownloadEvent avatarDownloadEvent) {
        String path = avatarDownloadEvent.getPath();
        AvatarDisplayInfo displayInfo = avatarDownloadEvent.getDisplayInfo();
        boolean exists = FileUtil.isFileExist(path);
        String tag;
        if (displayInfo != null) {
            tag = displayInfo.getFullTag();
            if (displayInfo.isAlbumLoaded()) {
                if (exists) {
                    AvatarDownloadApm.getInstance().markSucceeded(displayInfo.getAlbumTag());
                } else {
                    AvatarDownloadApm.getInstance().markFailed(displayInfo.getAlbumTag(), displayInfo.getFullFirstErrorCode());
                }
            } else if (displayInfo.isFullLoaded()) {
                if (exists) {
                    AvatarDownloadApm.getInstance().markSucceeded(displayInfo.getFullTag());
                } else {
                    AvatarDownloadApm.getInstance().markFailed(displayInfo.getFullTag(), displayInfo.getFullErrorCode());
                }
            }
        } else {
            tag = "";
        }
        return tag;
    }

    /**
     * Same pattern for the small avatar: success when the file exists, otherwise failure with the
     * small error code; returns the small tag or "".
     */
    private String downloadSmallAvatar(AvatarSmallEvent avatarSmallEvent) {
        String path = avatarSmallEvent.getPath();
        AvatarDisplayInfo displayInfo = avatarSmallEvent.getDisplayInfo();
        boolean exists = FileUtil.isFileExist(path);
        String tag;
        if (displayInfo != null) {
            tag = displayInfo.getSmallTag();
            if (exists) {
                AvatarDownloadApm.getInstance().markSucceeded(displayInfo.getSmallTag());
            } else {
                AvatarDownloadApm.getInstance().markFailed(displayInfo.getSmallTag(), displayInfo.getSmallErrorCode());
            }
        } else {
            tag = "";
        }
        return tag;
    }

    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onEvent(AvatarDownloadEvent event) {
        if (event == null) return;

        if (DebugLog.isDebugMode() && event.getDisplayInfo() != null && DebugLog.anyLogEnabled) {
            DebugLog.logInfoWithStack("AvatarApm", event.getDisplayInfo().toString());
        }
        String fullScreenPath = downloadFullScreenAvatar(event);
        int apm = reportAvatarApm(event);
        workHandler.removeInstructions(10);
        // The full-screen path is stored even when the event path is empty, while the small path
        // below changes only for a non-empty path when the current avatar type applies.
        setAlbumFullScreenArtPath(event.getPath(), "FullAvatarDisplayEvent");

        if (PlayerCachePool.applyCurrentAvatarType()
                && !TextUtils.isEmpty(event.getPath())) {
            setAlbumArtPath(event.getPath());
        }
        // The apm key and the full tag ride along so notifySimpleChange can attach apm_key and the
        // avatar download_apm.
        notifyChange("com.zaltatro.android.music.avatarchanged", true, apm, fullScreenPath, null);
        sendAvatarBroadcast("com.zaltatro.android.music.notificationavatarchanged", null);
    }

    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onEvent(UpdateAlbumArtPathEvent event) {
        if (event == null) {
            return;
        }
        workHandler.removeInstructions(11);
        workHandler.removeInstructions(10);
        setAlbumArtPath(event.getPath());
        setAlbumFullScreenArtPath(event.getPath(), "UpdateAlbumArtPathEvent");
        AvatarUtils.AvatarType avatarType = SettingPrefs.getInstance().getAvatarType();
        // The full-screen broadcast is skipped when the saved avatar type is FullScreen or SoClip.
        if (!(avatarType == AvatarUtils.AvatarType.FullScreen || avatarType == AvatarUtils.AvatarType.SoClip)) {
            sendFullScreenAvatarBroadcast(event.getMixId(), event.getExtraId(), event.getPath());
        }
        sendNotificationAvatarChanged(event.getPath());
        sendAvatarChangedBroadcast(event.getMixId(), event.getExtraId(), event.getPath());
    }

    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onEvent(AvatarStateEvent event) {
        sendAvatarBroadcast("com.zaltatro.android.music.avatar.download.task.done", null);
    }

    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onEvent(FullAvatarDownloadSucceedEvent fullAvatarDownloadSucceedEvent) {
        sendAvatarBroadcast("com.zaltatro.android.music.avatar.download.task.single.done", null);
    }

    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onEvent(AvatarSmallEvent avatarSmallEvent) {
        if (avatarSmallEvent == null) return;
        if (DebugLog.isDebugMode() && avatarSmallEvent.getDisplayInfo() != null) {
            DebugLog.logInfoWithStack("AvatarApm", avatarSmallEvent.getDisplayInfo().toString());
        }
        String smallPath = downloadSmallAvatar(avatarSmallEvent);
        workHandler.removeInstructions(11);
        setAlbumArtPath(TextUtils.isEmpty(avatarSmallEvent.getPath()) ? null : avatarSmallEvent.getPath());
        setSmallAlbumArtPath(TextUtils.isEmpty(avatarSmallEvent.getPath()) ? null : avatarSmallEvent.getPath());
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair(TAG, "tnoel-avatarChange: SmallAvatarDisplayEvent setAlbumArtPath apmStr=" + smallPath);
        }
        // The small tag is passed as apmStr so notifySimpleChange attaches the matching
        // download_apm to avatarchanged.
        sendAvatarBroadcast("com.zaltatro.android.music.avatarchanged", smallPath);

        Bundle args = new Bundle();
        args.putBoolean("isLocalCheck", avatarSmallEvent.isLocalCheck());
        sendAvatarBroadcastWithBundle("com.zaltatro.android.music.notificationavatarchanged", null, args);
    }

    /**
     * Target of instruction 11: clears the small avatar (setAlbumArtPath may still keep a cached
     * cover) and tells the player and the notification.
     */
    private void resetSmallAvatar() {
        setAlbumArtPath(null);
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair(TAG, "tnoel-avatarChange: resetSmallAvatar null");
        }
        sendAvatarBroadcast("com.zaltatro.android.music.avatarchanged", null);
        sendAvatarBroadcast("com.zaltatro.android.music.notificationavatarchanged", null);
    }

    private void registerEventBus() {
        EventBus.getDefault().register(this);
    }

    private void unregisterEventBus() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * Unsubscribes only when a subscription exists and is still active.
     */
    private void unsubscribeLyric() {
        Subscription subscription = lyricSubscription;
        if (subscription != null && !subscription.isUnsubscribed()) {
            lyricSubscription.unsubscribe();
        }
    }

    /**
     * The three static senders broadcast immediately with only the extras given, unlike
     * notifyChange, which adds song identity on workHandler. The avatar-changed one also fills the
     * hash extra with the path.
     */
    private static void sendNotificationAvatarChanged(String path) {
        Intent intent = new KGIntent("com.zaltatro.android.music.notificationavatarchanged");
        intent.putExtra("bar_avatar", path);
        BroadcastUtils.sendBroadcast(intent);
    }

    private static void sendAvatarChangedBroadcast(long mixId, String extraId, String path) {
        Intent intent = new KGIntent("com.zaltatro.android.music.avatarchanged");
        intent.putExtra("apm_key", "112496");
        intent.putExtra("bar_avatar", path);
        intent.putExtra("hash", path);
        intent.putExtra("mixId", mixId);
        intent.putExtra("extraId", extraId);
        BroadcastUtils.sendBroadcast(intent);
    }

    private static void sendFullScreenAvatarBroadcast(long mixId, String extraId, String path) {
        Intent intent = new KGIntent("com.zaltatro.android.music.avatarfullscreenchanged");
        intent.putExtra("apm_key", "112496");
        intent.putExtra("full_screen_avatar", path);
        intent.putExtra("mixId", mixId);
        intent.putExtra("extraId", extraId);
        // The tag embeds the current time in milliseconds so successive full-screen changes carry
        // distinct tags.
        intent.putExtra("tag", "lyr_" + System.currentTimeMillis());
        BroadcastUtils.sendBroadcast(intent);
    }

    /**
     * Copies slot 41 into LyricManager and announces the change; does nothing when the slot is
     * empty.
     */
    private void syncAllLyricData() {
        LyricData lyricData = GlobalVariableAccess.getInstance().getLyricData(41);
        if (lyricData == null) return;
        LyricManager.getInstance().setLyricData(lyricData);
        BroadcastUtils.sendBroadcast(new KGIntent("com.zaltatro.android.music.musicservicecommand.action_back_lyric_change"));
        TagLog.log("LoadLyric", "pushLyric-syncAllLyrData:%s",
                lyricData.getWords() != null ? lyricData.getCurrentLyrics() + " length:" + lyricData.getWords().length : "null");
    }

    /**
     * A media-session update is requested only when the lock-screen support or a media browser is
     * active.
     */
    private void requestPlaybackRefresh() {
        if (LockScreenSupport.isMiuiLockScreenEnabled() || BrowserLogger.isMediaBrowserActive()) {
            PlaybackServiceUtil.notifyMediaSessionUpdate(1);
        }
    }

    /**
     * Slot 267 holds the URL of the last reset. With the reset switch on (config value above 0,
     * default 1), cached data is cleared only when the URL is empty or new; with the switch off it
     * is cleared every time. Example: last "u1", now "u1" keeps the data; now "u2" clears it and
     * stores "u2".
     */
    private void resetLyric(String musicUrl) {
        String lastUrl = GlobalVariableAccess.getInstance().getString(267);
        boolean resetEnabled = ConfigManager2.getInstance().getInt(KGConfigKeys.LYRIC_RESET_SWITCH, 1) > 0;
        boolean changed = TextUtils.isEmpty(lastUrl) || !TextUtils.equals(lastUrl, musicUrl);
        if (!resetEnabled || changed) {
            GlobalVariableAccess.getInstance().setLyricData(41, null);
            GlobalVariableAccess.getInstance().setStringValue(267, musicUrl);
            BroadcastUtils.sendBroadcast(new KGIntent("com.zaltatro.android.music.musicservicecommand.action_back_lyric_reset"));
        }
    }

    /**
     * Schedules both avatar clears 2000 ms ahead so the old avatar stays visible until a new one
     * arrives; the arrival handlers cancel those instructions. With cover preloading enabled, the
     * cover manager fetches the cover instead and no avatar request is made.
     */
    private void refreshAvatar() {
        long currentTimeMillis = System.currentTimeMillis();
        AvatarManager.getInstance().clearAuthors();
        workHandler.removeInstructions(11);
        workHandler.sendEmptyInstructionDelayed(11, 2000L);
        workHandler.removeInstructions(10);
        workHandler.sendEmptyInstructionDelayed(10, 2000L);
        if (AlbumCoverManager.shouldPreloadCover()) {
            AlbumCoverManager.getInstance().downloadCurSongCover(1);
            AlbumCoverManager.getInstance().preloadNextSongCoverIfPicked();
            return;
        }
        AvatarDisplayInfo displayInfo = new AvatarDisplayInfo(currentTimeMillis);
        AvatarRequestManager.getInstance().requestCurrentAvatar(true, displayInfo);
    }

    private void sendAvatarBroadcast(String action, String apmStr) {
        notifyChange(action, true, 0, apmStr, null);
    }

    private void sendAvatarBroadcastWithBundle(String action, String apmStr, Bundle extras) {
        notifyChange(action, true, 0, apmStr, extras);
    }

    /**
     * notify false sends nothing. The intent is built on workHandler, so player state and
     * albumArtPath are read when the task runs, not at the call.
     */
    private void notifyChange(String action, boolean notify, @IntRange(from = 0L) int apmKey, String apmStr, Bundle extras) {
        if (notify) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("rvale_notifyChange", "notifyChange " + action + "\n" + DebugLog.currentStackTrace());
            }
            workHandler.post(new Runnable() {
                @Override
                public void run() {
                    notifySimpleChange(action, apmKey, apmStr, extras);
                }
            });
        }
    }

    /**
     * Adds song id, artist, track and hash to every broadcast; for avatarchanged a cached cover
     * replaces the hash. The two avatar actions also carry bar_avatar, isLocalCheck when extras
     * exist, and apm_key only when it is positive.
     */
    private void notifySimpleChange(String action, int apmKey, String apmStr, Bundle extras) {
        Intent intent = new KGIntent(action);
        long songId = StringUtils2.parseLong(PlaybackServiceUtil.getCurrentSongId(), 0L);
        String artistName = PlaybackServiceUtil.getCurrentArtistName();
        String trackName = PlaybackServiceUtil.getCurrentTrackName();
        String hash = PlaybackServiceUtil.getCurrentHash();
        intent.putExtra("id", Long.valueOf(songId));
        intent.putExtra("artist", artistName);
        intent.putExtra("track", trackName);
        if ("com.zaltatro.android.music.avatarchanged".equals(action)) {
            String multiCoverHash = AlbumCoverCache.getCachedCurrentCover();
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("lmarsh_album_img", "notifySimpleChange multiCoverHash: " + multiCoverHash);
            }
            if (!StringUtils2.isEmpty(multiCoverHash)) {
                hash = multiCoverHash;
            }
        }
        intent.putExtra("hash", hash);
        if ("com.zaltatro.android.music.avatarchanged".equals(action)
                || "com.zaltatro.android.music.notificationavatarchanged".equals(action)) {
            intent.putExtra("bar_avatar", getAlbumArtPath());
            if (extras != null) {
                intent.putExtra("isLocalCheck", extras.getBoolean("isLocalCheck", false));
            }
            if (apmKey > 0) {
                intent.putExtra("apm_key", apmKey);
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logVerbose(TAG, "notifySimpleChange " + apmKey);
                }
            }
        }
        // The full-screen action returns here, before any intent is sent by this method.
        boolean fullScreen = "com.zaltatro.android.music.avatarfullscreenchanged".equals(action);
        if (fullScreen) {
            return;
        }
        // Empty and ugc results go out under the lyrloadfail action with lyrc_empty or lyrc_ugc
        // set, so receivers handle one action and tell the cases apart by extra.
        if ("com.zaltatro.android.music.lyrloadempty".equals(action)) {
            intent.setAction("com.zaltatro.android.music.lyrloadfail");
            intent.putExtra("lyrc_empty", true);
        }
        if ("com.zaltatro.android.music.lyrloadugc".equals(action)) {
            intent.setAction("com.zaltatro.android.music.lyrloadfail");
            intent.putExtra("lyrc_ugc", true);
            if (extras != null) {
                intent.putExtra("lyric_ugc_count", extras.getInt("lyric_ugc_count"));
            }
        }
        if (!TextUtils.isEmpty(apmStr) && ("com.zaltatro.android.music.avatarchanged".equals(action) || fullScreen)) {
            intent.putExtra("download_apm", AvatarDownloadApm.getInstance().getApm(apmStr));
        }
        // These checks compare the action argument, not the intent's rewritten action, so an empty
        // result still gets the lyric download_apm while a ugc result does not.
        if (("com.zaltatro.android.music.lyrloadsuccess".equals(action) || "com.zaltatro.android.music.lyrloadempty".equals(action)
                || "com.zaltatro.android.music.lyrloadfail".equals(action)) && !TextUtils.isEmpty(apmStr)) {
            intent.putExtra("download_apm", LyricDownloaderApm.getInstance().getApm(apmStr));
        }
        BroadcastUtils.sendBroadcast(intent);
    }

    /**
     * Sends the not-prepared broadcast only when an apm exists for the key; otherwise nothing
     * happens.
     */
    private void sendMusicNotPrepare(String apmKey) {
        LyricDownloaderApm.LyricApm apm = LyricDownloaderApm.getInstance().takeApm(apmKey);
        if (apm == null) {
            return;
        }
        Intent intent = new KGIntent("action_music_not_prepare");
        intent.putExtra("apm", apm);
        intent.putExtra("hash", PlaybackServiceUtil.getCurrentHash());
        BroadcastUtils.sendBroadcast(intent);
    }

    /**
     * Builds a task for a forced download from the intent, reading duration from the "duration"
     * extra and falling back to hashValue as singer when playingHashValue is empty. A null intent
     * yields empty strings, so a task is still pushed even when no display name exists.
     */
    private void pushLyricFromIntent(@IntRange(from = 0L, to = 2147483647L) int apmType, Intent intent) {
        String displayName, artistName, trackName, albumName, hash;
        long id, duration, timeStamp;
        String mineType;
        if (intent != null) {
            id = intent.getLongExtra("id", 0L);
            displayName = intent.getStringExtra("display");
            trackName = intent.getStringExtra("track");
            artistName = intent.getStringExtra("artist");
            hash = intent.getStringExtra("hashValue");
            albumName = intent.getStringExtra("playingHashValue");
            mineType = intent.getStringExtra("mineType");
            duration = intent.getLongExtra("duration", 0L);
            timeStamp = intent.getLongExtra("mixId", 0L);
            if (TextUtils.isEmpty(albumName)) {
                albumName = hash;
            }
        } else {
            trackName = "";
            mineType = "";
            hash = "";
            displayName = "";
            artistName = "";
            albumName = "";
            id = 0L;
            duration = 0L;
            timeStamp = 0L;
        }
        if (TextUtils.isEmpty(trackName) || TextUtils.isEmpty(artistName)) {
            if (!TextUtils.isEmpty(PlaybackServiceUtil.getCurrentDisplayName())) {
                String[] title = ArtistMatcherHelper.segmentText(PlaybackServiceUtil.getCurrentDisplayName());
                artistName = title[0];
                trackName = title[1];
            }
        }
        SongInfo2 songInfo2 = null;
        // Only a null track name stops the task; the empty strings used for a null intent pass
        // this check.
        if (trackName != null) {
            if (duration <= 0L) {
                if (PlaybackServiceUtil.getDuration() <= 0L) {
                    try {
                        duration = PlaybackServiceUtil.getCurKGTalleRel().getDuration();
                    } catch (NullPointerException nullPointerException) {
                        duration = PlaybackServiceUtil.getDuration();
                    }
                } else {
                    duration = PlaybackServiceUtil.getDuration();
                }
            }
            songInfo2 = new SongInfo2();
            songInfo2.setId(id);
            songInfo2.setHash(artistName);
            songInfo2.setFileName(trackName);
            songInfo2.setRawName(displayName);
            songInfo2.setAlbumName(hash);
            songInfo2.setAlbum(mineType);
            songInfo2.setFileSize(duration);
            songInfo2.setOffline(false);
            songInfo2.setLiked(false);
            songInfo2.setMixId(timeStamp);
            songInfo2.setSinger(albumName);
        }
        if (songInfo2 != null) {
            // The flag is set only on tasks built here, marking them apart from the other task
            // builders.
            songInfo2.setFlagged(true);
            if (lyricController != null) {
                songInfo2.setType(apmType);
                lyricController.pushLyricTask(new LyricDownloadTask(songInfo2));
            }
        }
    }

    /**
     * flag true serves download_lyr: names come from the request and the rest from the intent,
     * with fileHashValue as singer and downloaded set. Otherwise apmType 10 uses the intent alone,
     * and any other type uses the request or, without one, player state merged with the intent.
     */
    private void pushLyricTask2(LyricRequest lyricRequest, Intent intent, boolean flag, int apmType) {
        String playingHash = "";
        SongInfo2 info;
        if (flag) {
            info = new SongInfo2();
            // id is read as an int extra, unlike the long reads of the same key elsewhere.
            int id = intent.getIntExtra("id", -1);
            String display = intent.getStringExtra("display");
            String hashValue = intent.getStringExtra("hashValue");
            String albumName = intent.getStringExtra("mineType");
            String fileHashValue = intent.getStringExtra("fileHashValue");
            long netReturnDuration = intent.getLongExtra("netReturnDuration", 0);
            long mixId = intent.getLongExtra("mixId", 0);
            info.setId(id);
            info.setHash(lyricRequest.artistName);
            info.setFileName(lyricRequest.trackName);
            info.setRawName(display);
            info.setAlbumName(hashValue);
            info.setAlbum(albumName);
            info.setFileSize(netReturnDuration);
            info.setOffline(false);
            info.setCover(lyricRequest.lyricId);
            info.setSinger(fileHashValue);
            info.setDownloaded(true);
            info.setMixId(mixId);
        } else {
            if (10 == apmType) {
                info = createFromIntent2(intent);
                if (info != null) {
                    playingHash = info.getSinger();
                }
            } else {
                if (lyricRequest != null) {
                    info = createFromWrapper2(lyricRequest);
                } else {
                    info = createFromPlayerAndIntent2(intent);
                }
                KGTalleRel wrapper = PlaybackServiceUtil.getCurrentWrapper();
                // Remark and source come from the current wrapper, using the same "2" audiobook
                // and "1" otherwise rule as buildIntentFromWrapper; AIKInLib wrappers leave them
                // unset.
                if (info != null && wrapper != null && !wrapper.isAIKInLib()) {
                    info.setRemark(wrapper.getExtraId());
                    if (AudiobookPayUtils.isAudiobookWrapper(wrapper)) {
                        info.putExtra("source", "2");
                    } else {
                        info.putExtra("source", "1");
                    }
                }
            }
        }
        if (info != null) {
            if (PlayerCachePool.isStudyAvatar()) {
                DebugLog.logInfoWithStack("播放页学习模式", "LyrAndAvatarOperation::pushLyricTask() called with: " +
                        "当前是学习模式播放器, 允许后面search接口增加请求vocabid参数");
                // Set only while the player is in study mode; the extra is a string flag on the
                // task.
                info.putExtra("canLoadPlayerStudyModeVocabData", "1");
            }
            TagLog.log("LoadLyric", "pushLyric-lyricAttrsWrapper:%s,%s,%s,%s,%d,%s,%s,%s,%d",
                    info.getDisplayName(), info.getSinger(), info.getAlbumName(), info.getCover(), info.getTimestamp(),
                    info.getRemark(), "songQuality=" + info.getQuality(), "getPlayingHashvalueForLyric::" + playingHash, apmType);
            if (lyricController != null) {
                // The type recorded on the task is the caller's apm type, e.g. 8 for a retry or 9
                // for a hash change.
                info.setType(apmType);
                lyricController.pushLyricTask(new LyricDownloadTask(info));
            }
        }
    }

    /**
     * Entry point for every non-download_lyr load, always with flag false.
     */
    private void pushLyricTaskRequest(LyricRequest lyricRequest, Intent intent, int apmType) {
        pushLyricTask2(lyricRequest, intent, false, apmType);
    }

    /**
     * Queues a preload for a song from the queue rather than the current one. The isClear extra,
     * default true, is passed to pushPreLoad, and quality comes from the songQuality extra, low
     * quality again using the hash value as singer.
     */
    private void pushLyricPreload(Intent intent) {
        if (intent != null) {
            long id = intent.getLongExtra("id", 0L);
            String display = intent.getStringExtra("display");
            String rawName = intent.getStringExtra("track");
            String hash = intent.getStringExtra("artist");
            String album = intent.getStringExtra("hashValue");
            String albumName = intent.getStringExtra("mineType");
            long duration = intent.getLongExtra("netReturnDuration", 0L);
            long mixId = intent.getLongExtra("mixId", 0L);
            int quality = intent.getIntExtra("songQuality", 0);
            String extraId = intent.getStringExtra("extraId");
            String singer = intent.getStringExtra("playingHashValue");
            boolean clear = intent.getBooleanExtra("isClear", true);
            if (rawName != null) {
                SongInfo2 songInfo2 = new SongInfo2();
                songInfo2.setId(id);
                songInfo2.setHash(hash);
                songInfo2.setFileName(rawName);
                songInfo2.setRawName(display);
                songInfo2.setAlbumName(album);
                songInfo2.setAlbum(albumName);
                songInfo2.setFileSize(duration);
                songInfo2.setOffline(false);
                songInfo2.setLiked(true);
                songInfo2.setMixId(mixId);
                AudioQuality audioQuality = AudioQuality.fromValue(quality);
                if (audioQuality == AudioQuality.QUALITY_LOW) {
                    songInfo2.setSinger(album);
                } else {
                    songInfo2.setSinger(singer);
                }
                songInfo2.setQuality(audioQuality);
                songInfo2.setRemark(extraId);
                TagLog.log("LoadLyric", "pushLyric-pushLyricPreLoadTask:%s,%s,%s,%s,%d,%s,%s",
                        songInfo2.getDisplayName(), songInfo2.getSinger(), songInfo2.getAlbumName(),
                        songInfo2.getCover(), songInfo2.getTimestamp(), songInfo2.getRemark(),
                        "getPlayingHashvalueForLyric::" + singer);
                LyricDownloadController controller = lyricController;
                if (controller != null) {
                    controller.pushPreLoad(new LyricDownloadTask(songInfo2), clear);
                }
            }
        }
    }

    /**
     * Target of instruction 10: clears the full-screen path and requests the full-screen change
     * broadcast.
     */
    private void clearFullScreenAvatar() {
        setAlbumFullScreenArtPath(null, "");
        sendAvatarBroadcast("com.zaltatro.android.music.avatarfullscreenchanged", null);
    }

    @Override
    public void setApplyAll(boolean applyAll) {
        avatarLoaded = applyAll;
        if (applyAll) {
            MediaProviderDao.deleteAll();
        }
    }

    /**
     * A cached current cover always wins, so even a null path leaves albumArtPath set when a cover
     * is cached.
     */
    public void setAlbumArtPath(String path) {
        String multiCoverHash = AlbumCoverCache.getCachedCurrentCover();
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("lmarsh_album_img", "setAlbumArtPath multiCover: " + multiCoverHash);
        }
        if (!StringUtils2.isEmpty(multiCoverHash)) {
            this.albumArtPath = multiCoverHash;
        } else {
            this.albumArtPath = path;
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("dkent_playpage", "setAlbumArtPath:" + path);
        }
    }

    /**
     * source is used only in the debug log.
     */
    public void setAlbumFullScreenArtPath(String path, String source) {
        fullScreenArtPath = path;
        boolean anyLog = DebugLog.anyLogEnabled;
        if (anyLog) {
            DebugLog.logDebugPair("dkent_playpage", "setAlbumFullScreenArtPath:" + fullScreenArtPath + ", path:" + source + "\n" + DebugLog.currentStackTrace());
        }
    }

    @Override
    public boolean hasLyric() {
        return hasLyric;
    }

    public void setSmallAlbumArtPath(String path) {
        smallAlbumArtPath = path;
    }

    @Override
    public boolean isLyricLoading() {
        return lyricLoading;
    }

    @Override
    public int getLyricDisplayMode() {
        return LyricDisplayPrefs.getMode();
    }

    @Override
    public void addPlayOffset(long offset) {
        playOffset += offset;
        refreshOffset();
    }

    /**
     * Also quits handlerThread when present; workHandler is not stopped here.
     */
    public void unregisterLyricReceiver() {
        if (DebugLog.anyLogEnabled) {
            DebugLog.logInfoWithStack("registerReceiverlry", "unregisterReceiverlry");
        }
        BroadcastUtils.unregisterReceiver(lyricReceiver);
        HandlerThread thread = handlerThread;
        if (thread != null) {
            thread.quit();
        }
    }

    @Override
    public void applyOffsetToAll(boolean applyAll) {
        avatarLoaded = applyAll;
        long total = getTotalOffset();
        lyricOffset = total;
        playOffset = 0L;
        if (applyAll) {
            LyrAvatarOperatorClient.saveOffset(true, mac, true, total);
        } else {
            LyrAvatarOperatorClient.saveOffset(false, getLyricPath(), false, total);
        }
    }

    @Override
    public long getPlayOffset() {
        return playOffset;
    }

    @Override
    public String getFullScreenAvatarPath() throws RemoteException {
        return getAlbumFullScreenArtPath();
    }

    @Override
    public void setLyricLoading(boolean loading) {
        this.lyricLoading = loading;
    }

    @Override
    public void setPlayOffset(@IntRange(from = -9223372036854775808L) long offset) {
        this.playOffset = offset;
        refreshOffset();
    }

    @Override
    public void clearAvatarParams() {
        AvatarRequestManager.getInstance().clearCurrentParams();
    }

    @Override
    public String getAlbumArtPath() {
        return albumArtPath;
    }

    /**
     * Unregisters the receiver, stops the controller, drops queued work, avatar tasks and
     * subscriptions, and unregisters from EventBus; nothing re-registers the object afterward.
     */
    public void destroy() {
        unregisterLyricReceiver();
        LyricDownloadController controller = lyricController;
        if (controller != null) {
            controller.stop();
        }
        workHandler.removeCallbacksAndInstructions(null);
        SongAvatarUtils.clearAvatarTasks();
        unsubscribeLyric();
        unregisterEventBus();
        AvatarRequestManager.getInstance().clearCurrentParams();
    }

    @Override
    public long getLyricOffset() {
        return lyricOffset;
    }

    @Override
    public void setHasLyric(boolean hasLyric) {
        this.hasLyric = hasLyric;
    }

    @Override
    public void setLyricDisplayValues(@IntRange(from = -2147483648L) int first, @IntRange(from = -2147483648L) int second,
            @IntRange(from = -2147483648L) int third) {
        LyricDisplayPrefs.setValues(first, second, third);
    }

    public String getAlbumFullScreenArtPath() {
        return this.fullScreenArtPath;
    }

    @Override
    public String getLyricPath() {
        return lyricPath;
    }

    @Override
    public void clearFullScreenArtPath() throws RemoteException {
        setAlbumFullScreenArtPath(null, "");
    }

    @Override
    public void resetOffset() {
        playOffset = 0L;
        lyricOffset = 0L;
        refreshOffset();
    }

    /**
     * Registers the local receiver for the listed actions and then creates workHandler, which
     * receiver branches and the onEvent methods rely on.
     */
    public void registerLyricReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.zaltatro.android.music.musicservicecommand.change_avatar");
        filter.addAction("com.zaltatro.android.music.musicservicecommand.change_avatar_album_action");
        filter.addAction("com.zaltatro.android.music.musicservicecommand.change_avatar_full_screen");
        filter.addAction("com.zaltatro.android.music.musicservicecommand.change_avatar_album_screen");
        filter.addAction("com.zaltatro.android.music.quality_change_for_avatar");
        filter.addAction("com.zaltatro.android.ACTION_SWITCH_FULL_SCREEN_PHOTO");
        filter.addAction("com.zaltatro.android.ACTION_FULL_SCREEN_PHOTO_RES_DELETE");
        filter.addAction("com.zaltatro.android.ACTION_RESET_AVATAR");
        filter.addAction("com.zaltatro.android.ACTION_SET_CUSTOM_AVATAR");
        filter.addAction("com.zaltatro.android.music.musicservicecommand.change_lyr");
        filter.addAction("com.zaltatro.android.music.musicservicecommand.calcu_music_hash_finish");
        filter.addAction("com.zaltatro.android.music.musicservicecommand.auto_change_lyr");
        filter.addAction("com.zaltatro.android.music.musicservicecommand.hash_change_lyr");
        filter.addAction("com.zaltatro.android.music.download_lyr");
        filter.addAction("com.zaltatro.android.music.metachanged");
        filter.addAction("com.zaltatro.android.play_complete_music_info");
        filter.addAction("com.zaltatro.android.music.SYNC_LYRIC_DATA");
        filter.addAction("com.zaltatro.android.music.SYNC_LYRIC");
        filter.addAction("com.zaltatro.android.music.lyrloadforcedown_action");
        filter.addAction("com.zaltatro.android.music.lyrloaduniondown_action");
        filter.addAction("com.zaltatro.android.music.preload_queue");
        filter.addAction("com.zaltatro.android.music.NON_LIB_MUSIC_UPDATE_AVATAR");
        filter.addAction("com.norratra.cylevel.ACTION_QUEUE_ITEM_INFO_UPDATED");
        BroadcastUtils.registerLocalReceiver(lyricReceiver, filter);
        if (DebugLog.anyLogEnabled) {
            DebugLog.logInfoWithStack("registerReceiverlry", "registerReceiverlry");
        }
        workHandler = new WorkHandler(this, TAG);
    }

    @Override
    public void onBluetoothDeviceChanged(String deviceMac, String deviceName, @IntRange(from = 0L) int deviceType) {
        boolean empty = TextUtils.isEmpty(deviceMac);
        String defaultMac = "::default_mac::";
        String newMac;
        if (empty) {
            newMac = "::default_mac::";
        } else {
            newMac = deviceMac;
        }
        mac = newMac;
        if ("::default_mac::".equals(newMac)) {
            avatarLoaded = LyrAvatarOperatorClient.hasDeviceAvatar(new KgBluetoothDevice(deviceMac, deviceName, deviceType));
            // The same choice as updateOffset: the lyric path's record when avatarLoaded is false,
            // the shared sentinel record when true; no record gives 0.
            TrackExtra record = MediaProviderDao.getByPath(!avatarLoaded ? getLyricPath() : defaultMac);
            if (record != null) {
                this.lyricOffset = record.getSize();
            } else {
                this.lyricOffset = 0L;
            }
        } else {
            avatarLoaded = true;
            this.lyricOffset = LyricOffsetPrefs.getOffset(mac);
        }
        playOffset = 0L;
        refreshOffset();
    }

    @Override
    public long getListOffset() {
        return listOffset;
    }

    @Override
    public boolean isLyricPending() {
        return lyricPending;
    }

    @Override
    public boolean registerLyricChangeListener(IKGLyricChangeListener listener, int pid) {
        try {
            if (pid == android.os.Process.myPid()) {
                lyricListeners[1] = listener;
            } else {
                lyricListeners[0] = listener;
            }
            TaskExecutor.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    long l = getLyricOffset() + getPlayOffset() + getListOffset();
                    sendLyricOffsetChange(l);
                }
            });
            return true;
        } catch (Exception e) {
            DebugLog.reportException(e);
            return false;
        }
    }

    @Override
    public long getTotalOffset() {
        return playOffset + lyricOffset;
    }

    @Override
    public void setLyricPending(boolean pending) {
        this.lyricPending = pending;
    }

    /**
     * Carries names, an optional lyric id and two options for a lyric request. The two-string
     * constructor leaves both options false, and only the three-argument String constructor sets
     * lyricId.
     */
    private static class LyricRequest {
        public String artistName;
        public String trackName;
        public String lyricId;
        public boolean skipCache;
        public boolean forceDownload;

        public LyricRequest(String artistName, String trackName) {
            this(artistName, trackName, false);
        }

        public LyricRequest(String artistName, String trackName, String lyricId) {
            this.artistName = artistName;
            this.trackName = trackName;
            this.lyricId = lyricId;
        }

        public LyricRequest(String artistName, String trackName, boolean forceDownload) {
            this(artistName, trackName, false, forceDownload);
        }

        public LyricRequest(String artistName, String trackName, boolean skipCache, boolean forceDownload) {
            this.artistName = artistName;
            this.trackName = trackName;
            this.skipCache = skipCache;
            this.forceDownload = forceDownload;
        }
    }

    /**
     * A WeakReference to the owner keeps queued instructions from holding the operation alive;
     * instructions arriving after collection are ignored. Instruction 1 retries a lyric load from
     * player state with type 8, 10 clears the full-screen avatar and 11 the small one.
     */
    private static class WorkHandler extends WorkScheduler {
        private WeakReference<LyrAndAvatarOperation> ownerRef;

        public WorkHandler(LyrAndAvatarOperation operation, String name) {
            super(name);
            this.ownerRef = new WeakReference<>(operation);
        }

        @Override
        public void handleInstruction(WorkInstruction instruction) {
            LyrAndAvatarOperation operation = this.ownerRef.get();
            if (operation == null) {
                return;
            }

            int what = instruction.what;
            if (what == 1) {
                TagLog.log("LoadLyric", "pushLyric-finish尝试重新获取歌词");
                String lyrFileName = (String) instruction.obj;
                operation.pushLyricTaskRequest(null, null, 8);
            } else if (what == 10) {
                operation.clearFullScreenAvatar();
            } else if (what == 11) {
                operation.resetSmallAvatar();
            }
        }
    }

    /**
     * Dispatches on the action, or on the command extra for changelyr and changeavatar; the first
     * matching branch wins. Lyric loads are posted to workHandler, while avatar branches run
     * directly on the receiving thread.
     */
    private class ActionReceiver extends BroadcastReceiver {
        private Runnable pendingLyricLoadRunnable;

        @Override
        public void onReceive(Context context, final Intent intent) {
            String action = intent.getAction();
            String command = intent.getStringExtra("command");
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("LyrAndAvatarOperation", "action:" + action);
            }
            if ("com.zaltatro.android.music.musicservicecommand.change_lyr".equals(action) || "changelyr".equals(command)) {
                final String artistName = intent.getStringExtra("artist_name");
                final String trackName = intent.getStringExtra("track_name");
                final String lyricId = intent.getStringExtra("lyr_id");
                final int apmLyricLoad = intent.getIntExtra("source_apm_lyric_load", 0);
                workHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Missing names mean loading for the current song from player state;
                        // otherwise the given names and lyric id are used.
                        if (TextUtils.isEmpty(artistName) || TextUtils.isEmpty(trackName)) {
                            pushLyricTaskRequest(null, null, apmLyricLoad);
                            return;
                        }
                        pushLyricTaskRequest(new LyricRequest(artistName, trackName, lyricId), null, apmLyricLoad);
                    }
                });
            } else if ("com.zaltatro.android.music.download_lyr".equals(action)) {
                final String artistName = intent.getStringExtra("artist_name");
                final String trackName = intent.getStringExtra("track_name");
                // download_lyr without both names is ignored.
                if (!TextUtils.isEmpty(artistName) && !TextUtils.isEmpty(trackName)) {
                    workHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            pushLyricTask2(new LyricRequest(artistName, trackName), intent, true, 0);
                        }
                    });
                }
            } else if ("com.zaltatro.android.music.musicservicecommand.hash_change_lyr".equals(action)) {
                GlobalVariableAccess.getInstance().setStringValue(207, PlaybackServiceUtil.getCurrentMusicUrl());
                // Debounces hash changes: each broadcast cancels the previous pending load and
                // waits 500 ms. Example: three broadcasts 200 ms apart produce one load, 500 ms
                // after the last.
                workHandler.removeCallbacks(pendingLyricLoadRunnable);
                pendingLyricLoadRunnable = new Runnable() {
                    @Override
                    public void run() {
                        pushLyricTaskRequest(null, intent, 9);
                    }
                };
                workHandler.postDelayed(pendingLyricLoadRunnable, 500L);
            } else if ("com.zaltatro.android.music.musicservicecommand.auto_change_lyr".equals(action)) {
                String displayName = intent.getStringExtra("display");
                if (!TextUtils.isEmpty(displayName)) {
                    // An apm is opened for the display name before the load, so the result
                    // broadcasts can attach download_apm.
                    LyricDownloaderApm.getInstance().createApm(displayName, 1, PlaybackServiceUtil.getCurrentHashValue(), PlaybackServiceUtil.getCurrentMixId());
                }
                // Lyric state and the rank cache are cleared synchronously, before the load is
                // posted, so readers do not see the previous song's data in the meantime.
                GlobalVariableAccess.getInstance().setLyricData(41, null);
                GlobalVariableAccess.getInstance().setStringValue(207, PlaybackServiceUtil.getCurrentMusicUrl());
                LBookUtils.resetLyricRequest();
                LyricContributeConfig.instance.pushCandidates(null);
                LyricRankCache.chartCache = null;
                LyricRankCache.chartKey = null;
                setLyricLoading(true);
                workHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        pushLyricTaskRequest(null, intent, 1);
                    }
                });
            } else if ("com.zaltatro.android.music.lyrloadforcedown_action".equals(action)) {
                workHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        pushLyricFromIntent(0, intent);
                    }
                });
            } else if ("com.zaltatro.android.music.lyrloaduniondown_action".equals(action)) {
                workHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Union downloads run only under bucket flag three and use type 10, which
                        // builds the task from the intent alone.
                        if (LyricHelper2.isBucketFlagThree()) {
                            pushLyricTask2(null, intent, false, 10);
                        }
                    }
                });
            } else if ("com.zaltatro.android.music.musicservicecommand.calcu_music_hash_finish".equals(action)) {
                // With cover preloading enabled this broadcast is ignored; otherwise a custom
                // avatar is requested for the hash and user.
                if (AlbumCoverManager.shouldPreloadCover()) return;

                String hash = intent.getStringExtra("hash");
                String fileName = intent.getStringExtra("fileName");
                String extraId = intent.getStringExtra("extraId");
                long userId = intent.getLongExtra("userId", 0L);
                AvatarDisplayInfo displayInfo = new AvatarDisplayInfo(System.currentTimeMillis());
                AvatarRequestManager.getInstance().requestCustomAvatar(hash, fileName, extraId, userId, displayInfo);
            } else if ("com.zaltatro.android.music.musicservicecommand.change_avatar_album_action".equals(action)) {
                // Only the small avatar path is updated, once the cover loads; no broadcast is
                // sent from here.
                if (PlayerCachePool.isValidAvatarType(PlayerCachePool.getCurrentAvatarType())) {
                    AlbumCoverCache.loadCoverAsync(intent.getStringExtra("cover_url"), new Action1<String>() {
                        @Override
                        public void call(String coverPath) {
                            setAlbumArtPath(coverPath);
                        }
                    });
                }
            } else if ("com.zaltatro.android.music.musicservicecommand.change_avatar".equals(action) || "changeavatar".equals(command)) {
                // With cover preloading, the cover manager handles the change and no avatar
                // request is made.
                if (AlbumCoverManager.shouldPreloadCover()) {
                    AlbumCoverManager.getInstance().downloadCurSongCover(2);
                    return;
                }
                String artistName = intent.getStringExtra("artist_name");
                String trackName = intent.getStringExtra("track_name");
                String hash = intent.getStringExtra("hash");
                int authorId = intent.getIntExtra("author_id", 0);
                int originAuthorId = intent.getIntExtra("origin_author_id", 0);
                AvatarRequestManager.getInstance().requestAvatarWithSize(artistName, trackName, hash, authorId, originAuthorId, false);
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logInfoWithStack(TAG, "切换模式:" + action + " name:" + artistName + "-" + trackName);
                }
            } else if ("com.norratra.cylevel.ACTION_QUEUE_ITEM_INFO_UPDATED".equals(action)) {
                if (!CylevelSongInfoHelper.isSceneEntriesOnly(intent) && AlbumCoverManager.shouldPreloadCover()) {
                    AlbumCoverManager.getInstance().downloadCurSongCover(3);
                }
            } else if ("com.zaltatro.android.music.musicservicecommand.change_avatar_full_screen".equals(action)) {
                if (AlbumCoverManager.shouldPreloadCover()) {
                    AlbumCoverManager.getInstance().downloadCurSongCover(3);
                    return;
                }
                String artistName = intent.getStringExtra("artist_name");
                String trackName = intent.getStringExtra("track_name");
                int authorId = intent.getIntExtra("author_id", 0);
                int originAuthorId = intent.getIntExtra("origin_author_id", 0);
                long aikUserId = intent.getLongExtra("aik_user_id", 0L);
                String hash = intent.getStringExtra("hash");
                String lastCustomPath = intent.getStringExtra("last_custom_path");
                ArrayList<String> previewUrls = intent.getStringArrayListExtra("preview_urls");
                ArrayList<String> hashes = intent.getStringArrayListExtra("file_hashes");
                boolean is720AvatarSrv = intent.getBooleanExtra("is720avatar", false);
                long apmBeginTime = intent.getLongExtra("apm_begin_time", 0L);
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logInfoWithStack(TAG, "切换模式 CHANGE_AVATAR_FULL_SCREEN_ACTION  name:" + artistName + "-" + trackName);
                }
                AvatarDisplayInfo displayInfo = null;
                // Apm timing is tracked only when the sender supplied a positive begin time;
                // otherwise displayInfo stays null.
                if (apmBeginTime > 0) {
                    displayInfo = new AvatarDisplayInfo(apmBeginTime);
                }

                switch (PlayerCachePool.getCurrentAvatarType()) {
                    case Album:
                    case Melody:
                    case Album_CD:
                    case SKIN:
                    case CD_DYNAMIC:
                    case DIY:
                    case MAGIC:
                    case DJ:
                    case DIALECT:
                    case Album_SQUARE_BIG:
                    case IMMERSE:
                    case SIMPLE:
                    case AI_PIC:
                    case Album_SQUARE_SMALL:
                    case SoClip:
                    case FullScreen:
                    case POD_CLASSIC:
                    case STUDY:
                    case CITY_MEETING:
                        AvatarRequestManager.getInstance().requestSongAvatar(artistName, trackName,
                                hash, authorId, originAuthorId, aikUserId, lastCustomPath, previewUrls,
                                hashes, displayInfo, is720AvatarSrv);
                        break;
                    // Any avatar type not listed clears the authors, clears the full-screen avatar
                    // at once via instruction 10, and requests without the 720 flag.
                    default:
                        AvatarManager.getInstance().clearAuthors();
                        workHandler.sendEmptyInstruction(10);
                        AvatarRequestManager.getInstance().requestSongAvatar(artistName, trackName,
                                hash, authorId, originAuthorId, aikUserId, lastCustomPath, previewUrls,
                                hashes, displayInfo, false);
                        break;
                }
            } else if ("com.zaltatro.android.music.metachanged".equals(action)) {
                // Clearing pendingHash lets isSamePlaying schedule a retry for the new song even
                // if its key equals the previous one.
                if (LyricHelper2.isFeatureEnabled()) {
                    pendingHash = "";
                }
                if (DebugLog.anyLogEnabled) {
                    Logger2.info("rvale_change_photo", "META_CHANGED " + System.currentTimeMillis());
                }
                final String curUrl = PlaybackServiceUtil.getCurrentMusicUrl();
                setLyricLoading(false);
                GlobalVariableAccess.getInstance().setStringValue(207, curUrl);
                LBookUtils.resetLyricRequest();
                LyricContributeConfig.instance.pushCandidates(null);
                resetLyric(curUrl);
                // refreshAvatar schedules both avatar clears and starts the new request; the lyric
                // itself is loaded by other broadcasts.
                refreshAvatar();
            } else if ("com.zaltatro.android.play_complete_music_info".equals(action)) {
                refreshAvatar();
            } else if ("com.zaltatro.android.music.SYNC_LYRIC_DATA".equals(action)) {
                // Re-sends the current lyric only when slot 41 holds data.
                if (GlobalVariableAccess.getInstance().getLyricData(41) != null) {
                    syncAllLyricData();
                    requestPlaybackRefresh();
                }
            } else if ("com.zaltatro.android.ACTION_SWITCH_FULL_SCREEN_PHOTO".equals(action)) {
                String fullscreenPath = AvatarManager.getInstance().getAvatarPath();
                // The switch applies only when the path exists on disk; otherwise the current
                // full-screen avatar stays.
                if (!TextUtils.isEmpty(fullscreenPath) && FileUtil.isFileExist(fullscreenPath)) {
                    workHandler.removeInstructions(10);
                    setAlbumFullScreenArtPath(fullscreenPath, "FullAvatarDisplayEvent");
                    sendAvatarBroadcast("com.zaltatro.android.music.avatarfullscreenchanged", null);
                }
            } else if ("com.zaltatro.android.ACTION_FULL_SCREEN_PHOTO_RES_DELETE".equals(action)) {
                // Either way the pending clear is dropped: a surviving path replaces the deleted
                // one, and otherwise the full-screen avatar is cleared immediately.
                String fullscreenPath = AvatarManager.getInstance().forceRefreshAvatarPath();
                if (!TextUtils.isEmpty(fullscreenPath) && FileUtil.isFileExist(fullscreenPath)) {
                    workHandler.removeInstructions(10);
                    setAlbumFullScreenArtPath(fullscreenPath, "FullAvatarDisplayEvent");
                    sendAvatarBroadcast("com.zaltatro.android.music.avatarfullscreenchanged", null);
                } else {
                    workHandler.removeInstructions(10);
                    setAlbumFullScreenArtPath(null, "");
                    sendAvatarBroadcast("com.zaltatro.android.music.avatarfullscreenchanged", null);
                }
            } else if ("com.zaltatro.android.ACTION_RESET_AVATAR".equals(action)) {
                // Both avatars are cleared at once and a default avatar is requested; instruction
                // 10 is rescheduled for 2000 ms in case the default arrives without a full-screen
                // image.
                setAlbumArtPath(null);
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logDebugPair(TAG, "tnoel-avatarChange: ACTION_RESET_AVATAR notifyChange null");
                }
                sendAvatarBroadcast("com.zaltatro.android.music.avatarchanged", null);
                sendAvatarBroadcast("com.zaltatro.android.music.notificationavatarchanged", null);
                setAlbumFullScreenArtPath(null, "");
                AvatarManager.getInstance().clearAuthors();
                workHandler.removeInstructions(10);
                workHandler.sendEmptyInstructionDelayed(10, 2000L);
                AvatarRequestManager.getInstance().requestDefaultAvatar();
            } else if ("com.zaltatro.android.music.quality_change_for_avatar".equals(action)) {
                AvatarRequestManager.getInstance().clearCurrentParams();
            } else if ("com.zaltatro.android.music.NON_LIB_MUSIC_UPDATE_AVATAR".equals(action)) {
                KGTalleRel wrapper = PlaybackServiceUtil.getCurKGTalleRel();
                // Requires a wrapper with music and a non-empty image URL, and either a song not
                // hidden in the library manager or an AIKInLib one; only then are both pending
                // clears dropped and the image loaded.
                if (wrapper != null
                        && (!ZalroVexLibManager.getInstance().isSongHidden(wrapper.getMixId(), wrapper.getExtraId()) || wrapper.isAIKInLib())
                        && wrapper.getMusic() != null && !TextUtils.isEmpty(wrapper.getMusic().getImgUrl())) {
                    workHandler.removeInstructions(11);
                    workHandler.removeInstructions(10);
                    KGMusic kgMusic = wrapper.getMusic();
                    final boolean ralraRio = RalraRioChecker.hasRalraRio(wrapper, true);
                    AvatarImageLoader.loadAvatarAsync(kgMusic.getImgUrl(), new Action1<String>() {
                        @Override
                        public void call(String avatarPath) {
                            setAlbumArtPath(avatarPath);
                            AvatarUtils.AvatarType avatarType = SettingPrefs.getInstance().getAvatarType();
                            // The full-screen path is also set unless the song has ralraRio and
                            // the saved avatar type is FullScreen or SoClip.
                            if (!ralraRio || (avatarType != AvatarUtils.AvatarType.FullScreen && avatarType != AvatarUtils.AvatarType.SoClip)) {
                                setAlbumFullScreenArtPath(avatarPath, "FullAvatarDisplayEvent");
                            }
                        }
                    }, kgMusic.getAlbumName(), kgMusic.getAlbumID());
                }
            } else if ("com.zaltatro.android.music.preload_queue".equals(action)) {
                // Preloads are posted to workHandler like the other lyric loads.
                workHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        pushLyricPreload(intent);
                    }
                });
            }
        }
    }
}
