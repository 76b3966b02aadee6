/*
 * Builds, posts, refreshes and cancels the single ongoing playback notification (id 99), and keeps
 * it in step with broadcasts about play state, lyrics and favourites. Broadcasts and public entry
 * points fill the track fields (album, singer, track, hash, mixId, favorite, avatar), then call
 * scheduleNotification, which posts a delayed MSG_SHOW_NOTIFICATION to a main-looper handler. The
 * handler builds the content through the static callback, checks the result, and either calls
 * startForeground on a registered Service or posts through NotificationManager. The favourite
 * state is loaded off the main thread through an RxJava stream, and a missing song cover is filled
 * from a generated square cover. Each refresh rebuilds the base notification field before
 * scheduling, and the last shown notification is cached for getCurrentNotification.
 */
package com.zaltatro.framework.service.operator;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ServiceInfo;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.text.TextUtils;
import android.widget.RemoteViews;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;

import ads.StickAdManager;

import app.context2.AppState;
import app.context2.StartupMonitor;

import app.broadcast.BroadcastUtils;

import app.degrade.PlayConfigUtil;

import app.priribex.playback.PriribexPlayState;

import service.ServiceLocator;

import app.mediasession.KGMediaSessionController;
import app.mediasession.MediaSessionHelper2;
import app.mediasession.NotifyImageCache;

import app.misc2.NotificationChannelHelper;
import notify.NotifyBlocker;

import app.radio.playback.PlaybackFacade;

import app.playerbar.ChargePlayerBarUtils;

import app.radio.RadioUtils;

import plugin2.ReflectionUtils;

import remoteconnect.MissingCurrentException;

import app.splash2.SplashActivityResolver;

import app.user.CommonEnvManager;

import com.zaltatro.android.app.player.utils.SingerNameHelper;
import com.zaltatro.android.common.entity.SongFavStatus;
import com.zaltatro.common.R;
import com.zaltatro.common.constant.KGIntent;
import com.zaltatro.common.entity.KGNotificationInfo;
import com.zaltatro.common.exceptionreport.ERM;
import com.zaltatro.common.module.fm.model.RadioEntry;
import com.zaltatro.common.notification.IKGNotification;
import com.zaltatro.common.setting.CommonSettingPrefs;
import com.zaltatro.common.setting.DefaultPrefs;
import com.zaltatro.common.utils.CloudUtil;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.LooperUtils;
import com.zaltatro.common.utils.MyFavUtils;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.framework.common.utils.stacktrace.SafeHandler;
import com.zaltatro.framework.database.utils.MusicInfo;
import com.zaltatro.framework.service.CommandIntentAcceptor;
import com.zaltatro.framework.service.KGPlayerManager;
import com.zaltatro.framework.service.entity.KGTalleRel;
import com.zaltatro.framework.service.ipc.iservice.lyravataropr.LyrAvatarOperatorClient;
import com.zaltatro.framework.service.ipc.iservice.player.playcontrol.PlayControlHelper;
import com.zaltatro.framework.service.ipc.iservice.sands.ISand;
import com.zaltatro.framework.service.ipc.iservice.sands.SandsDispatcher;
import com.zaltatro.framework.service.util.PlaybackServiceUtil;
import com.zaltatro.framework.service.util.PlayerLogger;
import com.zaltatro.framework.setting.operator.SettingPrefs;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import com.norratra.cylevel.player.api.IPlayerFeature;

import rx.Observable;
import rx.Subscriber;
import rx.schedulers.Schedulers;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.TimeUnit;

/**
 * 通知相关操作类
 */
public class KGNotificationOperation extends IKGNotification.NotificationBase {

    /**
     * Message sent by scheduleNotification; arg1 carries the fromAsync flag (1 or 0), arg2 the
     * notify mode, and obj is non-null so the handler rebuilds the content.
     */
    private final static int MSG_SHOW_NOTIFICATION = 1;

    /**
     * Message that drops the cached notification and removes it, either by stopping foreground
     * services or by cancelling id 99.
     */
    private final static int MSG_CANCEL_NOTIFICATION = 2;

    /**
     * Message posted by resetNotification after a device-dependent delay; it re-runs
     * showNotification2 in mode 2 when the disabled flag is set, else in mode 1.
     */
    private final static int MSG_RESET_NOTIFICATION = 3;

    /**
     * Works out to 2 + 2 = 4, which keeps it distinct from the three other message codes; it
     * triggers showNotification2(2, 1).
     */
    private final static int MSG_FM_NOTIFICATION = MSG_CANCEL_NOTIFICATION + 2;

    /**
     * MixIds whose square-cover fallback is running, so only one generation runs per id. It is a
     * synchronized set because entries are added on the main thread and removed from io-scheduler
     * callbacks as well as from the handler.
     */
    private final Set<Long> pendingMixIds = Collections.synchronizedSet(new HashSet<>());

    /**
     * Shared by every instance; all content building goes through it, and when it is null no
     * RemoteViews or media notification are produced.
     */
    private static KGNotificationOperationInterface callback;
    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built instance.
     */
    private static volatile KGNotificationOperation sInstance = null;
    /**
     * Records the mode passed to the last buildNotificationContent call.
     */
    private static int notifyMode;

    /**
     * Supplies the visual parts of the notification; this class only gathers the track data and
     * posts the result.
     */
    public interface KGNotificationOperationInterface {
        /**
         * Read together with isSameAvatar by showNotificationWithAvatar to skip a rebuild when the
         * same avatar is already on screen.
         */
        public boolean isShowingNotification();

        public boolean isSameAvatar(String avatar);

        /**
         * 设置当前 Notification 的 Remote Views
         */
        public RemoteViews[] createRemoteViews(int notifyMode,
                                               String avatarPath,
                                               Bitmap avatarBmp,
                                               String albumName, String songName, String trackName, String hash, Boolean isFav);

        /**
         * 构造自定义的 Notification
         */
        public Notification createNotification(int notifyMode,
                                               String avatarPath,
                                               Bitmap avatarBmp,
                                               String albumName, String songName, String trackName, String hash, Boolean isFav);

        /**
         * Called with false before each content build and after cancel and reset messages are
         * handled.
         */
        public void setBusy(final boolean b);
    }

    /**
     * Prepares the launcher intent shared by every PendingIntent built in the handler; the handler
     * later adds key_is_media_notification to the same Intent object.
     */
    private KGNotificationOperation(final Context context) {
        this.context = context;
        launchIntent = new Intent(Intent.ACTION_MAIN);
        launchIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        try {
            // If resolving the splash class throws, the catch below only reports it, and
            // launchIntent keeps its action and category with no component or flags.
            final ComponentName launchName = new ComponentName(context,
                    SplashActivityResolver.getSplashClassName());
            launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            launchIntent.setComponent(launchName);
            launchIntent.putExtra("key_from_notification", true);
        } catch (Exception e) {
            DebugLog.reportException(e);
        }
    }

    /**
     * A proxy result that reports isSupported replaces the singleton; otherwise the instance is
     * created once from the application context returned by AppState.getContext().
     */
    public static KGNotificationOperation getInstance() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 347157912133156L);
            if (result.isSupported) {
                return (KGNotificationOperation) result.result;
            }
        }

        if (sInstance == null) {
            synchronized (KGNotificationOperation.class) {
                if (sInstance == null) {
                    sInstance = new KGNotificationOperation(AppState.getContext());
                }
            }
        }
        return sInstance;
    }


    /**
     * Runs on the main looper, so every show and cancel step and all the fields it reads are
     * handled in the order the messages arrive.
     */
    private Handler handler = new SafeHandler(LooperUtils.getMainLooper()) {

        // Dispatches the four message codes; only MSG_SHOW_NOTIFICATION builds and posts a
        // notification, and it returns early at each validation step without posting anything.
        @TargetApi(21)
        @Override
        public void handleMessage(final Message msg) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logInfoWithStack("showNotification", "handleMessage:msg.what=" + msg.what);
            }
            switch (msg.what) {
                case MSG_SHOW_NOTIFICATION:
                    if (DebugLog.anyLogEnabled) {
                        DebugLog.logInfoWithStack("jamesNotify", "MSG_SHOW_NOTIFICTION");
                    }

                    // Marks the player bar as not closed before the show proceeds;
                    // clearNotifications passes true for the opposite state.
                    ChargePlayerBarUtils.updatePlayerBarClosed(handler, false);

                    // Proceeds when the player manager allows a notification, or when the
                    // ShowMsgNotify config is not allowed, which turns this gate off.
                    if (KGPlayerManager.getInstance().canShowNotification()
                            || !PlayConfigUtil.instance.isSafeAllowed("ShowMsgNotify")) {

                        // obj is always the Integer 0 from scheduleNotification, so shows that
                        // come from scheduling rebuild the content; arg1 == 1 means the request
                        // came from a favourite reload.
                        if (msg.obj != null) {
                            buildNotificationContent(msg.arg1 == 1, msg.arg2);
                        }

                        Notification notification;

                        // The media path and the custom RemoteViews path keep separate
                        // Notification objects; the setting that picks between them is cached by
                        // useMediaNotification.
                        if (useMediaNotification()) {
                            notification = mediaNotification;
                        } else {
                            notification = KGNotificationOperation.this.
                                    notification;
                        }


                        // Falls back to an empty notification on the kg_play channel so the flag
                        // and intent steps below never act on null.
                        if (notification == null) {
                            notification = new NotificationCompat.Builder(context,
                                    "kg_play")
                                    .build();
                        }
                        // Ongoing keeps the notification from being swiped away while it stands
                        // for playback or a foreground service.
                        notification.flags = notification.flags | Notification.FLAG_ONGOING_EVENT;

                        if (SystemUtils.getSdkVersion() >= Build.VERSION_CODES.LOLLIPOP) {
                            notification.visibility = Notification.VISIBILITY_PUBLIC;
                        }

                        // The small icon is checked right after it is set: a drawable that does
                        // not resolve or throws is reported, and nothing is posted.
                        notification.icon = R.drawable.tt_noti_small_logo;
                        try {
                            if (context.getResources().getDrawable(notification.icon) == null) {
                                ERM.getInstance().report(11305089, 1,
                                        "drawable null context:" + context);
                                return;
                            }
                        } catch (Throwable e) {
                            DebugLog.reportException(e);
                            ERM.getInstance().reportException(11305089, e);
                            return;
                        }
                        // Only custom notifications carry the album ticker and the RemoteViews
                        // built by buildCommonNotification; media notifications keep what the
                        // callback built.
                        if (!useMediaNotification()) {
                            notification.tickerText = albumName;
                            notification.contentView = contentView;
                        }
                        // Request code 0, the same intent and FLAG_UPDATE_CURRENT together mean
                        // the existing PendingIntent is reused with its extras replaced, so this
                        // flag is current on each show; FLAG_IMMUTABLE stops receivers from
                        // altering it.
                        launchIntent.putExtra("key_is_media_notification", useMediaNotification());
                        try {
                            notification.contentIntent = PendingIntent.getActivity(context, 0,
                                    launchIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                        } catch (SecurityException se) {
                            DebugLog.reportException(se);
                            ERM.getInstance().reportException(11305089, se);
                        }

                        // A custom notification without a content view is reported and dropped
                        // here, before it can reach startForeground.
                        if (!useMediaNotification() && notification.contentView == null) {
                            if (DebugLog.anyLogEnabled) {
                                DebugLog.logDebugPair("jamesNotify", "Bad notification for startForeground: " + new IllegalArgumentException("contentView required: " + " contentView is null"));
                            }
                            ERM.getInstance().report(11305089, 2, "contentView is null isMediaNotify:" + useMediaNotification());
                            return;
                        }

                        // Both kinds need a content intent; it stays null only when the
                        // SecurityException above was caught.
                        if (notification.contentIntent == null) {
                            if (DebugLog.anyLogEnabled) {
                                DebugLog.logDebugPair("jamesNotify", "Bad notification for startForeground: " + new IllegalArgumentException("contentIntent required: " + " contentIntent is null"));
                            }
                            ERM.getInstance().report(11305089, 2, "contentIntent is null isMediaNotify:" + useMediaNotification());
                            return;
                        }

                        try {
                            // Cached before posting, so getCurrentNotification and
                            // showStatusBarLyric see this notification even if posting throws.
                            currentNotification = notification; //使用 currentNotification 缓存当前 Notification
                            // Once promoteToForeground has stored a service, each show goes
                            // through startForeground with id 99; before that it is posted through
                            // NotificationManager under the same id.
                            if (foregroundService != null) {
                                startForegroundInternal(foregroundService, notification);
                            } else {
                                postNotification(notification);
                            }
                        } catch (Throwable e) {
                            DebugLog.reportException(e);
                            ERM.getInstance().reportException(11305089, e);
                        }

                    } else {
                        PlayerLogger.logDebug("jamesNotify", "showNotification return362 doMsgShowNotification");
                    }
                    break;

                case MSG_CANCEL_NOTIFICATION:
                    // Only the cache is dropped; the built notification fields stay so a later
                    // show can reuse them.
                    currentNotification = null; //只需要重置这个 Notification 的缓存即可
                    // stopForegroundServices returns false when no service is tracked, and then
                    // the notification is cancelled directly by id 99.
                    if (!stopForegroundServices()) {
                        getNotificationManager().cancel(99);
                    }

                    if (callback != null) {
                        callback.setBusy(false);
                    }

                    break;
                case MSG_RESET_NOTIFICATION:
                    if (DebugLog.anyLogEnabled) {
                        DebugLog.logErrorPair("jamesNotify", "MSG_RESET_NOTIFICTION...");
                    }
                    // showNow 2 is the value the refresh helpers use when nothing is playing.
                    showNotification2(SettingPrefs.getInstance().isDisabledFlag() ? 2 : 1, 2);
                    if (callback != null) {
                        callback.setBusy(false);
                    }
                    break;
                case MSG_FM_NOTIFICATION:
                    // Mode 2 is the radio path: showNotification2 loads the current radio's image
                    // and favourite state.
                    showNotification2(2, 1);
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * Handles every action added in registerReceiver; each branch turns the broadcast into a show,
     * schedule or refresh call.
     */
    private BroadcastReceiver actionReceiver = new BroadcastReceiver() {
        // Used for the delayed second refresh on the device families picked by isMiuiUi or
        // isOppoFamilyDevice.
        private void refreshAfterDelay() {
            if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 347535869260836L).isSupported) {
                return;
            }
            refreshNotificationSync();
        }

        @Override
        public void onReceive(final Context context, final Intent intent) {
            if (SwordSwitches.switches4 != null && SwordProxy.proxy2Arg(context, intent, this, 347531574293539L).isSupported) {
                return;
            }

            // The action is handed to the media session controller before anything else, and the
            // lyric branch below sets it back to null.
            final String action = intent.getAction();
            if (action != null) {
                KGMediaSessionController.getInstance().refreshAction = action;
            }
            if (DebugLog.anyLogEnabled) {
                DebugLog.logInfoFormat("jamesNotify_KGMediaSession", "isPlaying: %s, onReceive: ", PlaybackServiceUtil.isPlayingNow(), action);
            }
            // While radio is active, only KG_ACTION_COLLECT_DATA refreshes the notification; every
            // other action is ignored here.
            if (PlaybackFacade.isRadioActive()) {
                if ("KG_ACTION_COLLECT_DATA".equals(action)) {
                    refreshNotificationSync();
                }
                return;
            }

            if ("com.zaltatro.android.music.playstatechanged".equals(action) ||
                    "com.zaltatro.android.music.ad_jump_status_changed".equals(action) ||
                    "com.zaltatro.android.music.special_radio_jump_status_changed".equals(action)
            ) {
                // Passes showNow 1 while playing and 2 when paused or stopped, always in song mode
                // 1.
                if (PlaybackServiceUtil.isPlayingNow()) {
                    showNotification2(1, 1);
                } else {
                    showNotification2(1, 2);
                }

            } else if ("com.zaltatro.android.music.playmodechanged".equals(action)) {
                // In repeat-one mode a play-mode change is not rescheduled; in other modes it is
                // scheduled with the short 200 ms delay.
                if (!PlaybackServiceUtil.isRepeatOne()) {
                    scheduleNotification(false, 1, true);
                }

            } else if ("com_zaltatro_android_switch_statusbar_lyric_status".equals(action) ||
                    "com_zaltatro_android_switch_lyric_status".equals(action) ||
                    "com.zaltatro.android.music.minilyricchanged".equals(action) ||
                    "com.zaltatro.android.minilyric.lock_state_changed".equals(action)
            ) {
                // Lyric toggles clear the stored refresh action before scheduling with the 500 ms
                // delay, then send the lyric event to the media session.
                KGMediaSessionController.getInstance().refreshAction = null;
                if (PlaybackFacade.isRadioActive()) {
                    scheduleNotification(false, 2, false);
                } else {
                    scheduleNotification(false, 1, false);
                    MediaSessionHelper2.sendLyricEvent();
                    // The status bar lyric switch also gets an immediate refresh through
                    // refreshNotificationSync, on top of the delayed one scheduled above.
                    if ("com_zaltatro_android_switch_statusbar_lyric_status".equals(action)) {
                        refreshNotificationSync();
                    }
                }


            } else if ("com.zaltatro.android.app_start".equals(action)) {
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logInfo("com.zaltatro.android.app_start");
                }
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logInfoWithStack("showNotification", PlaybackServiceUtil.isPlayingNow() + ".ACTION_APP_START");
                }
                refreshNotificationNow();

            } else if ("com.zaltatro.android.update_fav_state_right_now".equals(action)) {
                // Toggles the cached flag instead of querying it; refreshNotificationAsync then
                // schedules with fromAsync true, so the toggled value is shown and not reset to
                // false.
                favorite = !favorite;
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logErrorPair("jamesNotify4", "!!! update_fav_state_right_now mIsFav:" + favorite);
                }
                refreshNotificationAsync();

            } else if ("com.zaltatro.android.update_fav_btn_state".equals(action)
                    || "android.intent.action.cloudmusic.fail.song.outofspace".equals(action)
                    || "android.intent.action.cloudmusic.fail.fav.outofspace".equals(action)
                    || "com.zaltatro.android.cloud_music_delete_success".equals(action)
                    || "com.zaltatro.android.update_notification".equals(action)
                    || "KG_ACTION_COLLECT_DATA".equals(action)
                    || "com.zaltatro.android.wallpaper_destroy".equals(action)
                    || "com.zaltatro.android.wallpaper_create".equals(action)
            ) {
                // Clearing the cache makes the next useMediaNotification call read the
                // media-or-custom choice again.
                if ("com.zaltatro.android.update_notification".equals(action)) {
                    mediaNotifyCache = null;//清理缓存的值
                }
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logErrorPair("jamesNotify4", "refreshNotificationSample!!! " + action);
                }
                refreshNotificationSync();
                // On the device families picked by isMiuiUi or isOppoFamilyDevice, a second sync
                // refresh runs 500 ms later.
                if (handler != null && (SystemUtils.isMiuiUi() || SystemUtils.isOppoFamilyDevice())) {
                    handler.postDelayed(() -> refreshAfterDelay(), 500L);
                }

            } else if ("com.zaltatro.android.user_info_changed".equals(action)) {
                refreshNotificationSync();

            } else if ("com.zaltatro.android.update_meizu_lyric".equals(action)) {
                // Forwards the lyric intent to showStatusBarLyric, which acts only when the intent
                // is marked as coming from the status bar lyric.
                showStatusBarLyric(intent);
            }
        }
    };

    /**
     * Looked up on each call; a proxy result that reports isSupported replaces the system service.
     */
    private NotificationManager getNotificationManager() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 347192271872036L);
            if (result.isSupported) {
                return (NotificationManager) result.result;
            }
        }

        return (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
    }

    private String albumName = null; //专辑名
    private String singerName = null; //艺人名
    private String trackName = null; //歌名



    /**
     * Extra id of the current song, read together with hash and mixId to match favourite results.
     */
    private String extraId;
    private String hash;
    /**
     * Current song id, set in scheduleNotification and zeroed in radio mode; refresh code compares
     * it with the player's id to see whether the song changed.
     */
    private long mixId;
    /**
     * Reset to false on each non-async song schedule until the favourite query returns; in radio
     * mode it comes from RadioUtils.
     */
    private boolean favorite; // 是否是喜欢


    /**
     * Empty or null means no cover; it is cleared when the song changes and may be filled later by
     * the square-cover fallback.
     */
    private String avatarPath = null; //头像URL
    //电台Icon
    private Bitmap avatarBitmap;

    /**
     * Built only on the media path, by buildMediaNotification through the callback.
     */
    private Notification mediaNotification;
    /**
     * Rebuilt as a fresh ongoing notification by each refresh entry point before scheduling;
     * buildCommonNotification writes into it, so it has to be non-null by then.
     */
    private Notification notification = null;
    private Notification currentNotification = null; //当前已经显示出来的 Notification

    /**
     * Guards foregroundServices, which startForegroundInternal and stopForegroundServices can
     * reach from different threads.
     */
    private final Object lock = new Object();

    /**
     * Weak-keyed set created lazily, so services that are garbage-collected drop out without being
     * removed explicitly.
     */
    private Set<Service> foregroundServices = null;

    /**
     * Set only by promoteToForeground; while it is non-null, shows use startForeground and not
     * NotificationManager.notify.
     */
    private Service foregroundService = null;
    private Context context = null;
    /**
     * Null means the choice has not been worked out yet; see useMediaNotification.
     */
    private Boolean mediaNotifyCache = null;

    private final int shortDelayMs = 200;
    private final int longDelayMs = 500;

    private RemoteViews contentView = null;
    private RemoteViews bigContentView = null;

    /**
     * Emitter of the favourite stream, captured on its first subscription; later queries push into
     * it instead of building a new stream.
     */
    private Subscriber<? super SongFavStatus> favStatusSubscriber;

    /**
     * Built in the constructor and reused; the handler changes one extra on it before wrapping it
     * in a PendingIntent.
     */
    private Intent launchIntent = null;

    /**
     * 异步请求收藏状态
     */
    private void asyncUploadFavStatus() {
        // With the CacheFav config allowed, the emitted status is a placeholder with isFav false,
        // and onFavStatusLoaded reads the real value itself; otherwise the accessor reads it
        // before emitting.
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 347303941023270L).isSupported) {
            return;
        }
        boolean cacheFav = PlayConfigUtil.instance.isSafeAllowed("CacheFav");//缓存数据
        // The first call builds the stream; throttleWithTimeout(100 ms) emits only after 100 ms
        // pass with no newer status, so quick song changes result in one favourite update.
        if (favStatusSubscriber == null) {
            Observable.<SongFavStatus>create(emitter -> subscribeFavStatus(cacheFav, emitter))
                    .throttleWithTimeout(100L, TimeUnit.MILLISECONDS)
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.io())
                    .subscribe(favStatus -> onFavStatusLoaded(cacheFav, favStatus), KGNotificationOperation::logError);
        } else {
            // Later calls push a status for the current hash, mixId and extraId into the existing
            // emitter on the caller's thread; the throttle then drops superseded ones.
            SongFavStatus favStatus = new SongFavStatus(mixId, hash, false, extraId);
            if (!cacheFav) {
                // A null hash is sent as an empty string so the accessor always receives a
                // non-null hash.
                favStatus = FavStatusAccessor.create().getFavStatus(hash != null ? hash : "", mixId);
            }
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("jamesNotify4", "asyncUploadFavStatus start1...isFav:" + favStatus.isFav());
            }
            favStatusSubscriber.onNext(favStatus);
        }
    }

    /**
     * 构建媒体样式的通知
     */
    private synchronized void buildMediaNotification(int notifyMode) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(notifyMode, this, 347248106447905L).isSupported) {
            return;
        }
        // With no callback, mediaNotification keeps whatever an earlier build left in it.
        if (null != callback) {
            mediaNotification = callback.createNotification(notifyMode, avatarPath, avatarBitmap, albumName, singerName, trackName, hash, favorite);
        }

    }

    /**
     * 构建普通&大屏样式的通知
     */
    private synchronized void buildCommonNotification(int notifyMode) {
        // Synchronized like buildMediaNotification, so the two builders never run at the same time
        // on one instance.
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(notifyMode, this, 347252401415202L).isSupported) {
            return;
        }

        if (null != callback) {
            // The callback must return at least two views: index 0 becomes the collapsed content
            // view the handler attaches, index 1 the expanded view.
            RemoteViews[] remoteViews = callback.createRemoteViews(notifyMode, avatarPath, avatarBitmap, albumName, singerName, trackName, hash, favorite);
            contentView = remoteViews[0];
            bigContentView = remoteViews[1];
        }

        // Written into the notification field built by the caller before scheduling; the big view
        // and PRIORITY_MAX are set even when the callback is missing.
        notification.bigContentView = bigContentView;
        notification.priority = NotificationCompat.PRIORITY_MAX;
    }

    /**
     * 设置通知谈起来的显示内容
     */
    private void buildNotificationContent(boolean showNow, int notifyMode) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy2Arg(showNow, notifyMode, this, 347226631610916L).isSupported) {
            return;
        }

        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("jamesNotify", "showNotification notify613 doMsgShowNotification");
        }

        // The media-or-custom choice is read once, so one build uses one path even if the cache is
        // cleared meanwhile.
        final boolean mediaNotify = useMediaNotification();

        try {
            if (callback != null) {
                callback.setBusy(false);
            }

            KGNotificationOperation.notifyMode = notifyMode;

            // Mode 2 takes the album line from the current radio's title and leaves the old value
            // if there is no radio; other modes take it from getServiceInfo.
            if (notifyMode == 2) {
                RadioEntry radioObject = PlaybackFacade.getCurrentRadio();
                if (radioObject != null) {
                    albumName = radioObject.getTitle();
                }
            } else {
                albumName = PlaybackServiceUtil.getServiceInfo();
            }

            // Full singer names come from the playing wrapper only in mode 1; other modes use the
            // plain artist name.
            final KGTalleRel playingMusic = notifyMode == 1
                    ? PlaybackServiceUtil.getCurrentWrapper()
                    : null;

            singerName = (null == playingMusic)
                    ? PlaybackServiceUtil.getCurrentArtistName()
                    : SingerNameHelper.getAllSingerNames(playingMusic);
            // An empty singer name is replaced by a fixed placeholder string; a null name stays
            // null.
            if ("".equals(singerName))
                singerName = "未知歌手";

            // A non-empty cached track info from the player manager overrides the singer line on
            // both paths.
            if (!TextUtils.isEmpty(KGPlayerManager.getInstance().getCachedTrackInfo())) {
                singerName = KGPlayerManager.getInstance().getCachedTrackInfo();
            }

            trackName = PlaybackServiceUtil.getCurrentTrackName();

            // With no album line, the slogan string fills both the album and the track name, so
            // the notification always shows some text.
            if (TextUtils.isEmpty(albumName)) {
                albumName = context.getResources().getString(R.string.kugou_slogan);
                trackName = albumName;
            }
            if (DebugLog.anyLogEnabled) {
                DebugLog.logInfoFormat("stickAdTrackNameStack", "isStickAdShowInNotification:%s", StickAdManager.isStickAdShowInNotification());
            }

            // While the stick ad is shown, a fixed notice and " | " go in front of the track name;
            // for a track "X" the result is the notice, then " | X".
            if (StickAdManager.isStickAdShowInNotification()) {
                trackName = "看广告继续听全曲" + " | " + trackName;
            }

            if (mediaNotify) {
                // A cover path that NotifyImageCache treats as checkable is dropped before the
                // media build, so the callback gets a null path.
                if (NotifyImageCache.isCheckableCoverPath(avatarPath)) {     //封面失效判断
                    if (DebugLog.anyLogEnabled) {
                        DebugLog.logErrorPair("jamesNotify", PlaybackServiceUtil.getCurrentTrackName()
                                + "-" + PlaybackServiceUtil.getCurrentSongKey() + "-mAvatarPath is invalid:-" + avatarPath);
                    }
                    avatarPath = null;
                }

                if (DebugLog.anyLogEnabled) {
                    DebugLog.logErrorPair("jamesNotify", "constructMediaNotification..." + "mSingerName:" + singerName
                            + ", mTrackName:" + trackName + ", mAvatarPath:" + avatarPath);
                }
                buildMediaNotification(notifyMode);
            } else {
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logDebugPair("jamesNotify", "constructSuperCommonAndBigBar..." + "mSingerName:" + singerName
                            + ", mTrackName:" + trackName);
                }
                buildCommonNotification(notifyMode);
            }
        } catch (Exception e) {
            DebugLog.reportException(e);
            ERM.getInstance().reportException(11305089, e);
        }
    }

    /**
     * Returns null for a mixId of zero or below, when no IPlayerFeature is registered, or when
     * generation throws; otherwise the path from generateSquareCoverByMixId.
     */
    private String generateSquareCover(long mixId) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(mixId, this, 347218041676322L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }

        if (mixId <= 0) {
            return null;
        }

        try {
            IPlayerFeature playerFeature = ServiceLocator.get(IPlayerFeature.class);
            if (playerFeature == null) {
                return null;
            }
            return playerFeature.generateSquareCoverByMixId(mixId, 200);
        } catch (Throwable e) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logErrorFormatted("jamesNotify", e, "invoke IPlayerFeature.generateSquareCoverByMixId failed, mixId=" + mixId);
            }
            return null;
        }
    }

    /**
     * Runs only for song modes with no cover path, and at most once at a time per mixId;
     * generation happens on the io scheduler, and the result is applied on the main handler.
     */
    private void loadSquareCoverFallback(int notifyMode) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(notifyMode, this, 347213746709025L).isSupported) {
            return;
        }

        if (notifyMode == 2 || !TextUtils.isEmpty(avatarPath)) {
            return;
        }

        long mixId = PlaybackServiceUtil.getCurrentMixId();//这里得通过mixId判断，电台除外
        if (mixId <= 0) {
            return;
        }

        // add returns false when a task for this mixId is still running, so repeated refreshes do
        // not start duplicate generations.
        if (!pendingMixIds.add(mixId)) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("jamesNotify", "skip square cover fallback, task running, mixId=" + mixId);
            }
            return;
        }

        Observable.just(mixId)
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<Long>() {

                    // Runs on the main handler; finally removes the mixId in every case, so a
                    // later refresh can try again.
                    private void applySquareCover(Long mixId, String path, int notifyMode) {
                        if (SwordSwitches.switches4 != null && SwordProxy.proxy3Arg(mixId, path, notifyMode, this, 347140732263968L).isSupported) {
                            return;
                        }

                        try {
                            // Drops the result if playback has moved to another song while the
                            // cover was being generated.
                            if (PlaybackServiceUtil.getCurrentMixId() != mixId) {
                                if (DebugLog.anyLogEnabled) {
                                    DebugLog.logDebugPair("jamesNotify", "skip fallback refresh, mix changed, target=" + mixId
                                            + ", current=" + PlaybackServiceUtil.getCurrentMixId());
                                }
                                return;
                            }

                            // A cover that arrived from another source in the meantime takes
                            // priority over the generated one.
                            if (!TextUtils.isEmpty(avatarPath)) {
                                return;
                            }

                            avatarPath = path;
                            if (DebugLog.anyLogEnabled) {
                                DebugLog.logDebugPair("jamesNotify", "square cover fallback hit, mixId=" + mixId + ", path=" + path);
                            }
                            // Reschedules with fromAsync false and the short 200 ms delay, so the
                            // content is rebuilt with the new path.
                            scheduleNotification(false, notifyMode, true);
                        } finally {
                            pendingMixIds.remove(mixId);
                        }
                    }

                    @Override
                    public void onCompleted() {
                        if (SwordSwitches.switches4 != null) {
                            SwordProxy.proxy0Arg(this, 347132142328870L);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The pending mark is cleared on error too; otherwise this mixId would be
                        // skipped for the rest of the session.
                        pendingMixIds.remove(mixId);
                        if (DebugLog.anyLogEnabled) {
                            DebugLog.logErrorFormatted("jamesNotify", e, "generate square cover fallback failed, mixId=" + mixId);
                        }
                    }

                    @Override
                    public void onNext(Long mixId) {
                        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(mixId, this, 347136437296167L).isSupported) {
                            return;
                        }
                        // Runs on the io scheduler; an empty path clears the pending mark at once,
                        // and a found path goes to the main thread.
                        final String path = generateSquareCover(mixId);
                        if (!TextUtils.isEmpty(path)) {
                            handler.post(() -> applySquareCover(mixId, path, notifyMode));
                        } else {
                            pendingMixIds.remove(mixId);
                        }
                    }
                });
    }

    /**
     * Called once, on the io scheduler, when the stream is first subscribed; it keeps the emitter
     * and emits the first status for the current song.
     */
    private void subscribeFavStatus(boolean cacheFav, Subscriber emitter) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy2Arg(cacheFav, emitter, this, 347316825925665L).isSupported) {
            return;
        }

        favStatusSubscriber = emitter;

        SongFavStatus favStatus = new SongFavStatus(mixId, hash, false, extraId);
        if (!cacheFav) {
            favStatus = FavStatusAccessor.create().getFavStatus(hash != null ? hash : "", mixId);
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("jamesNotify4", "asyncUploadFavStatus start0...isFav:" + favStatus.isFav());
        }
        emitter.onNext(favStatus);

    }

    private void onFavStatusLoaded(boolean cacheFav, SongFavStatus favStatus) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy2Arg(cacheFav, favStatus, this, 347312530958368L).isSupported) {
            return;
        }

        // Only applies a status whose id, hash and extra id match the current song under
        // MusicInfo.equals, so late results for an earlier song are dropped.
        if (favStatus != null && hash != null && null != favStatus.getHash()) {
            MusicInfo musicInfo = new MusicInfo(favStatus.mixId, favStatus.getHash(), favStatus.getExtraId());
            if (new MusicInfo(mixId, hash, extraId).equals(musicInfo)) {
                // In cache mode the emitted value is only a placeholder, so the favourite state is
                // read here directly from MyFavUtils with the extra id.
                if (cacheFav) {
                    SongFavStatus sFavStatus = new SongFavStatus(mixId, hash, MyFavUtils.getInstance().isFavoriteWithExtra(mixId, hash, extraId), extraId);//同步数据库操作是不需要考虑缓存！
                    favorite = sFavStatus.isFav;
                } else {
                    favorite = favStatus.isFav;
                }
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logDebugPair("jamesNotify4", "asyncUploadFavStatus end... refreshNotiNoAsync mIsFav=" + favorite);
                }
                // Refreshes with fromAsync true, so scheduleNotification does not reset the flag
                // or start another query, which stops a reload loop.
                refreshNotificationAsync();
            }
        }

    }

    private static void logError(Throwable t) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(t, null, 347308235990567L).isSupported) {
            return;
        }

        DebugLog.reportException(t);
    }

    /**
     * The channel is ensured before notify so the notification has a channel to post to; the
     * command-intent step runs after each post.
     */
    private void postNotification(Notification notification) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(notification, this, 347170797035047L).isSupported) {
            return;
        }

        NotificationChannelHelper.ensureNotificationChannel(context, notification);

        getNotificationManager().notify(99, notification);
        acceptCommandIntents();
    }

    private void acceptCommandIntents() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 347175092002848L).isSupported) {
            return;
        }

        // On releases before Q this returns at once; on Q and later an empty command intent starts
        // the command service after each post or foreground start.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            //手机端仅Q及以上使用
            return;
        }
        final Intent intent = CommandIntentAcceptor.getEmptyCommandIntent();
        CommandIntentAcceptor.startCommandService(intent);
    }


    /**
     * 异步更新通知栏
     */
    private void refreshNotificationAsync() {
        // Passes fromAsync true, so the current favourite flag is kept and no new favourite query
        // starts; showNow is 1 while playing and 2 otherwise.
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 347278171219488L).isSupported) {
            return;
        }

        if (PlaybackServiceUtil.isPlayingNow()) {
            refreshNotificationInternal(1, 1, true, true);
        } else {
            refreshNotificationInternal(1, 2, true, true);
        }
    }

    /**
     * Passes fromAsync false, so scheduleNotification resets the favourite flag and queries it
     * again for the current song.
     */
    private void refreshNotificationSync() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 347282466186785L).isSupported) {
            return;
        }

        if (PlaybackServiceUtil.isPlayingNow()) {
            refreshNotificationInternal(1, 1, true, false);
        } else {
            refreshNotificationInternal(1, 2, true, false);
        }

    }

    /**
     * 处理歌词
     *
     * @param intent
     */
    private void showStatusBarLyric(final Intent intent) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(intent, this, 347269581284390L).isSupported) {
            return;
        }

        // Only intents marked as coming from the status bar lyric are handled; is_close defaults
        // to true, which clears the ticker flags.
        if (intent.getBooleanExtra("is_from_status_bar_lyric", false)) {
            String lyric = intent.getStringExtra("lyric");
            boolean isClose = intent.getBooleanExtra("is_close", true);
            try {
                // Both ticker flags are read by reflection; if either field is missing, the
                // exception is caught by the outer handler and nothing is posted.
                final Class<?> notificationCls = Class.forName("android.app.Notification");

                final int systemUI = (int) ReflectionUtils.getStaticField(notificationCls, "FLAG_ALWAYS_SHOW_TICKER", null);
                final int onlyUpdateTicker = (int) ReflectionUtils.getStaticField(notificationCls, "FLAG_ONLY_UPDATE_TICKER", null);

                // This may be the cached currentNotification itself, so its flags, extras and
                // ticker are saved here and put back after posting.
                final Notification localNotification = getCurrentNotification();

                final int localFlag = localNotification.flags;
                final Bundle localBundle = localNotification.extras;

                final CharSequence tickerText = localNotification.tickerText;

                // The ticker shows the lyric only when the ticker flag value is positive and the
                // lyric is not empty; otherwise it is null.
                localNotification.tickerText = (systemUI > 0) ? ((!TextUtils.isEmpty(lyric)) ? ((CharSequence) lyric)
                        : null) : null;
                localNotification.flags |= Notification.FLAG_NO_CLEAR;
                if ((systemUI > 0) && (!isClose)) {
                    localNotification.extras.putBoolean("ticker_icon_switch", false);
                    localNotification.extras.putInt("ticker_icon", R.drawable.tt_noti_small_logo);

                    localNotification.flags |= systemUI;
                    localNotification.flags |= onlyUpdateTicker;
                } else {
                    // XOR with all bits set gives the flag's complement, so each AND clears just
                    // that flag bit; for example flag 0x100 becomes mask 0xFFFFFEFF.
                    localNotification.flags &= (0xFFFFFFFF ^ systemUI);
                    localNotification.flags &= (0xFFFFFFFF ^ onlyUpdateTicker);
                }

                try {
                    // Posts through the same foreground-or-notify choice as the handler, so the
                    // lyric reaches whichever path shows the notification.
                    if (foregroundService != null) {
                        startForegroundInternal(foregroundService, localNotification);
                    } else {
                        postNotification(localNotification);
                    }
                } catch (Throwable e) {
                    DebugLog.reportException(e);
                    ERM.getInstance().reportException(11305089, e);
                }

                // Restores the saved values so the lyric ticker and flags do not stay on the
                // cached notification for later shows.
                localNotification.flags = localFlag; //复原
                localNotification.extras = localBundle;
                localNotification.tickerText = tickerText;
            } catch (Exception e) {
                DebugLog.reportException(e);
                ERM.getInstance().reportException(11305089, e);
            }
        }


    }

    /**
     * Static, so one callback serves the singleton and every build that follows.
     */
    public static void setCallback(final KGNotificationOperationInterface callback) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(callback, null, 347299646055973L).isSupported) {
            return;
        }

        KGNotificationOperation.callback = callback;
    }


    /**
     * 立即刷新通知栏
     */
    private void refreshNotificationNow() {
        // Same body as refreshNotificationSync: song mode 1 with showNow 1 or 2 and fromAsync
        // false.
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 347273876251687L).isSupported) {
            return;
        }

        if (PlaybackServiceUtil.isPlayingNow()) {

            refreshNotificationInternal(1, 1, true, false);
        } else {
            refreshNotificationInternal(1, 2, true, false);
        }
    }

    /**
     * showNowAsync is used only in the log; isSpecialForAutoSkip true skips the exit-app check,
     * and each caller in this class passes true.
     */
    private void refreshNotificationInternal(int notifyMode,
                                             int showNowAsync, boolean isSpecialForAutoSkip, boolean isFromAsyncUploadFavBtn) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy4Arg(notifyMode, showNowAsync, isSpecialForAutoSkip, isFromAsyncUploadFavBtn, this, 347230926578213L).isSupported) {
            return;
        }

        if (!isSpecialForAutoSkip && CommonSettingPrefs.getInstance().isExitApp()) {
            return;
        }

        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("RConnector", "showNotification notify706");
        }

        // Replaces the notification field with a fresh ongoing notification carrying the small
        // icon, which the later content build writes into.
        int smallIcon = R.drawable.tt_noti_small_logo;
        notification = new NotificationCompat.Builder(context,
                "kg_play")
                .setOngoing(true)
                .setSmallIcon(smallIcon)
                .build();

        // The stored mixId is updated only in scheduleNotification after this, so the comparison
        // below is between the previously scheduled song and the current one.
        long duration = PlaybackServiceUtil.getCurrentMixId();
        String avatarPath = LyrAvatarOperatorClient.getAvatarPath();
        // A path from LyrAvatarOperatorClient wins; otherwise the old path is cleared when the
        // song changed, and an empty path starts the square-cover fallback.
        if (!TextUtils.isEmpty(avatarPath)) {
            this.avatarPath = avatarPath;
        } else {
            if (mixId != duration) {
                this.avatarPath = "";
            }
            if (TextUtils.isEmpty(this.avatarPath)) {
                loadSquareCoverFallback(notifyMode);
            }
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logInfoWithStack("jamesNotify", "showNotification816 notifyMode:" + showNowAsync + ",fromAsync:" + isFromAsyncUploadFavBtn + ",mAvatarPath:" + this.avatarPath);
        }
        scheduleNotification(isFromAsyncUploadFavBtn, notifyMode, true);
    }

    /**
     * 更新当前歌曲信息后延时发送显示通知的消息
     */
    private void scheduleNotification(boolean fromAsync, int notifyMode, boolean isMinDelay) {
        // Debounces shows: removing the pending MSG_SHOW_NOTIFICATION means only the latest
        // request within the delay is shown.
        if (SwordSwitches.switches4 != null && SwordProxy.proxy3Arg(fromAsync, notifyMode, isMinDelay, this, 347222336643619L).isSupported) {
            return;
        }

        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("jamesNotify", "showNotification fromAsync=" + fromAsync + "from:" + notifyMode
                    + ",isMinDelay：" + isMinDelay + ",mAvatarPath:" + avatarPath);
        }

        // Nothing is scheduled while NotifyBlocker blocks or the player manager refuses
        // notifications; the song fields and favourite state are not updated either.
        if (NotifyBlocker.isBlocked()) {
            if (DebugLog.anyLogEnabled) {
                PlayerLogger.logSimple("jamesNotify", "showNotification return585");
            }
            return;
        }

        if (!KGPlayerManager.getInstance().canShowNotification()) {
            if (DebugLog.anyLogEnabled) {
                PlayerLogger.logWarn("jamesNotify", "showNotification return588");
            }
            return;
        }

        // Radio mode clears the song keys, and favorite comes from RadioUtils for the current
        // radio id, or false without a radio.
        if (notifyMode == 2) {
            RadioEntry radioEntry = PlaybackFacade.getCurrentRadio();
            hash = "";
            mixId = 0L;
            if (radioEntry != null) {
                favorite = RadioUtils.isFavorite(radioEntry.getRadioId());
            } else {
                favorite = false;
            }
        } else {
            // Song keys are read fresh each time; when not from a favourite reload, favorite is
            // reset to false and a new query starts, so the old song's state is never shown.
            hash = PlaybackServiceUtil.getCurrentHash();
            mixId = PlaybackServiceUtil.getCurrentMixId();
            extraId = PlaybackServiceUtil.getCurrentExtraId();
            if (!fromAsync) {
                favorite = false;
                asyncUploadFavStatus();
            }
        }

        handler.removeMessages(MSG_SHOW_NOTIFICATION);
        // Delay is 200 ms when isMinDelay is true and 500 ms otherwise; obj is Integer 0, which
        // makes the handler rebuild the content.
        handler.sendMessageDelayed(Message.obtain(handler, MSG_SHOW_NOTIFICATION, fromAsync ? 1 : 0, notifyMode, Integer.valueOf(0)),
                isMinDelay ? 200L : 500L);
    }

    /**
     * Every service passed in is recorded before the gate check, so stopForegroundServices can
     * later stop it even if startForeground was skipped here.
     */
    private void startForegroundInternal(Service service, Notification notification) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy2Arg(service, notification, this, 347166502067750L).isSupported) {
            return;
        }

        synchronized (lock) {
            if (foregroundServices == null) {
                foregroundServices = Collections.newSetFromMap(new WeakHashMap<Service, Boolean>(8));
            }
            foregroundServices.add(service);
        }

        // Same gate as the handler but with the startForeShowNotify config key: the service goes
        // foreground when notifications are allowed or when that config is not allowed.
        if (KGPlayerManager.getInstance().canShowNotification()
                || !PlayConfigUtil.instance.isSafeAllowed("startForeShowNotify")) {
            NotificationChannelHelper.ensureNotificationChannel(context, notification);

            // On Q and later the media playback foreground type is passed with id 99; earlier
            // releases use the two-argument startForeground.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                service.startForeground(99, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PLAYBACK);
            } else {
                service.startForeground(99, notification);
            }
            acceptCommandIntents();
        } else {
            PlayerLogger.logDebug("jamesNotify", "startForeground showNotify return276");
        }
    }

    /**
     * Returns true when at least one tracked service was found and stopped with its notification
     * removed; false tells the cancel handler to cancel id 99 itself.
     */
    private boolean stopForegroundServices() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 347162207100453L);
            if (result.isSupported) {
                return ((Boolean) result.result).booleanValue();
            }
        }

        synchronized (lock) {
            if (foregroundServices != null) {
                boolean hasActiveService = false;
                // Services are not removed after stopping; they leave the weak set only when
                // garbage-collected, so a later cancel stops them again.
                for (Service service : foregroundServices) {
                    if (service != null) {
                        hasActiveService = true;
                        service.stopForeground(true);
                    }
                }
                return hasActiveService;
            }
            return false;
        }
    }

    /**
     * Undoes registerReceiver by unregistering the one receiver shared by every action.
     */
    public void clearAutoPlayBroadcasts() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 347265286317093L).isSupported) {
            return;
        }

        BroadcastUtils.unregisterAllReceivers(actionReceiver);
    }

    /**
     * Worked out once and cached: false when hasOhosCapability is true, true for model SM-G9500 on
     * API 28, otherwise the inverse of isUseKgNotification.
     */
    public boolean useMediaNotification() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 347243811480608L);
            if (result.isSupported) {
                return ((Boolean) result.result).booleanValue();
            }
        }

        if (mediaNotifyCache == null) {
            if (SystemUtils.hasOhosCapability()) {
                mediaNotifyCache = false;//鸿蒙系统强制不使用媒体通知
            } else if (android.os.Build.VERSION.SDK_INT == android.os.Build.VERSION_CODES.P && Build.MODEL.equals("SM-G9500")) {
                mediaNotifyCache = true;//三星9500 9.0 强制使用媒体通知
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logDebugPair("jamesNotify", "SM-G9500 9.0 useMediaNotification!!!");
                }
            } else {
                mediaNotifyCache = !DefaultPrefs.getInstance().isUseKgNotification();
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logErrorPair("jamesNotify", "DefaultPrefs useMediaNotification: " + mediaNotifyCache);
                }
            }

        }

        return mediaNotifyCache;
    }

    /**
     * Notify types 3 and 4 count as radio; postNotification uses this to treat a change between
     * those two types as the same owner.
     */
    public boolean isRadioMode(final int notifyMode) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(notifyMode, this, 347291056121379L);
            if (result.isSupported) {
                return ((Boolean) result.result).booleanValue();
            }
        }

        return (notifyMode == 3 || notifyMode == 4);
    }

    /**
     * Never null: with nothing shown yet, it starts a refresh (whose show is posted later) and
     * returns the freshly rebuilt notification field, or a bare tt_normal notification if that is
     * null.
     */
    @NonNull
    public Notification getCurrentNotification() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 347187976904739L);
            if (result.isSupported) {
                return (Notification) result.result;
            }
        }

        if (currentNotification == null) {
            refreshNotificationNow();

            if (notification == null) {
                return new NotificationCompat.Builder(context,
                        "tt_normal")
                        .build();
            }

            return notification;
        } else {
            return currentNotification;
        }
    }

    /**
     * Reads a song's favourite state either in this process or through the sands command channel
     * 1011, chosen at creation time.
     */
    @Deprecated
    public abstract static class FavStatusAccessor {

        public static FavStatusAccessor create() {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(null, 347518689391648L);
                if (result.isSupported) {
                    return (FavStatusAccessor) result.result;
                }
            }

            // With sand 1011 enabled, the local accessor reads MyFavUtils directly; otherwise the
            // remote accessor sends command 1 and reads the result from the same Bundle.
            return SandsDispatcher.isSandEnabled(1011)
                    ? new LocalFavStatusAccessor()
                    : new RemoteFavStatusAccessor();
        }

        public abstract SongFavStatus getFavStatus(String hash, long mixId);

        public ISand asSand() {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 347522984358945L);
                if (result.isSupported) {
                    return (ISand) result.result;
                }
            }

            // Only the local accessor implements ISand, so on the remote accessor this cast throws
            // ClassCastException.
            return (ISand) this;
        }

        private static class LocalFavStatusAccessor extends FavStatusAccessor implements ISand {

            /**
             * Command 1 reads the hash from in0 and the mixId from in1 and writes the status into
             * out0, the keys RemoteFavStatusAccessor sends and reads; command 2 starts an update;
             * other codes are ignored.
             */
            @Override
            public void onCommand(int command, final Bundle args) {
                if (SwordSwitches.switches4 != null && SwordProxy.proxy2Arg(command, args, this, 347325415860259L).isSupported) {
                    return;
                }

                switch (command) {
                    case 1:
                        args.putParcelable("out0", getFavStatus(args.getString("in0"), args.getLong("in1")));
                        break;
                    case 2:
                        updateFavStatus(args.getString("in0"), args.getLong("in1"));
                        break;
                }
            }

            @Override
            public SongFavStatus getFavStatus(String hash, long mixId) {
                if (SwordSwitches.switches4 != null) {
                    SwordProxyResult result = SwordProxy.proxy2Arg(hash, mixId, this, 347329710827556L);
                    if (result.isSupported) {
                        return (SongFavStatus) result.result;
                    }
                }

                return new SongFavStatus(mixId, hash, MyFavUtils.getInstance().isFavorite(mixId, hash));
            }

            /**
             * For logged-in users it first sends the broadcast that toggles the notification's
             * cached favourite flag, then calls the cloud favourite call with the hash and mixId.
             */
            public void updateFavStatus(String hash, long mixId) {
                if (SwordSwitches.switches4 != null && SwordProxy.proxy2Arg(hash, mixId, this, 347334005794853L).isSupported) {
                    return;
                }

                if (CommonEnvManager.isLoggedIn()) {
                    if (DebugLog.anyLogEnabled) {
                        DebugLog.logDebugPair("jamesNotify4", "UPDATE_FAV_BTN_STATE_RIGHT_NOW start...");
                    }
                    BroadcastUtils.sendBroadcast(new KGIntent("com.zaltatro.android.update_fav_state_right_now"));
                }
                CloudUtil.favoriteMusicSimple(hash, mixId, false);
            }

        }

        private static class RemoteFavStatusAccessor extends FavStatusAccessor {

            @Override
            public SongFavStatus getFavStatus(String hash, long mixId) {
                if (SwordSwitches.switches4 != null) {
                    SwordProxyResult result = SwordProxy.proxy2Arg(hash, mixId, this, 347883761616933L);
                    if (result.isSupported) {
                        return (SongFavStatus) result.result;
                    }
                }

                // The command fills the same Bundle, so out0 is read from args after sendCommand
                // returns.
                final Bundle args = new Bundle();
                args.putString("in0", hash);
                args.putLong("in1", mixId);
                try {
                    SandsDispatcher.sendCommand(1011, 1, args);
                    return args.getParcelable("out0");
                } catch (MissingCurrentException | RemoteException e) {
                    e.printStackTrace();
                }

                // A failed command gives a not-favourite status, so callers always get a result.
                return new SongFavStatus(mixId, hash, false);
            }
        }
    }

    public void resetNotification() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 347200861806630L).isSupported) {
            return;
        }

        // Pending show and reset messages are removed, so only one reset runs; it waits 2000 ms on
        // the device families picked by isMiuiUi or isOppoFamilyDevice and 600 ms elsewhere.
        handler.removeMessages(MSG_SHOW_NOTIFICATION);
        handler.removeMessages(MSG_RESET_NOTIFICATION);
        handler.sendEmptyMessageDelayed(MSG_RESET_NOTIFICATION, SystemUtils.isMiuiUi() || SystemUtils.isOppoFamilyDevice() ? 2000 : 600);
    }

    public void promoteToForeground(Service service, boolean showAndLog) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy2Arg(service, showAndLog, this, 347179386970145L).isSupported) {
            return;
        }

        // Kept so each later show and lyric post goes through startForeground on this service.
        foregroundService = service;
        try {
            // If nothing has been shown yet, this is the rebuilt placeholder, and the scheduled
            // show replaces it later under the same id 99.
            final Notification notification = getCurrentNotification();
            startForegroundInternal(foregroundService, notification);

            if (DebugLog.anyLogEnabled) {
                DebugLog.logInfoWithStack("selvarel-service", "promoteProcessAjd, ntf = " + notification);
            }

            // Logging and the startup record happen only when the caller asks for them and
            // startForegroundInternal did not throw.
            if (showAndLog) {
                PlayerLogger.logSimple("RConnector", "show notify success");
                StartupMonitor.getInstance().recordNotifyShown();
            }
        } catch (Throwable e) {
            DebugLog.reportException(e);
            ERM.getInstance().report(11757688, 10, e.toString());
        }
    }

    /**
     * Registers 20 actions on the single actionReceiver; each one has a branch in onReceive.
     */
    public void registerReceiver() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 347260991349796L).isSupported) {
            return;
        }

        final IntentFilter filter = new IntentFilter();
        filter.addAction("com.zaltatro.android.music.playstatechanged");
        filter.addAction("com.zaltatro.android.music.ad_jump_status_changed");
        filter.addAction("com.zaltatro.android.music.special_radio_jump_status_changed");
        filter.addAction("com.zaltatro.android.music.playmodechanged");
        filter.addAction("com.zaltatro.android.app_start");
        filter.addAction("com_zaltatro_android_switch_statusbar_lyric_status");
        filter.addAction("com_zaltatro_android_switch_lyric_status");
        filter.addAction("com.zaltatro.android.music.minilyricchanged");
        filter.addAction("com.zaltatro.android.minilyric.lock_state_changed");
        filter.addAction("com.zaltatro.android.update_fav_btn_state");
        filter.addAction("com.zaltatro.android.update_fav_state_right_now");
        filter.addAction("android.intent.action.cloudmusic.fail.song.outofspace");
        filter.addAction("android.intent.action.cloudmusic.fail.fav.outofspace");
        filter.addAction("com.zaltatro.android.cloud_music_delete_success");
        filter.addAction("KG_ACTION_COLLECT_DATA");
        filter.addAction("com.zaltatro.android.user_info_changed");
        filter.addAction("com.zaltatro.android.update_meizu_lyric");
        filter.addAction("com.zaltatro.android.update_notification");
        filter.addAction("com.zaltatro.android.wallpaper_create");
        filter.addAction("com.zaltatro.android.wallpaper_destroy");

        BroadcastUtils.registerAllReceivers(actionReceiver, filter);
    }

    /**
     * Like promoteToForeground but without storing the service, so later shows still follow the
     * earlier foreground-or-notify choice.
     */
    public void startForegroundFromService(Service service) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(service, this, 347183681937442L).isSupported) {
            return;
        }

        try {
            final Notification notification = getCurrentNotification();
            startForegroundInternal(service, notification);

            if (DebugLog.anyLogEnabled) {
                DebugLog.logInfoWithStack("selvarel-service", "respondByStartForeground, ntf = " + notification);
            }
        } catch (Throwable e) {
            DebugLog.reportException(e);
            ERM.getInstance().report(11757688, 11, e.toString());
        }
    }

    /**
     * Mode 2 loads the radio image into avatarBitmap; other modes resolve the song cover path. In
     * both cases a show is scheduled at once, with the short delay.
     */
    public void showNotification2(final int notifyMode, final int showNow) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy2Arg(notifyMode, showNow, this, 347209451741728L).isSupported) {
            return;
        }

        if (DebugLog.anyLogEnabled) {
            DebugLog.logInfoWithStack("showNotification", "showNotification(int notifyMode)----isExitApp:" + CommonSettingPrefs.getInstance().isExitApp());
        }

        if (CommonSettingPrefs.getInstance().isExitApp()) {
            return;
        }

        // The bitmap is cleared on each call, so a radio image never carries over to a song, and
        // the radio path waits for its own download.
        avatarBitmap = null;//需要统一重置
        try {
            notification = new NotificationCompat.Builder(context,
                    "kg_play")
                    .setOngoing(true)
                    .build();
        } catch (NullPointerException e) {
            DebugLog.logThrowable(e);
            ERM.getInstance().reportException(11305089, e);
            return;
        }

        if (notifyMode == 2) {
            avatarPath = "";
            if (PlaybackFacade.getCurrentRadio() == null) {
                return;
            }
            // Asks for the larger image by replacing the size text in the URL, so a URL containing
            // 90x90 requests 160x160; on success a second show is scheduled with the bitmap.
            NotificationBitmapDownloader.downloadNotificationBitmap(PlaybackFacade.getCurrentRadio().getImageUrl().replace("90x90",
                    "160x160"), new NotificationBitmapDownloader.RequestListener() {
                @Override
                public void onSuccess(Bitmap bitmap) {
                    if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(bitmap, this, 347845106910756L).isSupported) {
                        return;
                    }

                    avatarBitmap = bitmap;

                    if (DebugLog.anyLogEnabled) {
                        DebugLog.logInfoWithStack("showNotification", "onResponse:" + showNow);
                    }

                    scheduleNotification(false, notifyMode, true);
                }

                @Override
                public void onFail(String msg) {
                    if (SwordSwitches.switches4 != null) {
                        SwordProxy.proxy1Arg(msg, this, 347849401878053L);
                    }
                }
            });
        } else {
            long duration = PlaybackServiceUtil.getCurrentMixId();
            String einkAvatarPath = LyrAvatarOperatorClient.getAvatarPath();
            if (!TextUtils.isEmpty(einkAvatarPath)) {
                this.avatarPath = einkAvatarPath;
            } else {
                // Same cover logic as refreshNotificationInternal: a LyrAvatarOperatorClient path
                // wins, a song change clears the old path, and an empty path starts the fallback.
                if (mixId != duration) {
                    this.avatarPath = "";
                }
                if (TextUtils.isEmpty(this.avatarPath)) {
                    loadSquareCoverFallback(notifyMode);
                }
            }
            if (DebugLog.anyLogEnabled) {
                DebugLog.logErrorPair("jamesNotify", "KGNotificationOperation620 mAvatarPath=" + avatarPath);
            }
        }

        scheduleNotification(false, notifyMode, true);
    }

    @Override
    public void postNotification(final KGNotificationInfo notificationInfo, boolean isAdPlaying) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy2Arg(notificationInfo, isAdPlaying, this, 347295351088676L).isSupported) {
            return;
        }

        if (DebugLog.anyLogEnabled) {
            DebugLog.logInfoWithStack("showNotification", "getCurrentOwner: " + PlayControlHelper.getState() + "getKey: " + notificationInfo.getNotifyType());
        }

        // Acts only when the notify type matches the current play-control state, or when both are
        // radio types; only types -1, 0 and 1 then lead to a show.
        if (PlayControlHelper.getState() == notificationInfo.getNotifyType() || (isRadioMode(PlayControlHelper.getState()) && isRadioMode(notificationInfo.getNotifyType()))) {
            final int type = notificationInfo.getNotifyType();
            if (type == -1 || type == 0 || type == 1) {
                // Type 1 goes through MSG_FM_NOTIFICATION, with any pending copy removed first, so
                // repeated calls give one radio show; types -1 and 0 show song mode 1 now.
                if (notificationInfo.getNotifyType() == 1) {
                    if (DebugLog.anyLogEnabled) {
                        DebugLog.logInfoWithStack("showNotification", "showFM");
                    }
                    handler.removeMessages(MSG_FM_NOTIFICATION);
                    handler.sendEmptyMessage(MSG_FM_NOTIFICATION);
                } else {
                    showNotification2(1, 1);
                }
            }
        }
    }

    /**
     * IntRange from Integer.MIN_VALUE admits every int, so the annotations do not limit either
     * mode argument.
     */
    public void showNotificationWithAvatar(@IntRange(from = Integer.MIN_VALUE) int notifyMode, @IntRange(from = Integer.MIN_VALUE) int showNow, String avatarPath) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy3Arg(notifyMode, showNow, avatarPath, this, 347205156773927L).isSupported) {
            return;
        }

        // Nothing is done when the same avatar is already showing, when the disabled flag is set,
        // when playback is available or a priribex play is pending, when the app has exited, or when
        // the avatar is empty.
        if (callback != null && callback.isShowingNotification() && callback.isSameAvatar(avatarPath)) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logErrorPair("jamesNotify", "jamesNotify return the same avatar");
            }
            return;
        }

        if (SettingPrefs.getInstance().isDisabledFlag()) {
            return;
        }

        if (PlaybackServiceUtil.isPlaybackAvailable() || PriribexPlayState.isPriribexPending()) {
            return;
        }
        if (CommonSettingPrefs.getInstance().isExitApp()) {
            PlayerLogger.logSimple("RConnector", "showNotification 497 rertun 程序已经退出就不再弹出来了");
            return; //程序已经退出就不再弹出来了
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("RConnector", "showNotification notify500");
        }
        if (TextUtils.isEmpty(avatarPath)) {
            return;
        }
        // Only after every early return passes is the notification field rebuilt and the given
        // avatar stored for the scheduled show.
        notification = new NotificationCompat.Builder(context,
                "kg_play")
                .setOngoing(true)
                .build();
        this.avatarPath = avatarPath;
        if (DebugLog.anyLogEnabled) {
            DebugLog.logErrorPair("jamesNotify", "有头像的时候生成通知栏 showNotification:" + showNow + ",mAvatarPath：" + this.avatarPath);
        }
        scheduleNotification(false, notifyMode, true);
    }

    @Override
    public void clearNotifications() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 347196566839333L).isSupported) {
            return;
        }

        // Marks the player bar closed and cancels id 99 at once, before the handler has a chance
        // to run.
        ChargePlayerBarUtils.updatePlayerBarClosed(handler, true);
        NotificationManager nm = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        nm.cancel(99);

        //清除消息
        handler.removeMessages(MSG_SHOW_NOTIFICATION);
        // Removing pending show messages stops a scheduled show from putting the notification back
        // after it was cleared; the cancel message then drops the cache and stops foreground
        // services.
        handler.removeMessages(MSG_CANCEL_NOTIFICATION);
        handler.sendEmptyMessageDelayed(MSG_CANCEL_NOTIFICATION, 0L);
    }
}
