/*
 * Builds lock-screen media session custom actions, one per recent play queue, and handles what
 * they and car commands trigger. updateCustomActions fetches recent queues on an io thread behind
 * a 3-second throttle, stores them in queueInfoList and, as each cover loads, adds a CustomAction
 * whose id ends in that queue's index. addCustomActions copies those actions into a
 * PlaybackStateCompat while the lock screen is shown, and handleCustomAction reads the index back
 * from the id to play the queue. isLockScreen, set by updateLockScreen, gates both building and
 * publishing.
 */
package app.mediasession;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.media.RatingCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.text.TextUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.zaltatro.android.common.activity.AbsBaseActivity;
import com.zaltatro.common.R;
import com.zaltatro.common.audiobook.valrovel.ValroVelAlbumCurrentInfo;
import com.zaltatro.common.valrenix.ListenTraceModel;
import com.zaltatro.common.valrenix.ValreNixInterface;
import com.zaltatro.common.player.queuelist.PlayQueue2;
import com.zaltatro.common.player.queuelist.QueueInfoEntity;
import com.zaltatro.common.player.queuelist.RecentQueueListManager;
import com.zaltatro.common.player.queuelist.RecentQueueManager;
import com.zaltatro.common.setting.DefaultPrefs;
import com.zaltatro.common.statistics.easytrace.task.FunctionTraceTask;
import com.zaltatro.common.utils.CollectionUtils;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.DeviceInfoUtils;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.framework.valrenix.ui.ValreNixDelegateFactory;
import com.zaltatro.framework.service.KGPlayerManager;
import com.zaltatro.framework.service.entity.KGTalleRel;
import com.zaltatro.framework.service.util.PlaybackServiceUtil;
import com.zaltatro.framework.statistics.easytrace.EasyTraceKeys2;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.context2.AppState;
import app.degrade.PlayConfigUtil;
import app.router.CommonModuleFactory;
import app.stats.EasyTraceReporter;
import belsavo.BrowseStatsReporter;
import belsavo.UcarDialogHelper;
import app.user.CommonEnvManager;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import remoteconnect.ConnectorHelper;

/**
 * 锁屏最近播放歌单自定义动作与车载指令处理
 */
public class MediaSessionHelper2 {

    /**
     * Number of actions last copied into a playback state by addCustomActions; handleCustomAction
     * reports it as ivar1 in the play statistic.
     */
    private static int customActionCount;

    /**
     * Queues the action ids index into; replaced as a whole by each refresh, so an id stays
     * meaningful only until the next refresh lands.
     */
    public volatile static List<PlayQueue2> queueInfoList = new ArrayList<>();
    /**
     * Filled asynchronously from image-load callbacks, so its order follows load completion rather
     * than queue index; each action's id still carries its own index.
     */
    public volatile static List<PlaybackStateCompat.CustomAction> customActions = new ArrayList<>();
    /**
     * True while the lock screen is in front; actions are published only then and rebuilt only
     * when it is false.
     */
    private static boolean isLockScreen = false;
    /**
     * Set once by the first subscription in updateCustomActions; later refresh requests are pushed
     * into it so they share one throttled stream.
     */
    private static rx.Subscriber<? super Object> updateEmitter;


    /**
     * The id is the playlist prefix plus queuePos, e.g. "…playlist_" + "3" for queueInfoList index
     * 3. R.drawable.player_pause fills the builder's required icon resource, while the extras
     * carry the actual cover bitmap and the showOnSystemUiMediaControlPanel flag.
     */
    public static PlaybackStateCompat.CustomAction createCustomAction(String queuePos, String queueName, Bitmap bitmap) {
        final PlaybackStateCompat.CustomAction.Builder builder = new PlaybackStateCompat.CustomAction.Builder("com.zaltatro.android.action.aod.playlist_" + queuePos, queueName, R.drawable.player_pause);
        Bundle bundle = new Bundle();
        bundle.putInt("showOnSystemUiMediaControlPanel", 1);
        bundle.putParcelable("icon", bitmap);
        builder.setExtras(bundle);
        return builder.build();
    }

    /**
     * When the module factory yields no implementation, one is built through reflection on
     * ValreNixDelegateFactory. Failures are only logged.
     */
    public static ValreNixInterface getValreNixInterface() {
        ValreNixInterface delegate = CommonModuleFactory.getInstance().newImpl(ValreNixInterface.class);
        if (delegate == null) {
            try {
                delegate = (ValreNixInterface) ValreNixDelegateFactory.class
                        .getMethod("getANewImpl", new Class[0])
                        .invoke(ValreNixDelegateFactory.class.getConstructor(new Class[0]).newInstance(new Object[0]), new Object[0]);
            } catch (Exception err) {
                DebugLog.logException("KGMediaSession", err);
            }
        }
        // The click source is set to -1 on whichever delegate was obtained, from the factory or by
        // reflection.
        delegate.setClickSource(-1);
        return delegate;
    }

    /**
     * Translates the player mode into the car protocol's numbering: 3 gives 0, 2 gives 1, anything
     * else gives 2. For modes 1 to 3 this is the inverse of the PLAY_MODE mapping in
     * handleUCarAction, e.g. mode 2 reports "1" and a car "1" sets mode 2.
     */
    public static int getPlayModeValue() {
        int playMode = KGPlayerManager.getInstance().getPlayMode();
        return playMode == 3 ? 0 : (playMode == 2 ? 1 : 2);
    }

    public static void handleCustomAction(Context context, String action) {
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("KGMediaSession", "handleCustomAction: " + action);
        }
        // Ignores empty ids, ids without the playlist prefix, a disabled feature flag and an empty
        // queue list before any parsing happens.
        if (TextUtils.isEmpty(action) || !action.startsWith("com.zaltatro.android.action.aod.playlist_") || !PlayConfigUtil.instance.isFeatureEnabled() || CollectionUtils.isEmpty(queueInfoList)) {
            return;
        }
        // Repeated taps within 1500 ms under this key are dropped, so one press cannot start the
        // same queue twice.
        if (ConnectorHelper.isThrottled("handleCustomAction", 1500)) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("KGMediaSession", "handleCustomAction isFastEvent return...");
            }
            return;
        }
        // The id suffix is the queue's index in queueInfoList. For example,
        // "com.zaltatro.android.action.aod.playlist_2" gives "2", which selects queueInfoList.get(2).
        // It only points at the right queue while queueInfoList is the list the actions were built
        // from.
        String queuePos = action.replace("com.zaltatro.android.action.aod.playlist_", "");
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("KGMediaSession", "handleCustomAction pos= " + queuePos);
        }
        // A refresh can have skipped some queues, so the index refers to the position in
        // queueInfoList, not to the action's position in customActions.
        final PlayQueue2 queueInfoRequest = queueInfoList.get(Integer.parseInt(queuePos));
        if (queueInfoRequest != null && queueInfoRequest.songs != null && queueInfoRequest.queueInfo != null) {
            int size = queueInfoRequest.songs.size();
            // The array is sized to the song list, so toArray fills it in place and wrappers holds
            // every song of the queue in order.
            final KGTalleRel[] wrappers = new KGTalleRel[size];
            queueInfoRequest.songs.toArray(wrappers);
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("KGMediaSession", "handleCustomAction wrappers:" + wrappers);
            }

            if (context != null && size > 0) {
                ValreNixInterface iValreNixDelegate;
                // An Activity context supplies its own delegate; any other context, such as a
                // service, gets one from getValreNixInterface.
                if (context instanceof AbsBaseActivity) {
                    iValreNixDelegate = ((AbsBaseActivity) context).getValreNixDelegate();
                    if (DebugLog.anyLogEnabled) {
                        DebugLog.logDebugPair("KGMediaSession", "getValreNixDelegate 111");
                    }
                } else {
                    iValreNixDelegate = getValreNixInterface();
                }
                // Marks the play as coming from the recent-queue list and carries the queue's
                // stored play mode into playback.
                final ListenTraceModel traceModel = new ListenTraceModel();
                traceModel.setFromRecentQueueList(true);
                traceModel.queueEvbeVikMode = queueInfoRequest.queueInfo.evbeVikPlayMode;

                final ValroVelAlbumCurrentInfo novelAlbumInfo = queueInfoRequest.queueInfo.novelAlbumInfo;
                // Queues holding novel album info play through playSongList; others go through
                // playAllByBatch2 with the queue's songId. Both start at index 0.
                if (novelAlbumInfo != null) {
                    PlaybackServiceUtil.playSongList(novelAlbumInfo, context, wrappers, 0, iValreNixDelegate, true, traceModel);
                } else {
                    PlaybackServiceUtil.playAllByBatch2(context, wrappers, 0, 1, 0, queueInfoRequest.queueInfo.songId, true, false, iValreNixDelegate, true,
                            true, traceModel);
                }

                //执行统计
                EasyTraceReporter.reportDefault(new FunctionTraceTask(EasyTraceKeys2.LOCK_SCREEN_PLAYLIST_PLAY)
                        .setGlobalCollectionId(String.valueOf(queueInfoRequest.queueInfo.songId))
                        .setSn(queueInfoRequest.queueInfo.title)
                        .setIvar1(customActionCount + "")
                        .setFo(String.valueOf(wrappers[0].getSource())));
                return;
            }
            return;
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("KGMediaSession", "queuePageEntity is null return...");
        }
    }

    /**
     * Each command needs its own extras; PLAY_MODE and COLLECT do nothing when extras is null, and
     * unknown actions are ignored.
     */
    public static void handleUCarAction(final String action, Bundle extras) {
        if (DebugLog.anyLogEnabled) {
            DebugLog.logErrorPair("KGMediaSession", "handleUCarAction action:" + action);
        }
        switch (action) {
            case "ucar.media.action.PLAY_MODE":
                if (extras != null) {
                    String playMode = extras.getString("ucar.media.bundle.PLAY_MODE");
                    if (DebugLog.anyLogEnabled) {
                        DebugLog.logErrorPair("KGMediaSession", "handleUCarAction playMode: " + playMode);
                    }
                    // Car value "0" sets mode 3, "1" sets mode 2, "2" sets mode 1. Any other value
                    // leaves the mode unchanged, but the session update and the statistic still
                    // follow.
                    if (TextUtils.equals(playMode, "0")) {
                        PlaybackServiceUtil.setPlayModeNotify(3);
                    } else if (TextUtils.equals(playMode, "1")) {
                        PlaybackServiceUtil.setPlayModeNotify(2);
                    } else if (TextUtils.equals(playMode, "2")) {
                        PlaybackServiceUtil.setPlayModeNotify(1);
                    }
                    PlaybackServiceUtil.notifyMediaSessionUpdate(5);
                    BrowseStatsReporter.trackEvent("其他", "播放模式");
                }
                break;
            case "ucar.media.event.CLICK_DIALOG":
                UcarDialogHelper.handleDialogClick(extras);
                break;
            case "ucar.media.action.COLLECT":
                if (extras != null) {
                    final String event = extras.getString("ucar.media.bundle.COLLECT_STATE");
                    // The heart rating is set only for state "1"; any other value, including a
                    // missing one, gives an unrated heart, i.e. uncollect.
                    final RatingCompat rating = RatingCompat.newHeartRating(TextUtils.equals(event, "1"));
                    final MediaSessionController session = MediaSessionHelper.getInstance().getController();
                    // The statistic is recorded before the session and login checks, so it is sent
                    // even when no rating is applied.
                    BrowseStatsReporter.trackEvent("其他", TextUtils.equals(event, "1") ? "红心收藏" : "取消收藏", "" + PlaybackServiceUtil.getDuration());
                    if (session != null) {
                        // A logged-out user gets a dialog on the car screen instead of the rating
                        // being forwarded to the session callback.
                        if (!CommonEnvManager.isLoggedIn()) {
                            UcarDialogHelper.showDialog("1", "提示", "请在手机端登录后再操作", "知道了", null);
                        } else {
                            session.getMediaCallback().onSetRating(rating);
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Runs when the Observable in updateCustomActions is subscribed, on the io scheduler. It keeps
     * the subscriber for later requests and emits 0 so the first fetch starts once the throttle
     * window passes.
     */
    private static void startCustomActionUpdate(rx.Subscriber<? super Object> emitter) {
        if (DebugLog.anyLogEnabled) {
            DebugLog.logErrorPair("KGMediaSession", "updateCustomAction start0.....");
        }
        updateEmitter = emitter;
        updateEmitter.onNext(0);
    }

    /**
     * Error handler of the refresh subscription; the error is only logged.
     */
    private static void onUpdateError(Throwable throwable) {
        DebugLog.logException("KGMediaSession", throwable);
    }

    public static void sendLyricEvent() {
        Bundle data = new Bundle();
        // The lock state is reported only while lyrics are on. Lyrics on and locked give 1 and 1,
        // lyrics off give 0 and 0 whatever the stored lock setting.
        int lyricOn = DefaultPrefs.getInstance().isDesktopLyricOpen() ? 1 : 0;
        int lyricLock = 0;
        if (lyricOn != 0) {
            lyricLock = DefaultPrefs.getInstance().isDesktopLyricLocked() ? 1 : 0;
        }
        data.putInt("KEY_LYRIC_STATE", lyricOn);
        data.putInt("KEY_LYRIC_LOCK_STATE", lyricLock);
        MediaSessionHelper.getInstance().sendSessionEvent("EVENT_LYRIC_STATE_CHANGED", data);
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("KGMediaSession", "sendLyricEvent...");
        }
        // On MIUI and HyperOS the media session update is also triggered after the event is sent.
        if (SystemUtils.isMiuiUi() || SystemUtils.isXiaomiHyperOs()) {
            PlaybackServiceUtil.notifyMediaSessionUpdate(2);
        }
    }

    public static void addCustomActions(Context context, PlaybackStateCompat.Builder stateBuilder) {
        // Actions are added only while the lock screen is shown on a device that supports the AOD
        // playlist.
        if (isLockScreen && DeviceInfoUtils.isAodPlaylistSupported()) {
            if (CollectionUtils.isEmpty(customActions)) {
                // With nothing built yet, the state goes out without custom actions and a refresh
                // is requested instead.
                updateCustomActions(context);
                return;
            }
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("KGMediaSession", queueInfoList.size() + "-sCustomActionList size-" + customActions.size());
            }
            for (PlaybackStateCompat.CustomAction iter : customActions) {
                stateBuilder.addCustomAction(iter);
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logDebugPair("KGMediaSession", "addCustomAction name:" + iter.getName());
                }
            }
            customActionCount = customActions.size();
            return;
        }
        // Outside the lock screen nothing is added; this branch only logs the current action list.
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("KGMediaSession", "isLockScreen: " + isLockScreen + ",size: " + customActions.size());
            Iterator<PlaybackStateCompat.CustomAction> iterator = customActions.iterator();
            while (iterator.hasNext()) {
                DebugLog.logDebugPair("KGMediaSession", "sCustomActionList name:" + iterator.next().getName());
            }
        }
    }

    public static void updateCustomActions(Context context) {
        if (DeviceInfoUtils.isAodPlaylistSupported()) {
            // Rebuilds only when the lock screen is not in front and no actions exist, so a built
            // list is kept until it is cleared.
            if (!isLockScreen && customActions.size() <= 0) {
                if (updateEmitter == null) {
                    // throttleWithTimeout lets an item through only after 3000 ms with no newer
                    // one, so rapid requests fold into one fetch. The fetch runs on io, and the
                    // results are handled on the main thread, where the Glide loads start.
                    Observable.create((Observable.OnSubscribe<Object>) MediaSessionHelper2::startCustomActionUpdate).throttleWithTimeout(3000L, TimeUnit.MILLISECONDS).subscribeOn(Schedulers.io()).map(new Func1<Object, RecentQueueListManager.QueuePageList>() {
                        @Override
                        public RecentQueueListManager.QueuePageList call(Object ignore) {
                            if (DebugLog.anyLogEnabled) {
                                DebugLog.logDebugPair("KGMediaSession", "start synGetQueueList...");
                            }
                            return RecentQueueListManager.getInstance().synGetQueueList(false);
                        }
                    }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<RecentQueueListManager.QueuePageList>() {
                        @Override
                        public void call(RecentQueueListManager.QueuePageList recentPlayList) {
                            if (recentPlayList != null && !CollectionUtils.isEmpty(recentPlayList.queuePageList)) {
                                if (DebugLog.anyLogEnabled) {
                                    DebugLog.logDebugPair("KGMediaSession", "do sCustomActionList.clear");
                                }
                                // Clearing before replacing queueInfoList drops actions whose
                                // indices pointed into the old list.
                                customActions.clear();
                                queueInfoList = recentPlayList.queuePageList;
                                for (int i = 0; i < queueInfoList.size(); i++) {
                                    final PlayQueue2 queueInfoEntity = queueInfoList.get(i);
                                    if (DebugLog.anyLogEnabled) {
                                        DebugLog.logDebugPair("KGMediaSession", "add  queueInfoEntity:" + queueInfoEntity.queueInfo);
                                    }
                                    final QueueInfoEntity queueInfo = queueInfoEntity.queueInfo;
                                    String imgUrl = queueInfo != null ? queueInfo.imgUrl : null;
                                    // Queues with no info or no songs, and those where
                                    // hasRenroVoEntity is true, get no action but keep their index
                                    // in queueInfoList.
                                    if (queueInfo != null && queueInfoEntity.songs != null && !queueInfo.hasRenroVoEntity()) {
                                        // A missing title falls back to
                                        // RecentQueueManager.getQueueTitle, then to a numbered
                                        // default, e.g. index 0 gives "最近播放歌单-1".
                                        if (TextUtils.isEmpty(queueInfoEntity.queueInfo.title)) {
                                            queueInfoEntity.queueInfo.title = RecentQueueManager.getQueueTitle(queueInfo);
                                            if (TextUtils.isEmpty(queueInfoEntity.queueInfo.title)) {
                                                queueInfoEntity.queueInfo.title = "最近播放歌单-" + (i + 1);
                                            }
                                        }
                                        if (DebugLog.anyLogEnabled) {
                                            DebugLog.logDebugPair("KGMediaSession", i + "-add recentPlayList imgUrl0:" + imgUrl);
                                        }
                                        // Assumes a non-null songs list has at least one entry;
                                        // the first song supplies the fallback image source.
                                        final KGTalleRel wrapper = queueInfoEntity.songs.get(0);
                                        if (TextUtils.isEmpty(imgUrl) && wrapper != null) {
                                            imgUrl = wrapper.getImgUrlBest();
                                            if (DebugLog.anyLogEnabled) {
                                                DebugLog.logDebugPair("KGMediaSession", "imgUrl1:" + imgUrl);
                                            }
                                        }
                                        // Any value still empty or not starting with "http" is
                                        // replaced with the result of getQueueNameByMixId for the
                                        // first song's mix id.
                                        if (wrapper != null && (TextUtils.isEmpty(imgUrl) || !imgUrl.startsWith("http"))) {
                                            imgUrl = RecentQueueManager.getQueueNameByMixId(wrapper.getMixId());
                                            if (DebugLog.anyLogEnabled) {
                                                DebugLog.logDebugPair("KGMediaSession", "imgUrl2:" + imgUrl);
                                            }
                                        }
                                        // Copied into a final local so each image callback builds
                                        // its action with its own queue's index.
                                        final int queuePos = i;
                                        // "{size}" is replaced by "480", e.g. ".../{size}/a.jpg"
                                        // becomes ".../480/a.jpg"; a null URL is passed to Glide
                                        // as an empty string. Every load adds exactly one action:
                                        // the cover on success, or the default bitmap on failure.
                                        Glide.with(context).load(imgUrl == null ? "" : imgUrl.replace("{size}", "480")).asBitmap().diskCacheStrategy(DiskCacheStrategy.ALL).into(new SimpleTarget<Bitmap>() {

                                            @Override
                                            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                                                if (DebugLog.anyLogEnabled) {
                                                    DebugLog.logDebugPair("KGMediaSession", "onResourceReady:" + queueInfoEntity.queueInfo.title);
                                                }
                                                customActions.add(createCustomAction(String.valueOf(queuePos), queueInfoEntity.queueInfo.title, resource));
                                            }

                                            @Override
                                            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                                                if (DebugLog.anyLogEnabled) {
                                                    DebugLog.logErrorPair("KGMediaSession", "onLoadFailed:" + queueInfoEntity.queueInfo.title);
                                                }
                                                customActions.add(createCustomAction(String.valueOf(queuePos), queueInfoEntity.queueInfo.title, NotifyImageCache.getDefaultBitmap(R.drawable.kg_miui_lock_screen_dft)));
                                            }
                                        });
                                    } else if (DebugLog.anyLogEnabled) {
                                        DebugLog.logErrorPair("KGMediaSession", "queueInfoEntity == null continue1");
                                    }
                                }
                            } else if (DebugLog.anyLogEnabled) {
                                DebugLog.logDebugPair("KGMediaSession", "RecentPlayList is null...");
                            }
                        }
                    }, throwable -> onUpdateError(throwable));
                } else {
                    if (DebugLog.anyLogEnabled) {
                        DebugLog.logDebugPair("KGMediaSession", "updateCustomAction start1.....");
                    }
                    // An existing stream is reused: this item restarts the 3-second throttle
                    // window instead of creating a second subscription.
                    updateEmitter.onNext(1);
                }
            } else if (DebugLog.anyLogEnabled) {
                DebugLog.logErrorPair("KGMediaSession", "IsLockScreen... updateCustomAction return");
            }
        }
    }

    /**
     * Called when the lock screen changes visibility; a refresh is requested each time, and it
     * runs only when the lock screen has gone away and no actions are held.
     */
    public static void updateLockScreen(boolean isFront) {
        isLockScreen = isFront;
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("KGMediaSession", "updateLockScreen:" + isFront);
        }
        updateCustomActions(AppState.getContext());
    }

}
