/*
 * Keeps the system media session's metadata and playback state in step with the app's player.
 * Local broadcasts (media-button key events, cover, play-state, price-text and play-complete
 * changes) reach the receiver that the singleton's constructor registers, and each one becomes a
 * play, pause or skip command or a metadata refresh. Most refresh paths end in
 * forceUpdateMetadata, then pushMetadata and buildMetadata, which hand the merged map to
 * MediaSessionHelper and, while Bluetooth is connected, to a metachanged broadcast. Cover images
 * fall back to a generated square cover cached under coverLock, postUpdate runs typed updates one
 * at a time, and an RxJava interval keeps refreshing while a lyric line waits to replace the
 * title.
 */
package app.mediasession;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.os.BaseBundle;
import android.os.Build;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.zaltatro.android.app.player.utils.SingerNameHelper;
import com.zaltatro.android.lyric.LyricController;
import com.zaltatro.common.R;
import com.zaltatro.common.config.SwitchConfig;
import com.zaltatro.common.module.fm.model.RadioEntry;
import com.zaltatro.common.setting.DefaultPrefs;
import com.zaltatro.common.utils.FileUtil;
import com.zaltatro.common.utils.MyFavUtils;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.utils.ErrorReporter;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.StringUtils2;
import com.zaltatro.common.utils.TaskExecutor;
import com.zaltatro.framework.database.LocalAlbumDao;
import com.zaltatro.framework.lyric.LyricData;
import com.zaltatro.framework.valrenix.utils.MusicPkgFeeUtilsV3;
import com.zaltatro.framework.player.verify.BrowserVerifyHelper;
import com.zaltatro.framework.service.KGPlayerManager;
import com.zaltatro.framework.service.entity.KGTalleRel;
import com.zaltatro.framework.service.ipc.iservice.lyravataropr.LyrAvatarOperatorClient;
import com.zaltatro.framework.service.operator.KGNotificationOperation;
import com.zaltatro.framework.service.util.PlaybackServiceUtil;
import com.norratra.cylevel.player.api.IPlayerFeature;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import app.user.CommonEnvManager;
import app.user.GlobalVariableAccess;
import app.radio.playback.PlaybackFacade;
import app.priribex.playback.PriribexPlayState;
import app.degrade.PlayConfigUtil;
import app.broadcast.BroadcastUtils;
import app.context2.AppState;
import belsavo.BrowserLogger;
import belsavo.MusicExtras;
import remoteconnect.ConnectorHelper;
import service.ServiceLocator;
import avatar4.AvatarAlbumEntity;
import system.lockscreen.LockScreenSupport;

import toast.ToastHelper;

import rx.Observable;
import rx.Subscription;
import rx.schedulers.Schedulers;

/**
 * Singleton reached through getInstance; there is no public constructor, so creating the instance
 * is also what starts listening for the local broadcasts.
 */
public class KGMediaSessionController {

    /**
     * Read by buildMetadata's polling branch, where an empty value or the play-state-changed
     * action lets playCount advance; that branch resets it to null after every evaluation, so a
     * value set by a caller affects only the next pass.
     */
    public String refreshAction;
    /**
     * Player type reported by refreshPlaybackState while radio playback is active; playerType
     * below is the local-player type, and updatePlaybackState reads a real position only for that
     * type.
     */
    public static int radioPlayerType = 1;
    public static int playerType;
    private final Context context;
    /**
     * Formatted lyric block from formatLyric; lyricTrack is the song key it was built for, and
     * forceUpdateMetadata attaches lyricText only while the current song info still equals
     * lyricTrack.
     */
    private String lyricText = null;
    private String lyricTrack = null;
    /**
     * Set only around the forceUpdateMetadata call in postUpdate type 7; while it is true
     * buildMetadata inverts isFav instead of asking MyFavUtils.
     */
    private boolean favUpdatePending = false;
    private boolean isFav = false;

    /**
     * Guards the four cover fields below, which are read on the metadata thread and written by the
     * background task in scheduleCoverFallback.
     */
    private final Object coverLock = new Object();
    /**
     * Mix id that has a cover-generation task in flight, or -1 when none does; it stops a second
     * task from starting for the same id.
     */
    private long coverPendingMixId = -1;
    /**
     * Last generated cover and its key. It is reused only while both the mix id and the play url
     * match and the file still exists.
     */
    private long coverMixId = -1;
    private String coverTrackKey = null;
    private String coverPath = null;

    /**
     * Java runs field initializers before the constructor body, so mediaButtonReceiver and
     * executor already exist when registerReceiver runs here.
     */
    private KGMediaSessionController(Context appContext) {
        this.context = appContext;
        registerReceiver();
    }

    /**
     * Returns null for a non-positive id, when no IPlayerFeature is registered, or when the call
     * throws. Otherwise it passes the screen density in dpi so the generated image fits the
     * display.
     */
    private String generateSquareCover(long mixId) {
        if (mixId <= 0) {
            return null;
        }
        try {
            IPlayerFeature feature = ServiceLocator.get(IPlayerFeature.class);
            if (feature == null) {
                return null;
            }
            return feature.generateSquareCoverByMixId(mixId, SystemUtils.getDensityDpi(this.context));
        } catch (Throwable t) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logErrorFormatted("KGRemoteControlClient1", t,
                        "generateSquareCoverByMixIdApi failed, mixId=" + mixId);
            }
            return null;
        }
    }

    /**
     * Picks the cover in a fixed order: the error icon when cached track info is non-empty; else
     * the decoded avatar path; else a generated cover already cached for this mix id and url; else
     * the error icon, after starting background generation. If anything throws, the exception is
     * reported and whatever source held at that point is returned, which may be null.
     */
    private Bitmap getAvatarBitmap() {
        Bitmap source = null;
        try {
            String path;
            long duration;
            String url;
            if (!TextUtils.isEmpty(KGPlayerManager.getInstance().getCachedTrackInfo())) {
                source = NotifyImageCache.getDefaultBitmap(R.drawable.notification_play_error_icon);
            } else {
                // Despite its name, duration holds the current mix id here; together with the play
                // url it forms the key of the generated-cover cache.
                duration = PlaybackServiceUtil.getCurrentMixId();
                url = PlaybackServiceUtil.getCurrentPlayUrl();
                path = LyrAvatarOperatorClient.getAvatarPath();
                // A path for which isCheckableCoverPath returns true is only logged and not
                // decoded, so the flow goes on to the generated-cover fallback.
                if (NotifyImageCache.isCheckableCoverPath(path)) {
                    if (DebugLog.anyLogEnabled) {
                        DebugLog.logErrorPair("mikaNotify", PlaybackServiceUtil.getCurrentTrackName() + "-" + PlaybackServiceUtil.getCurrentSongKey() + "-getAvatarBitmap the path is invalid:-" + path);
                    }
                } else {
                    if (DebugLog.anyLogEnabled) {
                        DebugLog.logErrorPair("mikaNotify", "getAvatarBitmap path=" + path);
                    }
                    source = NotifyImageCache.decodeResizedFile(path);
                }
                if (source == null) {
                    // Example: a cover stored for mix id 42 and url U is used only when the
                    // current track is still 42 with url U and the file is on disk; otherwise this
                    // returns null.
                    String generatedPath = getCachedCoverPath(duration, url);
                    if (!TextUtils.isEmpty(generatedPath)) {
                        source = NotifyImageCache.decodeResizedFile(generatedPath);
                    }
                }
                if (source == null) {
                    // Returns at once, so this call still shows the default icon; when the task
                    // finishes it calls forceUpdateMetadata(true), and that later pass finds the
                    // stored path through getCachedCoverPath.
                    scheduleCoverFallback(duration, url);
                }
            }
            if (source == null) {
                source = NotifyImageCache.getDefaultBitmap(R.drawable.notification_play_error_icon);
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logDebugPair("mikaNotify11", "getAvatarBitmap default source=" + source);
                }
            }

        } catch (Throwable t) {
            DebugLog.reportException(t);
        }
        return source;
    }

    /**
     * Both parts of the key must match exactly, and two null track keys count as equal through
     * TextUtils.equals. The file check runs inside the lock, so a deleted file makes this return
     * null instead of a stale path.
     */
    private String getCachedCoverPath(long mixId, String trackKey) {
        synchronized (coverLock) {
            if (coverMixId != mixId) {
                return null;
            }
            if (!TextUtils.equals(coverTrackKey, trackKey)) {
                return null;
            }
            if (!TextUtils.isEmpty(coverPath) && FileUtil.isFileExist(coverPath)) {
                return coverPath;
            }
        }
        return null;
    }

    /**
     * Static counters for buildMetadata's polling branch. playCount counts refresh passes while
     * playing, and lastPlayCountTime is stamped on the second pass to measure the wait before a
     * lyric may replace the title.
     */
    protected static long lastPlayCountTime;
    protected static int playCount;
    /**
     * Handle of the repeating refresh started by startLoopRefreshMetaData; stopLoopRefreshMetaData
     * cancels it.
     */
    private Subscription loopSubscription;
    private final String tag = "KGRemoteControlClient1";

    private static volatile KGMediaSessionController instance;

    /**
     * Lazy creation. The volatile read skips locking once the instance exists, and createInstance
     * checks again under the class lock, so concurrent first calls still produce only one
     * controller.
     */
    public static KGMediaSessionController getInstance() {
        if (instance == null)
            createInstance();
        return instance;
    }

    /**
     * Builds the full metadata map from either the radio entry or the current local track, then
     * applies the lyric-in-title rules, the cached-track-info artist override, placeholder
     * defaults, the favourite flag, the cast state and the media-browser extras. Entries in the
     * caller's map are put last, so they override the computed ones with the same key.
     * Synchronized, so refreshes from the receiver, executor and interval threads do not
     * interleave.
     */
    private synchronized HashMap<Integer, Object> buildMetadata(HashMap<Integer, Object> metadata) {
        String artist = null;
        String track = null;
        String albumName = null;
        String albumHash = null;
        long mixId = 0;
        long duration = 0;
        String extraId = null;
        com.zaltatro.framework.service.entity.KGTalleRel current = null;
        String dlgUrl = null;
        // Radio supplies only artist and title; mixId stays 0 and albumHash and extraId stay null,
        // and that is what the favourite lookup receives.
        if (PlaybackFacade.isRadioActive()) {
            RadioEntry radio = PlaybackFacade.getCurrentRadio();
            if (radio != null) {
                artist = radio.getArtistName();
                track = radio.getTitle();
            }
        } else {
            current = PlaybackServiceUtil.getCurrentWrapper();
            if (current != null) {
                artist = SingerNameHelper.getAllSingerNames(current);
                track = com.zaltatro.framework.service.KGPlayerManager.getSongDisplayName(context, current);
                albumName = current.getAlbumName();
                albumHash = current.getHashValue2();
                mixId = current.getMixId();
                duration = current.getFileDuration();
                extraId = current.getExtraId();
                // Prefers the plain image url and uses the best-quality url only when the plain
                // one is empty; the value is used only for the media-browser art uri.
                if (!TextUtils.isEmpty(current.getImgUrl())) {
                    dlgUrl = current.getImgUrl();
                } else {
                    dlgUrl = current.getImgUrlBest();
                }
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logErrorPair("KGRemoteControlClient1mikaNotify2", "getMetadata getDuration:" + duration + ",trackName:" + current.getTrackName());
                }
                // The album id is cast to int. When it is not positive, a numeric fee-album id is
                // used instead; a parse failure is reported and the cast value is kept. Example:
                // albumId 0 with fee album "123" looks up album 123 in the local album table.
                if (TextUtils.isEmpty(albumName)) {
                    int actualAlbumId = (int) current.getAlbumId();
                    if (current.getAlbumId() <= 0) {
                        String feeAlbum = current.getFeeAlbumId();
                        if (!TextUtils.isEmpty(feeAlbum)) {
                            try {
                                actualAlbumId = Integer.parseInt(feeAlbum);
                            } catch (NumberFormatException e) {
                                DebugLog.reportException(e);
                            }
                        }
                    }
                    AvatarAlbumEntity albumEntity = LocalAlbumDao.getAlbumInfoById(actualAlbumId);
                    if (albumEntity != null) {
                        albumName = albumEntity.getAlbumName();
                    }
                }
            }
        }
        // A zero duration from the track falls back to the player's play time for local playback,
        // except while the media browser is active with no current wrapper.
        if (!PlaybackFacade.isRadioActive() && duration == 0) {
            if (!BrowserLogger.isMediaBrowserActive() || current != null) {
                duration = PlaybackServiceUtil.getPlayTime(false);
            }
        }
        // Lyric-in-title rules apply only when Bluetooth lyrics are enabled, the splash-ad flag is
        // off and the browser is not allowed; the lyric line is read from global slot 116, with ""
        // as the default.
        if (LyricController.getInstance().isBluetoothLyricEnabled() && !CommonEnvManager.isSplashAdShown() && !BrowserLogger.isBrowserAllowed()) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair(tag, "isCarLyricOpen= " + DefaultPrefs.getInstance().isCarLyricOpen() + ", hiCarRunning= " + CommonEnvManager.isSplashAdShown() + ", artist= " + artist + ", sHasAppId: " + BrowserVerifyHelper.hasAppId);
            }
            String usefulLyric = GlobalVariableAccess.getInstance().getStringOrDefault(116, "");
            int queueMaxSize = PlayConfigUtil.instance.getQueueMaxSize();
            // Polling branch, used only with a positive queueMaxSize, the media notification in
            // use and one of two device families. Here queueMaxSize serves as the minimum wait in
            // milliseconds before the lyric may replace the title.
            if (queueMaxSize > 0 && KGNotificationOperation.getInstance().useMediaNotification() && (SystemUtils.isOppoFamilyDevice() || SystemUtils.isXiaomiDevice())) {
                // Only while playStatus is 3 (playing) and refreshAction allows it: the first pass
                // (count 0) starts the interval refresh, and the second pass (count 1) stamps the
                // time. Any other status resets the counter to 0.
                if (playStatus == 3 && (TextUtils.isEmpty(refreshAction) || TextUtils.equals("com.zaltatro.android.music.playstatechanged", refreshAction))) {
                    if (playCount == 0) {
                        startLoopRefreshMetaData();
                    } else if (playCount == 1) {
                        lastPlayCountTime = System.currentTimeMillis();
                    }
                } else {
                    playCount = 0;
                }
                // Example: queueMaxSize 2000, stamped at 10000 ms, now 12500 ms, gives 2500 >
                // 2000, so the interval is valid.
                boolean isIntervalValid = System.currentTimeMillis() - lastPlayCountTime > queueMaxSize ? true : false;
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logDebugFormat("KGMediaSession", "mSessionPlayStatus:%d, isPlaying:%s, mPlayCount：%d, lyricLine:%s, isIntervalValid:%s, interval:%d, refreshNotifyAction:%s", playStatus, PlaybackServiceUtil.isPlayingNow(), playCount, usefulLyric, isIntervalValid, System.currentTimeMillis() - lastPlayCountTime, refreshAction);
                }
                refreshAction = null;
                // Trace while playing: counts 0, 1 and 2 fail the > 2 test, so the earliest
                // substitution is the fourth pass, and it also needs a lyric, real playback and a
                // valid interval. Without these, the loop is stopped once the count passes 10.
                // Stopping the loop here ends the interval ticks that drive these passes.
                if (!TextUtils.isEmpty(usefulLyric) && PlaybackServiceUtil.isPlayingNow() && playCount > 2 && isIntervalValid) {
                    stopLoopRefreshMetaData();
                    // The artist becomes "artist-track" and the title becomes the current lyric
                    // line, so displays that show only title and artist show the lyric.
                    artist = artist + "-" + track;
                    track = usefulLyric;
                } else if (playCount > 10) {
                    stopLoopRefreshMetaData();
                }
                if (playStatus == 3) {
                    playCount++;
                }
            } else if (!TextUtils.isEmpty(usefulLyric)) {
                artist = artist + "-" + track;
                track = usefulLyric;
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logErrorPair(tag, "车载歌词开启: artist= " + artist + ", track= " + track);
                }
            }
        }
        // Non-empty cached track info, the same condition that makes getAvatarBitmap show the
        // error icon, replaces the artist text.
        if (!TextUtils.isEmpty(com.zaltatro.framework.service.KGPlayerManager.getInstance().getCachedTrackInfo())) {
            artist = com.zaltatro.framework.service.KGPlayerManager.getInstance().getCachedTrackInfo();
        }
        HashMap<Integer, Object> metadata1 = new HashMap<>();
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair(this.tag, "metadata.put track=" + track + ", artist=" + artist);
        }
        // Null title and artist get fixed placeholder strings; the album and album artist get ""
        // instead, so none of these keys is stored as null.
        metadata1.put(MediaControlBase.KEY_TITLE, (track == null) ? "Vemus未音" : track);
        metadata1.put(MediaControlBase.KEY_ALBUM, (albumName == null) ? "" : albumName);
        metadata1.put(MediaControlBase.KEY_ARTIST, (artist == null) ? "其实你也可以玩音乐" : artist);
        metadata1.put(MediaControlBase.KEY_ALBUM_ARTIST, (artist == null) ? "" : artist);
        metadata1.put(MediaControlBase.KEY_DURATION, duration);
        // Outside the favourite toggle, the flag comes from MyFavUtils using the mix id, album
        // hash and extra id gathered above.
        if (favUpdatePending) {
            isFav = !isFav;
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("mikaNotify4", "getMetaData isFromUpdateFavNow isFav: " + isFav);
            }
        } else {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("mikaNotify4", "getMetaData start isFavForNotify isFav: " + isFav);
            }
            isFav = MyFavUtils.getInstance().isFav(mixId, albumHash, extraId);
        }
        metadata1.put(MediaControlBase.KEY_RATING, isFav);
        boolean isPlaying = PlaybackServiceUtil.isPlaying3();
        boolean isBuffering = PlaybackServiceUtil.isBuffering3();
        // Cast state is 1 while playing or buffering and 0 otherwise, stored as a long.
        long mIsCasting = isPlaying || isBuffering ? 1 : 0;
        metadata1.put(MediaControlBase.KEY_CAST_STATE, mIsCasting);
        // Media-browser extras: an art uri sized to 400, a VIP flag of 1 or 0 from the track's fee
        // parameters, the media id and the parent id. Without a current wrapper the media id is
        // stored as null.
        if (BrowserLogger.isMediaBrowserActive()) {
            metadata1.put(MediaControlBase.KEY_ALBUM_ART_URI, StringUtils2.getSizedUrl(dlgUrl, 400));
            if (current != null) {
                int vip = MusicPkgFeeUtilsV3.isFeeBasic(current.getMusicTransParam()) ? 1 : 0;
                metadata1.put(MediaControlBase.KEY_VIP, vip);
                metadata1.put(MediaControlBase.KEY_MEDIA_ID, MusicExtras.ensureMediaId(current));
                metadata1.put(MediaControlBase.KEY_PARENT_ID, current.getExtraTag());
                if (DebugLog.anyLogEnabled) {
                    BrowserLogger.logError("parent_media_id=" + current.getExtraTag());
                }
            } else {
                metadata1.put(MediaControlBase.KEY_MEDIA_ID, (String) null);
            }

            if (PlaybackServiceUtil.getPlayPosition2() > 0) {
                metadata1.put(MediaControlBase.KEY_DURATION, duration);
            }
        }
        // Example: forceUpdateMetadata's KEY_ALBUM_ART bitmap and KEY_LYRIC arrive through this
        // map and end up in the result unchanged.
        if (metadata != null && metadata.size() > 0) {
            metadata1.putAll(metadata);
        }
        return metadata1;
    }

    /**
     * Joins the words with no separator; a null or empty array gives "".
     */
    private String joinWords(String[] words) {
        if (words == null || words.length == 0)
            return "";

        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < words.length; i++) {
            sb.append(words[i]);
        }
        return sb.toString();
    }

    /**
     * Skipped while isPlaybackAvailable is true or a priribex start is pending.
     */
    private void playNext() {
        // Runs on TaskExecutor through handleNext, so the media-button receiver does not block;
        // 137 is the change type passed to the player.
        if (!PlaybackServiceUtil.isPlaybackAvailable() && !PriribexPlayState.isPriribexPending()) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair(tag, "next 212");
            }
            PlaybackServiceUtil.playNext(137);
        }
    }

    private void playPrevious() {
        // Same guard as playNext, with change type 136.
        if (!PlaybackServiceUtil.isPlaybackAvailable() && !PriribexPlayState.isPriribexPending()) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair(tag, "previous 190");
            }
            PlaybackServiceUtil.playPrevious(136);
        }
    }

    /**
     * The tick count is ignored. Each tick refreshes the metadata, and the pass through
     * buildMetadata is what advances playCount and may stop this loop.
     */
    private void forceLoopRefresh(Long aLong) {
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair(tag, "KGMediaSession forceLoopRefreshMetaData mSessionPlayStatus: " + playStatus);
        }
        refreshMetadata();
    }

    /**
     * Error consumer for the interval subscription; a stream error is only reported, and the loop
     * then ends.
     */
    private static void logError(Throwable throwable1) {
        DebugLog.reportException(throwable1);
    }

    /**
     * Listens to seven app-local actions. If registration throws, the error is reported and the
     * controller keeps working without broadcast input.
     */
    private void registerReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("media.button.keyevent");
        intentFilter.addAction("com.zaltatro.android.music.avatarfullscreenchanged");
        intentFilter.addAction("com.zaltatro.android.music.avatarchanged");
        intentFilter.addAction("com.zaltatro.android.music.playstatechanged");
        intentFilter.addAction("com.zaltatro.android.play_complete_music_info");
        intentFilter.addAction("com.zaltatro.android.music.notificatio_price_text_change");
        intentFilter.addAction("com.zaltatro.android.music.notificationavatarchanged");
        try {
            BroadcastUtils.registerLocalReceiver(mediaButtonReceiver, intentFilter);
        } catch (Throwable t) {
            DebugLog.reportException(t);
        }
    }

    private final BroadcastReceiver mediaButtonReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair(tag, "mikaNotify KGRemoteControlClient action= " + action);
            }
            // A fullscreen or notification avatar change clears the avatar cache and refreshes
            // through postUpdate(3). On one device family a missing avatar extra drops the
            // broadcast.
            if ("com.zaltatro.android.music.avatarfullscreenchanged".equals(action) || "com.zaltatro.android.music.notificationavatarchanged".equals(action)) {
                String barAvatar = intent.getStringExtra("full_screen_avatar");
                if (barAvatar == null && SystemUtils.isMeituDevice()) {
                    return;
                }
                postUpdate(3);
            } else if ("com.zaltatro.android.music.avatarchanged".equals(action) && (CommonEnvManager.isSplashAdShown() || BrowserLogger.isMediaBrowserActive())) {
                String barAvatar = intent.getStringExtra("bar_avatar");
                if (barAvatar == null && SystemUtils.isMeituDevice()) {
                    return;
                }
                postUpdate(5);
            } else if ("com.zaltatro.android.play_complete_music_info".equals(action)) {
                refreshMetadata();
            } else if ("com.zaltatro.android.music.playstatechanged".equals(action) && (CommonEnvManager.isSplashAdShown() || BrowserLogger.isMediaBrowserActive() || PlaybackServiceUtil.isPreparing2())) {
                refreshMetadata();
                if (PlaybackServiceUtil.isPreparing2()) {
                    int status = PlaybackServiceUtil.isPlayingNow() ? 3 : (PlaybackServiceUtil.isFmMode() ? 6 : 2);
                    updatePlaybackState(playerType, status);
                }
            } else if ("com.zaltatro.android.music.notificatio_price_text_change".equals(action)) {
                // Refreshes without loading the cover, so KEY_ALBUM_ART is absent from the map for
                // this pass.
                forceUpdateMetadata(false);
            } else if ("media.button.keyevent".equals(action)) {
                // A missing extra gives -1, which matches no case in the switch below.
                int keyCode = intent.getIntExtra("key_media", -1);
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logDebugPair(tag, "FixKeyEvent keyCode: " + keyCode);
                }
                // Drops the event outside manual mode, or when it comes within 400 ms of the last
                // one throttled under the "mediaSession" key.
                if (!PlaybackServiceUtil.isManualMode() || ConnectorHelper.isThrottled("mediaSession", 400)) {
                    if (DebugLog.anyLogEnabled) {
                        DebugLog.logDebugPair(tag, "mediaSession isFastEvent return...");
                    }
                    return;
                }
                if (DebugLog.anyLogEnabled) {
                    StringBuilder sb = new StringBuilder();
                    sb.append("KGRemoteControlClient::onReceive():");
                    sb.append("action = [");
                    sb.append(action);
                    sb.append("] ");
                    BaseBundle extras = intent.getExtras();
                    if (extras != null) {
                        sb.append("\nExtras: {");
                        for (String key : extras.keySet()) {
                            sb.append("\n  ");
                            sb.append(key);
                            sb.append(": ");
                            sb.append(extras.get(key));
                        }
                        sb.append("\n}");
                    } else {
                        sb.append("\nNo extras in the intent");
                    }
                    DebugLog.logDebugPair("语音助手", sb.toString());
                }
                // The caller's package name is passed on; doPlay maps two packages to their own
                // change types.
                String packageName = intent.getStringExtra("android.intent.extra.PACKAGE_NAME");
                // Next and previous go to a background task, while toggle, play and pause run on
                // this thread. Pause uses change type 14, and other key codes are ignored.
                switch (keyCode) {
                    case KeyEvent.KEYCODE_MEDIA_NEXT:
                        handleNext(packageName);
                        break;
                    case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
                        handleToggle(packageName);
                        break;
                    case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
                        handlePrevious(packageName);
                        break;
                    case KeyEvent.KEYCODE_MEDIA_PLAY:
                        doPlay(packageName);
                        break;
                    case KeyEvent.KEYCODE_MEDIA_PAUSE:
                        doPause(14, packageName);
                        break;
                }
            }
        }
    };

    /**
     * A single thread, so postUpdate tasks run one at a time in the order they were posted.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * clearAvatarCache calls LyrAvatarOperatorClient.clearAvatar only while this is true, then
     * resets it.
     */
    private boolean avatarCached = false;

    /**
     * The second null check under the class lock stops a second controller from being created when
     * two threads both saw null in getInstance.
     */
    private static synchronized void createInstance() {
        if (instance == null)
            instance = new KGMediaSessionController(AppState.getContext());
    }

    /**
     * Builds one line per row as "[mm:ss.hh]words\r\n" and stops at the shorter of the time and
     * word arrays. Hundredths are (ms % 1000) / 10, zero-padded only while the media browser is
     * active: 65432 ms gives [01:05.43], and 65050 ms gives [01:05.05] with padding or [01:05.5]
     * without. A null input or array returns null, and an exception is reported and also returns
     * null.
     */
    private String formatLyric(LyricData lyricData) {
        if (lyricData == null) {
            return null;
        }
        long time[] = lyricData.getRowBeginTime();
        String[][] lyricWords = lyricData.getWords();
        if (time == null || lyricWords == null) {
            return null;
        }
        String lyric = null;
        try {
            SimpleDateFormat formater = new SimpleDateFormat("mm:ss", Locale.CHINA);
            StringBuilder formatedLyric = new StringBuilder();
            for (int i = 0, j = time.length; (i < j) && (i < lyricWords.length); i++) {
                String ms = "";
                if (BrowserLogger.isMediaBrowserActive()) {
                    ms = String.format(Locale.ENGLISH, "%02d", (time[i] % 1000) / 10);
                } else {
                    ms += (time[i] % 1000) / 10;
                }
                formatedLyric.append("[").append(formater.format(time[i])).append(".").append(ms).append("]");
                String words = joinWords(lyricWords[i]);
                formatedLyric.append(words);
                formatedLyric.append("\r\n");
            }
            lyric = formatedLyric.toString();
        } catch (Exception e) {
            DebugLog.reportException(e);
        }
        return lyric;
    }

    /**
     * The interval comes from the switch config, 1000 ms by default. A throttled toggle is dropped
     * only when not playing, so a toggle while playing still pauses with change type 129.
     */
    private void handleToggle(String packageName) {
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair(this.tag, "FixKeyEvent toggleBtnClick...");
        }
        int mediaEventInterval = SwitchConfig.getInstance().getInt("listen.play.media_event_interval", 1000);
        if (ConnectorHelper.isThrottled("toggleBtnClick", mediaEventInterval) && !PlaybackServiceUtil.isPlayingNow()) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("Mika_MediaSession", "toggleBtnClick return...");
            }
            return;
        }
        if (PlaybackServiceUtil.isPlayingNow()) {
            doPause(129, packageName);
        } else {
            doPlay(packageName);
        }
    }

    /**
     * Skips non-positive ids, an id already pending, and an id whose valid cover is already
     * cached. Otherwise it marks the id as pending under the lock before starting the task, so a
     * second call made at once returns early.
     */
    private void scheduleCoverFallback(final long mixId, final String trackKey) {
        if (mixId <= 0) {
            return;
        }
        synchronized (coverLock) {
            if (coverPendingMixId == mixId) {
                return;
            }
            if (coverMixId == mixId && TextUtils.equals(coverTrackKey, trackKey)
                    && !TextUtils.isEmpty(coverPath) && FileUtil.isFileExist(coverPath)) {
                return;
            }
            coverPendingMixId = mixId;
        }
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // Generation runs on TaskExecutor's thread, off the caller's metadata path.
                    String path = generateSquareCover(mixId);
                    // A missing result is dropped silently; the finally block still clears the
                    // pending mark, so a later getAvatarBitmap can retry.
                    if (TextUtils.isEmpty(path) || !FileUtil.isFileExist(path)) {
                        return;
                    }
                    // The result is dropped if PlaybackServiceUtil.getCurrentMixId() no longer equals
                    // the value the task was scheduled with. It is also dropped if the play url
                    // changed, which prevents a cover being stored against the wrong track. An
                    // empty trackKey skips the url check.
                    if (PlaybackServiceUtil.getCurrentMixId() != mixId) {
                        return;
                    }
                    String currentKey = PlaybackServiceUtil.getCurrentPlayUrl();
                    if (!TextUtils.isEmpty(trackKey) && !TextUtils.equals(trackKey, currentKey)) {
                        return;
                    }
                    // The three fields are written together under the lock, so getCachedCoverPath
                    // never sees a path paired with another track's key.
                    synchronized (coverLock) {
                        coverMixId = mixId;
                        coverTrackKey = trackKey;
                        coverPath = path;
                    }
                    // Redraws with the cover loaded; this pass finds the stored path, so it does
                    // not schedule another task.
                    forceUpdateMetadata(true);
                } catch (Throwable t) {
                    if (DebugLog.anyLogEnabled) {
                        DebugLog.logErrorFormatted("KGRemoteControlClient1", t,
                                "tryScheduleMediaSessionCoverFallback failed, mixId=" + mixId);
                    }
                } finally {
                    // Clears the mark only if it still holds this id, because a later call for
                    // another track may have replaced it while this task ran.
                    synchronized (coverLock) {
                        if (coverPendingMixId == mixId) {
                            coverPendingMixId = -1;
                        }
                    }
                }
            }
        });
    }

    private void handleNext(String packageName) {
        // Runs on TaskExecutor so the receiver thread returns quickly.
        TaskExecutor.getInstance().execute(() -> playNext());
    }

    /**
     * changeType comes from the caller: 14 for a pause key and 129 for a toggle while playing.
     */
    private void doPause(int changeType, String packageName) {
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair(this.tag, "FixKeyEvent doPause...");
        }
        // Pause acts only in manual mode while playing. The priribex path pauses the foreground
        // player instead.
        if (PlaybackServiceUtil.isManualMode() && PlaybackServiceUtil.isPlayingNow()) {
            if (!PlaybackServiceUtil.isPlaybackAvailable() && !PriribexPlayState.isPriribexPending()) {
                PlaybackServiceUtil.pause(changeType);
            } else {
                PlaybackServiceUtil.pausePriribexForeground();
            }
            // After either kind of pause, lyric refreshing is stopped if it is no longer needed.
            LyricController.getInstance().stopRefreshIfNotNeeded();
        } else if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair(this.tag, "isPlaying:" + PlaybackServiceUtil.isPlayingNow());
        }
    }

    /**
     * Acts only in manual mode while not playing. Play is refused with a toast while
     * isPlaybackAvailable is true or a priribex start is pending. The change type depends on the
     * calling package.
     */
    private void doPlay(String packageName) {
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair(this.tag, "FixKeyEvent doPlay...");
        }
        if (PlaybackServiceUtil.isManualMode() && !PlaybackServiceUtil.isPlayingNow()) {
            if (PlaybackServiceUtil.isPlaybackAvailable() || PriribexPlayState.isPriribexPending()) {
                if (PriribexPlayState.isPriribexPending()) {
                    PlaybackServiceUtil.showPriribexNotification(1);
                }
                ToastHelper.makeTextCompat(AppState.getContext(), "鱼声播放中，暂不支持此操作", 0).show();
                return;
            }
            // Default change type 10; two widget or assistant packages get 30 and 31, so the
            // player can tell which one asked.
            int changeType = 10;
            if ("com.vivo.musicwidgetmix".equals(packageName)) {
                changeType = 30;
            } else if ("com.coloros.assistantscreen".equals(packageName)) {
                changeType = 31;
            }
            // With a next song available the player jumps straight to it; the other branches deal
            // with buffering, an empty queue and a play error.
            if (PlaybackServiceUtil.hasNextSong()) {
                PlaybackServiceUtil.jumpToIndex(changeType);
            } else {
                // Remote playback that is buffering shows a no-network toast, except on legacy
                // devices, and returns without starting lyric refresh.
                if (PlaybackServiceUtil.isRemoteAvailable() && PlaybackServiceUtil.isBuffering6()) {
                    if (!SystemUtils.isLegacySpecialDevice(AppState.getContext())) {
                        ToastHelper.makeText(AppState.getContext(), R.string.no_network, 0).show();
                    }
                    return;
                }
                // An empty queue sets play mode 0 and enables fading instead of jumping.
                if (PlaybackServiceUtil.isQueueEmpty()) {
                    PlaybackServiceUtil.setPlayMode3(0);
                    PlaybackServiceUtil.setFadeEnabled(true);
                } else {
                    // Non-empty cached track info means the last play failed; the app is brought
                    // to the front before the jump.
                    if (!TextUtils.isEmpty(KGPlayerManager.getInstance().getCachedTrackInfo())) {
                        if (DebugLog.anyLogEnabled) {
                            DebugLog.logErrorPair("PlayErrorPause", "KGRemoteControlClient Play error and jump main page");
                        }
                        SystemUtils.launchKGApp(context);
                    }
                    PlaybackServiceUtil.jumpToIndex(changeType);
                }
            }
            // Reached after each path that did not return, so lyric refresh starts only when play
            // was attempted.
            LyricController.getInstance().handleStartRefresh();
        }
    }

    private void handlePrevious(String packageName) {
        TaskExecutor.getInstance().execute(() -> playPrevious());
    }

    /**
     * Types: 1 reloads the lyric; 3 and 5 clear the avatar cache; 4, 6 and 8 refresh metadata; 7
     * toggles the favourite flag; 2 refreshes the playback state; any other value does nothing.
     * Everything runs on the single-thread executor, not on the caller's thread.
     */
    public void postUpdate(final int type) {
        if (DebugLog.anyLogEnabled) {
            DebugLog.logInfoAndFile("KGRemoteControlClient1", "postAUpdate: " + type);
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                switch (type) {
                    case 1:
                        setLyric(true);
                        break;
                    case 3:
                    case 5:
                        clearAvatarCache();
                        break;
                    case 4:
                        refreshMetadataOnPlay();
                        break;
                    case 6:
                        refreshMetadataOnCover();
                        break;
                    case 7:
                        // The flag is true only for the length of this refresh, so buildMetadata
                        // inverts isFav once instead of querying it, and later refreshes query
                        // again.
                        favUpdatePending = true;
                        forceUpdateMetadata(true);
                        favUpdatePending = false;
                        break;
                    case 8:
                        refreshMetadataOnUpdate();
                        break;
                    case 2:
                        refreshPlaybackState();
                        break;
                }
            }
        });
    }

    /**
     * Acts only in the master process; exceptions from the update are reported and not rethrown.
     */
    public synchronized void sendMediaSessionInfo(final int associatedPlayerType, final int sessionId, final int sessionPlayStatus) {
        if (DebugLog.anyLogEnabled) {
            DebugLog.logErrorPair("KGRemoteControlClient1", "sendMediaSessionInfo:" + sessionPlayStatus);
        }
        if (AppState.isMasterProcess()) {
            try {
                updateMediaSession(associatedPlayerType, sessionId, sessionPlayStatus);
            } catch (Exception e) {
                DebugLog.reportException(e);
            }
        }
    }

    /**
     * Last session status pushed through updatePlaybackState: 3 playing, 2 paused, 6 FM.
     * buildMetadata reads it to drive its polling counter.
     */
    int playStatus = 0;

    /**
     * Radio uses radioPlayerType, and when paused with shuffle or FM mode on it reports 3 instead
     * of 2. Example: paused radio with shuffle on gives type radioPlayerType and status 3. The
     * metadata refresh sits outside the try, so it runs even when the state update throws.
     */
    public void refreshPlaybackState() {
        try {
            int type = playerType;
            int pausedStatus = 2;
            if (PlaybackFacade.isRadioActive()) {
                type = radioPlayerType;
                if (PlaybackFacade.isShuffleOn() || PlaybackServiceUtil.isFmMode()) {
                    pausedStatus = 3;
                }
            }
            int status = PlaybackServiceUtil.isPlayingNow() ? 3 : PlaybackServiceUtil.isFmMode() ? 6 : pausedStatus;
            updatePlaybackState(type, status);
        } catch (Exception e) {
            e.printStackTrace();
        }
        forceUpdateMetadata(true);
    }

    /**
     * Last player type and session id seen by updateMediaSession, both -1 before the first call.
     */
    private int currentPlayerType = -1;
    private int currentSessionId = -1;
    /**
     * Set once a pushed map carried KEY_LYRIC; cleared by forceUpdateMetadata and whenever the
     * session changes.
     */
    private volatile boolean lyricSet = false;
    /**
     * True when the last pushed duration was 0; it makes repeated updateMediaSession calls refresh
     * the metadata again.
     */
    private volatile boolean durationUnknown = false;

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    public synchronized void setLyric(boolean localPlayerType) {
        if (DebugLog.anyLogEnabled) {
            DebugLog.logInfoAndFile(tag, "setLyric: setLyric = " + lyricSet);
        }
        BrowserLogger.logDebug("lyric--setLyric");
        if (lyricSet && localPlayerType) {
            forceUpdateMetadata(true);
            return;
        }
        if (LockScreenSupport.isMiuiLockScreenEnabled() || BrowserLogger.isMediaBrowserActive()) {
            String lyricKey = GlobalVariableAccess.getInstance().getString(207);
            if (lyricKey != null) {
                String song = PlaybackServiceUtil.getCurrentSongInfo();
                if (!TextUtils.equals(song, lyricKey)) {
                    return;
                }
            }
            LyricData lyricData = GlobalVariableAccess.getInstance().getLyricData(41);
            String songKey = GlobalVariableAccess.getInstance().getString(207);
            String formatedLyric = formatLyric(lyricData);
            if (!TextUtils.isEmpty(formatedLyric)) {
                lyricText = formatedLyric;
                lyricTrack = songKey;
                if (localPlayerType) {
                    forceUpdateMetadata(true);
                }
            }
        }
    }

    /**
     * Safe to call when no loop is running, because it acts only on a live subscription.
     */
    public void stopLoopRefreshMetaData() {
        if (loopSubscription != null && !loopSubscription.isUnsubscribed()) {
            loopSubscription.unsubscribe();
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("KGMediaSession", "stopLoopRefreshMetaData...");
            }
        }
    }

    /**
     * Unregisters only in the master process; failures are reported.
     */
    public void unregisterReceiver() {
        try {
            if (AppState.isMasterProcess()) {
                BroadcastUtils.unregisterReceiver(mediaButtonReceiver);
            }
        } catch (Throwable t) {
            DebugLog.reportException(t);
        }
    }

    /**
     * Position is read only for the local player type and is 0 otherwise. The status is stored
     * before MediaSessionHelper is called, so metadata built right afterwards sees it.
     */
    public void updatePlaybackState(int associatedPlayerType, int sessionPlayStatus) {
        long position = associatedPlayerType == playerType ? PlaybackServiceUtil.getPosition(false) : 0;
        this.playStatus = sessionPlayStatus;
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("KGMediaSession", "updataMediaSessionPlaybackState :" + sessionPlayStatus);
        }
        MediaSessionHelper.getInstance().updatePlaybackState(sessionPlayStatus, position);
    }

    /**
     * Refreshes with a new cover load, so getAvatarBitmap runs again after the avatar is cleared;
     * any throwable is reported with a fixed "err" message.
     */
    public void clearAvatarCache() {
        try {
            if (avatarCached) {
                LyrAvatarOperatorClient.clearAvatar();
                avatarCached = false;
            }
            forceUpdateMetadata(true);
        } catch (Throwable t) {
            ErrorReporter.report("err");
        }
    }

    /**
     * These four wrappers all refresh with a cover load; postUpdate and the receiver choose among
     * them by event.
     */
    public void refreshMetadata() {
        forceUpdateMetadata(true);
    }

    private void refreshMetadataOnPlay() {
        forceUpdateMetadata(true);
    }

    private void refreshMetadataOnCover() {
        forceUpdateMetadata(true);
    }

    private void refreshMetadataOnUpdate() {
        forceUpdateMetadata(true);
    }

    /**
     * Adds the lyric entries, records lyricSet and builds the full map. It then pushes the map to
     * MediaSessionHelper and, with Bluetooth connected, sends a metachanged broadcast carrying
     * artist, track, album and duration. Synchronized with buildMetadata and setLyric, so only one
     * push runs at a time.
     */
    private synchronized void pushMetadata(HashMap<Integer, Object> metadata) {
        if (DebugLog.anyLogEnabled) {
            DebugLog.logInfoAndFile("KGRemoteControlClient1", "mikaNotify updateMediaSessionMetadata:  setLyric = " + lyricSet + ", prevLyricStr = " + ((lyricText == null) ? "null" : "notNull"));
        }
        // Skips the whole update when notifications cannot be shown and the config allows skipping
        // "updateMetadata".
        if (!KGPlayerManager.getInstance().canShowNotification() && PlayConfigUtil.instance.isSafeAllowed("updateMetadata")) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logErrorPair("mikaNotify", "updateMediaSessionMetadata return");
            }
            return;
        }
        // With the lock-screen lyric feature on, the cached lyric is added only if the caller has
        // not supplied one.
        if (LockScreenSupport.isMiuiLockScreenEnabled() && lyricText != null) {
            if (metadata == null) {
                metadata = new HashMap<>();
                metadata.put(MediaControlBase.KEY_LYRIC, lyricText);
            } else if (!metadata.containsKey(MediaControlBase.KEY_LYRIC)) {
                metadata.put(MediaControlBase.KEY_LYRIC, lyricText);
            }
        }
        // With either of these checks true, KEY_LYRIC is overwritten with lyricText even when it
        // is null or the caller supplied one.
        if ((ScreenLyricSupport.isHisense() || CommonEnvManager.isSplashAdShown()) && metadata != null) {
            metadata.put(MediaControlBase.KEY_LYRIC, lyricText);
        }
        if (metadata != null && metadata.containsKey(MediaControlBase.KEY_LYRIC)) {
            lyricSet = true;
            if (DebugLog.anyLogEnabled) {
                DebugLog.logInfoAndFile(tag, "updateMediaSessionMetadata update MIUI_Lyric");
            }
        }
        HashMap<Integer, Object> metadataPar = buildMetadata(metadata);
        if (metadataPar != null && metadataPar.size() > 0) {
            MediaSessionHelper.getInstance().updateMetadata(metadataPar);
            // buildMetadata stores KEY_DURATION as a boxed long, so the cast reads back what was
            // just pushed; 0 marks the duration as unknown for updateMediaSession.
            durationUnknown = ((Long) metadataPar.get(MediaControlBase.KEY_DURATION)).longValue() == 0;
            // Sends the same title, artist, album and duration as a global metachanged broadcast
            // for Bluetooth receivers; a send failure is only reported.
            if (CommonEnvManager.isBluetoothConnected()) {
                Intent bluetoothIntent = new Intent("com.android.music.metachanged");
                bluetoothIntent.putExtra("artist", (String) metadataPar.get(MediaControlBase.KEY_ARTIST));
                bluetoothIntent.putExtra("track", (String) metadataPar.get(MediaControlBase.KEY_TITLE));
                bluetoothIntent.putExtra("album", (String) metadataPar.get(MediaControlBase.KEY_ALBUM));
                bluetoothIntent.putExtra("duration", (Long) metadataPar.get(MediaControlBase.KEY_DURATION));
                try {
                    BroadcastUtils.sendGlobalBroadcast(bluetoothIntent);
                } catch (Exception e) {
                    DebugLog.reportException(e);
                }
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logInfoAndFile("KGRemoteControlClient1mikaNotify", "sendMediaSessionInfo Broadcast");
                }
            }
        }
    }

    /**
     * Always pushes the playback state first. A new player type or session id resets all lyric
     * state and refreshes; for the same session it refreshes only for the lock-screen feature on
     * the local player, an unknown duration, or A2DP audio being on.
     */
    private synchronized void updateMediaSession(int associatedPlayerType, int sessionId, int sessionPlayStatus) {
        if (DebugLog.anyLogEnabled) {
            DebugLog.logInfoAndFile(tag, "mikaNotify updaterMediaSession: playerType = " + associatedPlayerType + ", sessionPlayStatus = " + sessionPlayStatus);
        }
        updatePlaybackState(associatedPlayerType, sessionPlayStatus);
        if (currentPlayerType != associatedPlayerType || (currentPlayerType == associatedPlayerType && currentSessionId != sessionId)) {
            currentPlayerType = associatedPlayerType;
            currentSessionId = sessionId;
            lyricSet = false;
            lyricText = null;
            lyricTrack = null;
            if (DebugLog.anyLogEnabled) {
                DebugLog.logInfoAndFile(tag, "update Token...");
            }
            forceUpdateMetadata(true);
        } else {
            if ((LockScreenSupport.isMiuiLockScreenEnabled() && associatedPlayerType == playerType) || durationUnknown || ((AudioManager) AppState.getContext().getSystemService(Context.AUDIO_SERVICE)).isBluetoothA2dpOn()) {
                forceUpdateMetadata(true);
            }
        }
    }

    /**
     * First tick after 800 ms, then every 500 ms, on the io scheduler; each tick runs
     * forceLoopRefresh until buildMetadata stops the loop or stopLoopRefreshMetaData is called.
     */
    public void startLoopRefreshMetaData() {
        loopSubscription = Observable.interval(800, 500, TimeUnit.MILLISECONDS)
                .observeOn(Schedulers.io())
                .subscribe(aLong -> forceLoopRefresh(aLong),
                        Logs -> KGMediaSessionController.logError(Logs));
    }

    /**
     * Clears lyricSet so that setLyric reloads instead of returning early. With loadAvatar it adds
     * the cover bitmap, which may be the default icon and may start cover generation. The cached
     * lyric is attached only while it matches the current song.
     */
    public void forceUpdateMetadata(boolean loadAvatar) {
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("KGMediaSession", "forceUpdateMediaSessionMetadata...");
        }
        lyricSet = false;
        HashMap<Integer, Object> deviceMetadata = new HashMap<>();
        if (loadAvatar) {
            deviceMetadata.put(MediaControlBase.KEY_ALBUM_ART, getAvatarBitmap());
        }
        if (lyricText != null) {
            String lyricSring = PlaybackServiceUtil.getCurrentSongInfo();
            // Example: the lyric was cached for song A and song B is now playing, so
            // setLyric(false) tries to load B's lyric; if that fails, the stale text is left out
            // by the check below.
            if (!TextUtils.equals(lyricSring, lyricTrack)) {
                setLyric(false);
            }
            if (lyricText != null && TextUtils.equals(lyricSring, lyricTrack)) {
                deviceMetadata.put(MediaControlBase.KEY_LYRIC, lyricText);
            }
        }
        pushMetadata(deviceMetadata);
    }
}
