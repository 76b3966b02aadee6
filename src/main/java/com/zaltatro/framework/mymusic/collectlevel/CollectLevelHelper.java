/*
 * Adds songs to a playlist through CloudFavManager and, when a single song goes into the playlist
 * named by kg_navigation_my_fav, first shows a dialog for choosing a favourite level and then
 * applies that level. A caller fills a CollectLevelBuilder and calls showCollectLevelInBackground,
 * which hands the work to ThreadUtils2 and ends in doShowCollectLevel. That method stores the
 * builder, a new event handler and the done listener in static fields that the dialog callbacks
 * read later, so only one request is tracked at a time and a new call overwrites the previous one.
 * The handler either performs the plain add or writes the picked level to the database, the
 * in-memory favourites and the level-change notifiers; clearState then empties every static field.
 * Most methods first ask SwordProxy when SwordSwitches.switches4 is non-null and, if it reports
 * the call as supported, return its result in place of the body.
 */
package com.zaltatro.framework.mymusic.collectlevel;

import android.content.Context;

import androidx.annotation.IntRange;
import androidx.fragment.app.Fragment;

import app.artist.CollectionUtils;
import app.context2.AppState;
import app.toast.CustomToast;
import collect.favlevel.CollectFavLevelNotifier;
import eventtrace.EasyTraceReporter;

import com.zaltatro.android.common.entity.KGPlaylistMusic;
import com.zaltatro.android.mymusic.EasySwipeFeatures;
import com.zaltatro.common.R;
import com.zaltatro.common.base.TopFragmentProvider;
import com.zaltatro.common.player.manager.Initiator;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.MyFavUtils;
import com.zaltatro.common.utils.ThreadUtils2;
import com.zaltatro.framework.database.KGPlayListDao;
import com.zaltatro.framework.database.PlaylistSongDao;
import com.zaltatro.framework.mymusic.cloudtool.CloudFavManager;
import com.zaltatro.framework.mymusic.cloudtool.CloudFavTraceModel;
import com.zaltatro.framework.mymusic.cloudtool.ModifyFavLevelTask;
import com.zaltatro.framework.unifydialog.DialogInfoBean;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class CollectLevelHelper {

    /**
     * Request being processed, or null when idle; the private name and title lookups and every
     * handler callback read it.
     */
    private static CollectLevelBuilder currentConfig;

    /**
     * Dialog built by showDialogIfNeeded; only assigned here and cleared by clearState.
     */
    private static CollectLevelDialog dialog;

    /**
     * Listener registered on the dialog, and also called directly for the plain add path; a fresh
     * instance is made per request.
     */
    private static CollectLevelEventHandler eventHandler;

    /**
     * Caller callback for the current request; a static field, so a later request replaces it
     * before an earlier dialog has finished.
     */
    private static CollectOperatorDoneListener doneListener;

    /**
     * Guards against a second dialog; set after askShow and reset only in clearState, which runs
     * on dismiss or on the non-dialog paths.
     */
    private static boolean dialogShowing = false;

    /**
     * Posts the whole flow to the main thread, including the playlist lookup and, on the direct
     * path, the cloud add.
     */
    public static void showCollectLevelInBackground(final CollectLevelBuilder builder, final CollectOperatorDoneListener doneListener) {
        // When the proxy handles the call, nothing is posted and the done listener is never
        // called.
        if (SwordSwitches.switches4 != null && SwordProxy.proxy2Arg(builder, doneListener, null, 324643693232162L).isSupported) {
            return;
        }
        // The builder and listener are captured by the runnable and only reach the static fields
        // once it runs, so two quick calls are applied in the order the runnable queue executes
        // them.
        ThreadUtils2.runOnIoThread(new Runnable() {
            @Override
            public void run() {
                showCollectLevel(builder, doneListener);
            }
        });

    }

    /**
     * Package-level entry that skips the thread hop, for callers already on a suitable thread.
     */
    static void showCollectLevel(CollectLevelBuilder builder, CollectOperatorDoneListener doneListener) {
        doShowCollectLevel(builder, doneListener);
    }

    /**
     * Maps levels 1, 2 and 3 to their label strings; any other value, such as -1 for an unset
     * level or 0, falls back to the level-1 label.
     */
    public static int getLevelTextRes(@CollectIconDelegate.CollectLevel int level) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(level, null, 324690937872933L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return level == 1 ? R.string.pop_rightmenu_collect_level_fav :
                level == 2 ? R.string.pop_rightmenu_collect_level_more :
                        level == 3 ? R.string.pop_rightmenu_collect_level_best : R.string.pop_rightmenu_collect_level_fav;
    }

    /**
     * Same fallback rule as getLevelTextRes, returning the large icon shown in the result toast;
     * for example level 5 yields the level-1 big icon.
     */
    public static int getLevelBigIconRes(@CollectIconDelegate.CollectLevel int level) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(level, null, 324682347938339L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return level == 1 ? R.drawable.kg20_ic_collect_play_paeg_level_1_big_v2 :
                level == 2 ? R.drawable.kg20_ic_bottompopup_likedmore :
                        level == 3 ? R.drawable.kg20_ic_bottompopup_likedmost : R.drawable.kg20_ic_collect_play_paeg_level_1_big_v2;
    }

    /**
     * Small icon per level, with unknown values treated as level 1.
     */
    public static int getLevelIconRes(@CollectIconDelegate.CollectLevel int level) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(level, null, 324678052971042L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return level == 1 ? R.drawable.ic_bottompopup_liked :
                level == 2 ? R.drawable.ic_bottompopup_likedmore :
                        level == 3 ? R.drawable.ic_bottompopup_likedmost : R.drawable.ic_bottompopup_liked;
    }

    /**
     * Artist of the first song in the current request, or an empty string when there is no
     * request, the list is null or empty, or that song has no KGMusic.
     */
    private static String getCurrentArtistName() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 324660873101350L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return currentConfig != null && currentConfig.musicList != null
                && currentConfig.musicList.size() > 0 && currentConfig.musicList.get(0).getKGMusic() != null ?
                currentConfig.musicList.get(0).getKGMusic().getArtistName() : "";
    }

    /**
     * Track name of the first song, with the same empty-string fallbacks as getCurrentArtistName;
     * used as the dialog title.
     */
    private static String getCurrentTrackName() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 324665168068647L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return currentConfig != null && currentConfig.musicList != null
                && currentConfig.musicList.size() > 0 && currentConfig.musicList.get(0).getKGMusic() != null ?
                currentConfig.musicList.get(0).getKGMusic().getTrackName() : "";
    }

    /**
     * Chooses between the plain add and the level dialog; the static state must be set first
     * because both branches go through eventHandler, which reads currentConfig.
     */
    private static void doShowCollectLevel(CollectLevelBuilder builder, CollectOperatorDoneListener doneListener) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy2Arg(builder, doneListener, null, 324652283166756L).isSupported) {
            return;
        }
        // Stored before any branch so onCancelFavorite can find the request.
        currentConfig = builder;
        eventHandler = new CollectLevelEventHandler();
        CollectLevelHelper.doneListener = doneListener;
        // skipDialog defaults to false, so a builder left at defaults takes this branch and adds
        // without a dialog.
        if (!builder.isSkipDialog()) {
            // level keeps its default of -1 when no current level was given, and then no count is
            // reported; for example level 2 reports count 2 under sourceLabel.
            if (currentConfig.level >= 0) {
                EasyTraceReporter.reportCount(currentConfig.sourceLabel, currentConfig.level);
            }
            // Performs the cloud add and notifies the listener synchronously, so clearState
            // afterwards cannot drop the listener before it is called.
            eventHandler.onCancelFavorite();
            clearState();
            return;
        }
        // 仅在“我喜欢”歌单中收藏单首歌曲时弹出等级选择
        if (builder.context.getString(R.string.kg_navigation_my_fav).equals(KGPlayListDao.getPlaylistById(builder.playlistId).getPlaylistName())
                && CollectionUtils.isNotEmpty(builder.musicList) && builder.musicList.size() <= 1) {
            // Reached only when the target playlist's name matches the my-fav string and exactly
            // one song is given, since the list must be non-empty and hold at most one entry;
            // state is kept so the dialog callbacks can use it.
            showDialogIfNeeded();
        } else {
            eventHandler.onCancelFavorite();
            clearState();
        }
    }

    /**
     * Shows the level dialog for the stored request; returns quietly when a dialog is already up,
     * no request is stored or no top fragment exists, leaving the stored state as it was.
     */
    private static void showDialogIfNeeded() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(null, 324656578134053L).isSupported) {
            return;
        }
        if (dialogShowing || currentConfig == null) {
            return;
        }
        // The dialog is built from the top fragment's context rather than the builder's context.
        Fragment topFragment = TopFragmentProvider.getCurrentFragment();
        if (topFragment == null) {
            return;
        }
        // Pending title and subtitle are set on the dialog class before the instance is created:
        // track name as title, artist as subtitle.
        CollectLevelDialog.setPendingSubTitle(getCurrentArtistName());
        CollectLevelDialog.setPendingTitle(getCurrentTrackName());
        dialog = new CollectLevelDialog(topFragment.getContext());
        dialog.mDialogInfoBean = new DialogInfoBean("D-1016").setDialogType(1);
        dialog.setEventListener(eventHandler);
        // Preselects the song's current level; -1 means none was given.
        dialog.setSelectedLevel(currentConfig.level);
        dialog.setSource(currentConfig.sourceLabel);
        // The cancel option is shown only when easy swipe is unavailable.
        dialog.setShowCancel(!EasySwipeFeatures.INSTANCE.isEasySwipeAvailable());
        dialog.askShow();
        EasyTraceReporter.reportEvent(currentConfig.sourceLabel);
        // Set last, so an early return above leaves the flag false and a later call can still try
        // to show the dialog.
        dialogShowing = true;
    }

    /**
     * Carries one add request; setters return this for chaining, and the private fields are read
     * directly by the enclosing class.
     */
    public static class CollectLevelBuilder {

        /**
         * 操作来源
         */
        private Initiator initiator;
        /**
         * 待操作单曲列表
         */
        private List<KGPlaylistMusic> musicList;
        /**
         * 待操作歌单 id
         */
        private long playlistId;
        /**
         * 当前收藏等级
         */
        private int level = -1;
        /**
         * These flags, the trace model, sort type and source name are passed unchanged to
         * addToCloudPlaylist.
         */
        private boolean isFromMyFav;
        private CloudFavTraceModel traceModel;
        private int sortType;
        private String sourceName;
        private boolean isCloudFav;
        private boolean isSyncFav;
        private Context context;
        /**
         * Level whose result toast should be shown; -1 means a toast for any chosen level.
         */
        private int targetLevel = -1;

        /**
         * Label used for trace reports and passed to the dialog as its source when none is set.
         */
        private String sourceLabel = "其他";

        /**
         * Only a true value lets doShowCollectLevel consider the dialog; false goes straight to
         * the add.
         */
        private boolean skipDialog = false;

        public CollectLevelBuilder setTraceModel(CloudFavTraceModel traceModel) {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult result = SwordProxy.proxy1Arg(traceModel, this, 324446124733476L);
                if (result.isSupported) {
                    return (CollectLevelBuilder) result.result;
                }
            }
            this.traceModel = traceModel;
            return this;
        }

        public CollectLevelBuilder setContext(Context context) {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult result = SwordProxy.proxy1Arg(context, this, 324416059961893L);
                if (result.isSupported) {
                    return (CollectLevelBuilder) result.result;
                }
            }
            this.context = context;
            return this;
        }

        /**
         * Limits result toasts to one level; see showResultToast.
         */
        public CollectLevelBuilder setTargetLevel(@IntRange(from = -1) int targetLevel) {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult result = SwordProxy.proxy1Arg(targetLevel, this, 324463304603168L);
                if (result.isSupported) {
                    return (CollectLevelBuilder) result.result;
                }
            }
            this.targetLevel = targetLevel;
            return this;
        }

        public CollectLevelBuilder setInitiator(Initiator initiator) {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult result = SwordProxy.proxy1Arg(initiator, this, 324420354929190L);
                if (result.isSupported) {
                    return (CollectLevelBuilder) result.result;
                }
            }
            this.initiator = initiator;
            return this;
        }

        /**
         * Read by doShowCollectLevel to choose between the dialog path and the direct add.
         */
        public boolean isSkipDialog() {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 324407470027299L);
                if (result.isSupported) {
                    return (Boolean) result.result;
                }
            }
            return skipDialog;
        }

        /**
         * Current level of the song, -1 when unknown; also the dialog preselection and the value
         * compared against a picked level.
         */
        public CollectLevelBuilder setLevel(@IntRange(from = -1) int level) {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult result = SwordProxy.proxy1Arg(level, this, 324459009635367L);
                if (result.isSupported) {
                    return (CollectLevelBuilder) result.result;
                }
            }
            this.level = level;
            return this;
        }

        /**
         * Playlist to add to; doShowCollectLevel looks it up by id to compare its name with the
         * my-fav string.
         */
        public CollectLevelBuilder setPlaylistId(@IntRange(from = Integer.MIN_VALUE) long playlistId) {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult result = SwordProxy.proxy1Arg(playlistId, this, 324428944864288L);
                if (result.isSupported) {
                    return (CollectLevelBuilder) result.result;
                }
            }
            this.playlistId = playlistId;
            return this;
        }

        public CollectLevelBuilder setSourceLabel(String sourceLabel) {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult result = SwordProxy.proxy1Arg(sourceLabel, this, 324403175060002L);
                if (result.isSupported) {
                    return (CollectLevelBuilder) result.result;
                }
            }
            this.sourceLabel = sourceLabel;
            return this;
        }

        public CollectLevelBuilder setMusicList(List<KGPlaylistMusic> musicList) {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult result = SwordProxy.proxy1Arg(musicList, this, 324424649896487L);
                if (result.isSupported) {
                    return (CollectLevelBuilder) result.result;
                }
            }
            this.musicList = musicList;
            return this;
        }
    }

    /**
     * Receives dialog events; every method reads the request through the outer static fields
     * rather than holding its own copy.
     */
    private static class CollectLevelEventHandler implements CollectLevelDialog.CollectLevelEventListener {

        @Override
        public void onCancelFavorite() {
            if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 324630808329767L).isSupported) {
                return;
            }
            if (currentConfig == null) {
                return;
            }
            // Returns whether the add succeeded, passed on to onCollectDone; this method does not
            // clear state itself.
            boolean b = CloudFavManager.getInstance().addToCloudPlaylist(currentConfig.context,
                    currentConfig.initiator,
                    currentConfig.musicList, currentConfig.playlistId,
                    currentConfig.isCloudFav, currentConfig.isSyncFav,
                    currentConfig.sourceName, currentConfig.traceModel,
                    currentConfig.isFromMyFav, currentConfig.sortType);
            if (doneListener != null) {
                doneListener.onCollectDone(b);
            }
        }

        @Override
        public void onLevelChanged(@CollectIconDelegate.CollectLevel final int level, String levelName) {
            if (SwordSwitches.switches4 != null && SwordProxy.proxy2Arg(level, levelName, this, 324626513362470L).isSupported) {
                return;
            }
            if (currentConfig == null) {
                return;
            }
            // Picking the level the song already has skips all writes and shows a success toast at
            // once.
            if (currentConfig.level == level) {
                showResultToast(true, level, levelName);
                return;
            }
            // The database and favourites updates run on an io scheduler and the toast and
            // notifications on the main thread.
            Observable.just(0)
                    .map(new Func1<Integer, Boolean>() {
                        @Override
                        public Boolean call(Integer integer) {
                            if (SwordSwitches.switches4 != null) {
                                SwordProxyResult result = SwordProxy.proxy1Arg(integer, this, 324587858656293L);
                                if (result.isSupported) {
                                    return (Boolean) result.result;
                                }
                            }
                            KGPlaylistMusic kgPlaylistMusic = currentConfig.musicList.get(0);
                            boolean stateUpdated = false;
                            // A positive song id selects the update by id; otherwise, for example
                            // id 0, the update matches by song key.
                            if (kgPlaylistMusic.getSongId() > 0) {
                                stateUpdated = PlaylistSongDao.updateFavLevelBySongId(currentConfig.playlistId, level, kgPlaylistMusic.getSongId());
                            } else {
                                stateUpdated = PlaylistSongDao.updateFavLevelBySongKey(currentConfig.playlistId, level, kgPlaylistMusic.getSongKey());
                            }
                            // 同步更新FavUtils中的状态值
                            MyFavUtils.getInstance().updateFavLevel(kgPlaylistMusic.getSongId(), kgPlaylistMusic.getKGMusic().getHashValue(), kgPlaylistMusic.getKGMusic().getExtraId(), level);
                            // The emitted boolean reflects only the local database update, not the
                            // in-memory update or this modify task.
                            ModifyFavLevelTask.Companion.modifyFavLevel(kgPlaylistMusic.getSongId(), kgPlaylistMusic.getSongKey(), kgPlaylistMusic.getEntryId(), level);
                            return stateUpdated;
                        }
                    })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<Boolean>() {
                        @Override
                        public void call(Boolean b) {
                            if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(b, this, 324995880555556L).isSupported) {
                                return;
                            }
                            // Only the first song is handled; the dialog path is taken for
                            // single-song requests.
                            KGPlaylistMusic kgPlaylistMusic = currentConfig.musicList.get(0);
                            showResultToast(b, level, levelName);
                            if (doneListener != null) {
                                doneListener.onFavLevelChanged(level);
                            }

                            // A positive mix id is notified as an added level; otherwise a
                            // positive sid is notified as an update, and when neither is positive
                            // no notification is sent.
                            if (kgPlaylistMusic.getKGMusic().getMixId() > 0) {
                                CollectFavLevelNotifier.getInstance().notifyFavLevelAdded(kgPlaylistMusic.getKGMusic().getMixId(), level);
                            } else if (kgPlaylistMusic.getKGMusic().getSid() > 0) {
                                CollectFavLevelNotifier.getInstance().notifyFavLevelUpdated(kgPlaylistMusic.getKGMusic().getSid(), level);
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable e) {
                            // Failures are only reported: no toast is shown and the done listener
                            // is not called.
                            DebugLog.reportException(e);
                        }
                    });
        }

        private void showResultToast(boolean b, @CollectIconDelegate.CollectLevel int level, String levelName) {
            if (SwordSwitches.switches4 != null && SwordProxy.proxy3Arg(b, level, levelName, this, 324639398264865L).isSupported) {
                return;
            }
            // With targetLevel 2, picking level 3 shows nothing while picking 2 shows the toast;
            // targetLevel -1 lets every level through.
            if (currentConfig.targetLevel != -1 && currentConfig.targetLevel != level) {
                return;
            }
            // The level name fills the success message; on failure the big icon of the chosen
            // level is still shown.
            String content = b ? String.format("已设置为%s", levelName) : "设置失败";
            CustomToast.makeIconToast(AppState.getContext(), getLevelBigIconRes(level), content, 0).show();
        }

        @Override
        public void dismiss() {
            if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 324635103297568L).isSupported) {
                return;
            }
            // Dismissal ends the request by clearing all shared state.
            resetState();
        }
    }

    /**
     * Exposes the current request to same-package code, or null when idle.
     */
    static CollectLevelBuilder getCurrentConfig() {
        return currentConfig;
    }

    /**
     * Package-level wrapper so same-package code can end the request.
     */
    static void resetState() {
        clearState();
    }

    /**
     * Current caller callback, or null once state is cleared.
     */
    static CollectOperatorDoneListener getDoneListener() {
        return doneListener;
    }

    /**
     * Resets the request so a later showDialogIfNeeded can show a dialog again; the dialog
     * reference is dropped, not dismissed.
     */
    private static void clearState() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(null, 324669463036448L).isSupported) {
            return;
        }
        currentConfig = null;
        eventHandler = null;
        doneListener = null;
        dialog = null;
        dialogShowing = false;
    }
}
