/*
 * Decides whether a song's favorite-level dialog should appear and saves the level the user picks.
 * `showDialog` reads the stored level from `MyFavUtils`. If the level is non-negative it builds a
 * `CollectLevelDialog` with this object as its event listener; otherwise it hands straight back to
 * the caller's `continueOperate`. When a level is chosen, database updates and file-id lookups run
 * on an IO thread, then the main thread notifies `CollectFavLevelNotifier`, shows a toast and
 * calls `onLevelSaved`. `dialogShowing` stops a second dialog from opening until the dialog calls
 * `dismiss`. The setters should run before `showDialog`, because their values are read there or
 * when a level changes.
 */
package com.zaltatro.framework.mymusic.collectlevel;

import android.text.TextUtils;
import android.view.View;

import app.context2.AppState;
import eventtrace.EasyTraceReporter;
import collect.favlevel.CollectFavLevelNotifier;
import app.toast.CustomToast;

import com.zaltatro.android.common.entity.KGMusic;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.MyFavUtils;
import com.zaltatro.framework.database.KugouSongsDao;
import com.zaltatro.framework.database.PlaylistSongDao;
import com.zaltatro.framework.mymusic.cloudtool.ModifyFavLevelTask;
import com.zaltatro.framework.unifydialog.DialogInfoBean;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class CollectLevelDelegate implements CollectLevelDialog.CollectLevelEventListener {
    private boolean alreadyFinished;
    private View anchorView;
    protected CollectLevelDialog dialog;
    private boolean dialogShowing;
    private String hash;
    private long listId;
    /**
     * Used both as the dialog's source tag and as the name of the trace event sent when the dialog
     * opens.
     */
    private String menuTitle = "歌曲列表-更多操作";
    private String sourceName;
    /**
     * Static, so setting it silences result toasts for every instance until it is reset.
     */
    public static boolean suppressToast = false;
    private CollectContinueOperatorListener listener;
    /**
     * A positive value selects the mix-level update path and the added-level notification in
     * `onLevelChanged`.
     */
    private long localListId;
    /**
     * May start at 0 or below and is then filled lazily during `onLevelChanged`. The value found
     * stays cached for later level changes.
     */
    private long fileId;
    /**
     * Captured only in `showDialog`, so `onLevelChanged` works with 0 unless the dialog was opened
     * first.
     */
    private long userId;
    private long cloudId;
    private boolean showCancel = true;

    public interface CollectContinueOperatorListener {
        void continueOperate();

        /**
         * Does nothing beyond the proxy hook, so implementers only need to override it when they
         * must react after a level is saved.
         */
        default void onLevelSaved(int level) {
            if (SwordSwitches.switches4 != null) {
                boolean isSupported = SwordProxy.proxy1Arg(level, this, 324583563688996L).isSupported;
            }
        }
    }

    public CollectLevelDelegate(View v, long localListId, String sourceName, long fileId, CollectContinueOperatorListener listener) {
        this.anchorView = v;
        this.localListId = localListId;
        this.sourceName = sourceName;
        this.fileId = fileId;
        this.listener = listener;
    }

    public void setHash(String hash) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(hash, this, 325017355392545L).isSupported) {
            return;
        }
        this.hash = hash;
    }

    public void setShowCancel(boolean showCancel) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(showCancel, this, 325021650359842L).isSupported) {
            return;
        }
        this.showCancel = showCancel;
    }

    /**
     * Stored as `cloudId`. When `localListId` is not positive, a positive `cloudId` decides which
     * database row is updated and triggers the updated-level notification.
     */
    public void setGlobalListId(long cloudId) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(cloudId, this, 325008765457447L).isSupported) {
            return;
        }
        this.cloudId = cloudId;
    }

    /**
     * Returns this object so calls can be chained before `showDialog`.
     */
    public CollectLevelDelegate setTitle(String title) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(title, this, 325000175522853L);
            if (swordProxyResult.isSupported) {
                return (CollectLevelDelegate) swordProxyResult.result;
            }
        }
        this.menuTitle = title;
        return this;
    }

    public void showDialog() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 325030240294436L).isSupported) {
            return;
        }
        // A finished delegate skips the dialog and passes control on at once.
        if (this.alreadyFinished && this.listener != null) {
            this.listener.continueOperate();
        } else if (this.dialogShowing) {
            // Ignores repeat calls while a dialog from this delegate is still open.
            return;
        } else {
            int level = MyFavUtils.getInstance().getCollectLevel(this.localListId, this.sourceName, this.hash);
            this.userId = MyFavUtils.getAccount().getUserId();
            // A negative stored level means no dialog is shown and the caller continues. For
            // example, a stored level of 2 opens the dialog with `setSelectedLevel(2)`.
            if (level >= 0) {
                CollectLevelDialog collectLevelDialog = new CollectLevelDialog(this.anchorView.getContext());
                collectLevelDialog.mDialogInfoBean = new DialogInfoBean("").setDialogType(1);
                collectLevelDialog.setShowCancel(this.showCancel);
                collectLevelDialog.setSelectedLevel(level);
                collectLevelDialog.setEventListener(this);
                collectLevelDialog.setSource(this.menuTitle);
                collectLevelDialog.show();
                this.dialog = collectLevelDialog;
                EasyTraceReporter.reportEvent(this.menuTitle);
                // Set only after `show()`, and cleared only by the dialog's `dismiss` callback.
                this.dialogShowing = true;
            } else if (this.listener != null) {
                this.listener.continueOperate();
            }
        }
    }

    @Override
    public void onCancelFavorite() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 325038830229030L).isSupported) {
            return;
        }
        // No level is written here; cancelling only resumes the caller's pending operation.
        if (this.listener != null) {
            this.listener.continueOperate();
        }
    }

    @Override
    public void onLevelChanged(final int newLevel, final String label) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy2Arg(newLevel, label, this, 325034535261733L).isSupported) {
            return;
        }
        // The emitted 0 is ignored. `subscribeOn(Schedulers.io())` moves the `map` body, with all
        // its database work, off the main thread.
        Observable.just(0).map(new Func1<Integer, Boolean>() {
            @Override
            public Boolean call(Integer integer) {
                boolean success;
                if (SwordSwitches.switches4 != null) {
                    SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(integer, this, 324781132187682L);
                    if (swordProxyResult.isSupported) {
                        return (Boolean) swordProxyResult.result;
                    }
                }
                // Chooses the row to update. A positive `localListId` updates by mix id.
                // Otherwise, a non-empty hash with no cloud id looks up the local song and updates
                // by its sid. Anything else updates by `cloudId`. For example, `localListId` 0, a
                // hash present and `cloudId` 0 takes the second branch.
                if (CollectLevelDelegate.this.localListId > 0) {
                    success = PlaylistSongDao.updateMixCollectLevel(CollectLevelDelegate.this.userId, newLevel, CollectLevelDelegate.this.localListId);
                } else if (!TextUtils.isEmpty(CollectLevelDelegate.this.hash) && CollectLevelDelegate.this.cloudId <= 0) {
                    KGMusic kgMusic = KugouSongsDao.findByIdOrExtraId(CollectLevelDelegate.this.localListId, CollectLevelDelegate.this.sourceName, CollectLevelDelegate.this.hash);
                    if (kgMusic != null) {
                        success = PlaylistSongDao.updateCollectLevel(CollectLevelDelegate.this.userId, newLevel, kgMusic.getSid());
                    } else {
                        // When no local song matches the hash, the save counts as failed, and the
                        // failure toast follows.
                        success = false;
                    }
                } else {
                    success = PlaylistSongDao.updateCollectLevel(CollectLevelDelegate.this.userId, newLevel, CollectLevelDelegate.this.cloudId);
                }
                // The cached level is written even when the database update failed.
                MyFavUtils.getInstance().setCollectLevel(CollectLevelDelegate.this.localListId, CollectLevelDelegate.this.sourceName, newLevel);
                // Try each local source in turn until a file id is known
                if (CollectLevelDelegate.this.fileId <= 0) {
                    KGMusic one = KugouSongsDao.findByMixIdAndHash(CollectLevelDelegate.this.localListId, CollectLevelDelegate.this.sourceName);
                    if (one != null) {
                        CollectLevelDelegate.this.fileId = one.getFileId();
                    }
                }
                if (CollectLevelDelegate.this.fileId <= 0) {
                    CollectLevelDelegate.this.fileId = PlaylistSongDao.getCloudFid((int) CollectLevelDelegate.this.userId, CollectLevelDelegate.this.localListId, CollectLevelDelegate.this.listId);
                }
                if (CollectLevelDelegate.this.fileId <= 0) {
                    CollectLevelDelegate.this.fileId = PlaylistSongDao.getCloudFidByExtraId((int) CollectLevelDelegate.this.userId, CollectLevelDelegate.this.hash);
                }
                if (CollectLevelDelegate.this.fileId <= 0) {
                    CollectLevelDelegate.this.fileId = PlaylistSongDao.getCloudFidByMix((int) CollectLevelDelegate.this.userId, CollectLevelDelegate.this.localListId);
                }
                // Runs whatever the database result, and even when every lookup above left
                // `fileId` at 0 or below.
                ModifyFavLevelTask.Companion.modify(CollectLevelDelegate.this.localListId, CollectLevelDelegate.this.cloudId, CollectLevelDelegate.this.fileId, newLevel);
                return Boolean.valueOf(success);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean success) {
                if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(success, this, 325060305066019L).isSupported) {
                    return;
                }
                // A local mix id is announced as an added level; otherwise only a positive cloud
                // id is announced, as an update.
                if (CollectLevelDelegate.this.localListId > 0) {
                    CollectFavLevelNotifier.getInstance().notifyFavLevelAdded(CollectLevelDelegate.this.localListId, newLevel);
                } else if (CollectLevelDelegate.this.cloudId > 0) {
                    CollectFavLevelNotifier.getInstance().notifyFavLevelUpdated(CollectLevelDelegate.this.cloudId, newLevel);
                }
                CollectLevelDelegate.this.showResultToast(success.booleanValue(), newLevel, label);
                if (CollectLevelDelegate.this.listener != null) {
                    CollectLevelDelegate.this.listener.onLevelSaved(newLevel);
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // On an error the toast and `onLevelSaved` are skipped; the exception is only
                // reported.
                DebugLog.reportException(throwable);
            }
        });
    }

    @Override
    public void dismiss() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 325047420164128L).isSupported) {
            return;
        }
        this.dialogShowing = false;
    }

    private void showResultToast(boolean success, int level, String label) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy3Arg(success, level, label, this, 325043125196327L).isSupported) {
            return;
        }
        // Checked after the proxy hook, so a set `suppressToast` stops the toast for every result.
        if (suppressToast) {
            return;
        }
        // `success` decides whether the label is formatted in or a fixed text is used. The icon is
        // chosen from the level alone.
        String finalLabel = success ? String.format("", label) : "";
        int resId = CollectLevelHelper.getLevelIconRes(level);
        CustomToast.makeIconToast(AppState.getContext(), resId, finalLabel, 0).show();
    }
}
