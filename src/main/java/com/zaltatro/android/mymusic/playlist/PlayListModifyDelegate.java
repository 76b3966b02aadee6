/*
 * Renames a playlist through a network protocol and, on success, copies the server's returned
 * fields into the local playlist, its database rows and the stored total version. renamePlaylist
 * checks the network and the trimmed name, shows a progress dialog and builds an RxJava Single
 * whose request and map step run on the io scheduler, with the result delivered on the Android
 * main thread. Only one request is tracked: a new rename or cancelRequest unsubscribes the
 * previous one, and cancelRequest also drops the listener. preTotalVersion is written just before
 * the request and read in the map step to pick between storing the server's total version and
 * starting a cloud sync.
 */
package com.zaltatro.android.mymusic.playlist;

import android.app.Activity;
import android.text.TextUtils;

import com.zaltatro.android.common.activity.AbsBaseActivity;
import com.zaltatro.android.common.entity.Playlist;
import com.zaltatro.android.musiczone.entity.PlaylistPostResultEntity;
import com.zaltatro.common.constant.KGIntent;
import com.zaltatro.common.network.VerifyTipHelper;
import com.zaltatro.common.setting.CommonSettingPrefs;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.utils.ToastUtil;
import com.zaltatro.framework.database.KGPlayListDao;
import com.zaltatro.framework.database.RecentPlaylistUtils;
import com.zaltatro.framework.mymusic.cloudtool.CloudStatReporter;
import com.zaltatro.framework.mymusic.cloudtool.CloudSyncManager;
import com.zaltatro.framework.mymusic.playlist.protocol.PlaylistRenameProtocol;
import com.zaltatro.framework.setting.operator.LMFileLog;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.broadcast.BroadcastUtils;
import app.logging.Logger2;

import de.greenrobot.event.EventBus;

import favorite.PlaceHolder;

import playlist.check.PlaylistChecker;

import rx.Single;
import rx.SingleSubscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class PlayListModifyDelegate {
    /**
     * May be null, in which case renamePlaylist does nothing past marking the edit; a dialog is
     * shown only when this is an AbsBaseActivity.
     */
    private final Activity activity;
    /**
     * Called only after a fully successful rename; cancelRequest sets it back to null.
     */
    private OnModifyPlayListPostListener listener;
    /**
     * Version sent with the request, narrowed from long to int, and compared later with the
     * response's pre_total_ver.
     */
    private int preTotalVersion;
    /**
     * Subscription of the latest rename; it is unsubscribed before a new one starts and by
     * cancelRequest.
     */
    private Subscription subscription;

    /**
     * Receives a callback on the main thread once a rename has succeeded and the refresh broadcast
     * and event have gone out.
     */
    public interface OnModifyPlayListPostListener {
        void onModified();
    }

    public PlayListModifyDelegate(Activity activity) {
        this.activity = activity;
    }

    private void dismissProgress() {
        // When the switch table is set and the proxy reports this call as handled, the method
        // returns early; the same check guards the other methods and callbacks here.
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 128282083572243L).isSupported) {
            return;
        }
        Activity activity = this.activity;
        // Only an AbsBaseActivity had a dialog shown in renamePlaylist, so only it has one to
        // dismiss.
        if (activity instanceof AbsBaseActivity) {
            ((AbsBaseActivity) activity).dismissProgressDialog();
        }
    }

    public void cancelRequest() {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 128286378539540L).isSupported) {
            return;
        }
        Subscription subscription = this.subscription;
        if (subscription != null) {
            // After unsubscribing, a pending result no longer reaches the main-thread subscriber,
            // so neither its toast nor the listener fires.
            subscription.unsubscribe();
        }
        this.listener = null;
    }

    public void renamePlaylist(final Playlist playlist, String str) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy2Arg(playlist, str, this, 128277788604946L).isSupported) {
            return;
        }
        // The edit is marked before any check, so it is recorded even when the method returns
        // early below.
        CommonSettingPrefs.getInstance().markPlaylistEdited();
        // With no activity or no network this returns with no toast from this method.
        if (this.activity == null || !SystemUtils.checkNetworkState(this.activity)) {
            return;
        }
        // Surrounding spaces are dropped, e.g. "  Rock " becomes "Rock"; a name of only spaces
        // trims to "" and fails the empty check with a toast.
        final String trim = str == null ? null : str.trim();
        if (TextUtils.isEmpty(trim)) {
            ToastUtil.show("歌单名不能为空");
            return;
        }
        Activity activity = this.activity;
        if (activity instanceof AbsBaseActivity) {
            ((AbsBaseActivity) activity).showProgressDialog();
        }
        // Unsubscribing the earlier request keeps its late result from reaching the UI after this
        // one starts.
        Subscription subscription = this.subscription;
        if (subscription != null) {
            subscription.unsubscribe();
        }
        // flags: [0] name, [1] picture, [2] tags, [3] intro
        final boolean[] a2 = PlaylistChecker.checkPlaylist(playlist, trim);
        // The change flags are computed on the calling thread before subscribing, so the io-thread
        // steps read a fixed array.
        this.subscription = Single.create(new Single.OnSubscribe<PlaylistPostResultEntity>() {
            @Override
            public void call(SingleSubscriber<? super PlaylistPostResultEntity> subscriber) {
                if (SwordSwitches.switches2 == null || !SwordProxy.proxy1Arg(subscriber, this, 128290673506837L).isSupported) {
                    PlaylistRenameProtocol playlistRenameProtocol = new PlaylistRenameProtocol();
                    // The version is read right before sending and kept in the field so the map
                    // step can compare it with the response.
                    PlayListModifyDelegate.this.preTotalVersion = (int) CommonSettingPrefs.getInstance().getPlaylistTotalVersion();
                    subscriber.onSuccess(playlistRenameProtocol.renamePlaylist(PlayListModifyDelegate.this.preTotalVersion, playlist, trim));
                }
            }
        }).map(new Func1<PlaylistPostResultEntity, PlaylistPostResultEntity>() {
            @Override
            public PlaylistPostResultEntity call(PlaylistPostResultEntity playlistPostResultEntity) {
                if (SwordSwitches.switches2 != null) {
                    SwordProxyResult proxy1Arg = SwordProxy.proxy1Arg(playlistPostResultEntity, this, 128294968474134L);
                    if (proxy1Arg.isSupported) {
                        return (PlaylistPostResultEntity) proxy1Arg.result;
                    }
                }
                // Success means status 1 with info.code 1; only then are local records and
                // versions updated.
                if (playlistPostResultEntity != null && playlistPostResultEntity.status == 1 && playlistPostResultEntity.data != null && playlistPostResultEntity.data.info != null && playlistPostResultEntity.data.info.code == 1) {
                    // Only fields flagged as changed are taken from the server's info; with just
                    // the name flagged, only the name is overwritten.
                    if (a2[1]) {
                        playlist.setListIconPath(playlistPostResultEntity.data.info.pic);
                        playlist.setInFavorites(true);
                    }
                    if (a2[0]) {
                        playlist.setPlaylistName(playlistPostResultEntity.data.info.name);
                    }
                    if (a2[2]) {
                        playlist.setDescription(playlistPostResultEntity.data.info.tags);
                    }
                    if (a2[3]) {
                        playlist.setIntroduction(playlistPostResultEntity.data.info.intro);
                    }
                    Logger2.info("playlist_edit", "edit my playlist , id %s, isClearSeLocalDb %s, isCloseOldPlaylistSoundEffect %s", playlist.getTag(), false, false);
                    // A result of zero or less is only logged; the remaining updates still run.
                    if (KGPlayListDao.updatePlaylistAll(playlist) <= 0) {
                        LMFileLog.logMessage("MYFAVVOR", "修改本地歌曲DB访问异常");
                    }
                    playlist.setShareCount(playlistPostResultEntity.data.info.pub_type);
                    // Status 0, 1 and 2 are kept as they are; any other value, e.g. 5, is stored
                    // as 1.
                    playlist.setPostState((playlistPostResultEntity.data.info.status == 0 || playlistPostResultEntity.data.info.status == 1 || playlistPostResultEntity.data.info.status == 2) ? playlistPostResultEntity.data.info.status : 1);
                    KGPlayListDao.updatePostState(playlist);
                    playlist.setMuted(false);
                    // This broadcast goes out from the io thread; onSuccess sends the same action
                    // again on the main thread.
                    BroadcastUtils.sendBroadcast(new KGIntent("com.zaltatro.android.action.update_list_success_refresh"));
                    RecentPlaylistUtils.updatePlaylistInfo(playlist.getListId(), playlist.getPlaylistName(), playlist.getListIconPath());
                    KGPlayListDao.updatePrivacy(playlist);
                    // A matching version, e.g. sent 10 and pre_total_ver 10 with total_ver 11,
                    // stores 11; a mismatch such as pre_total_ver 12 starts a cloud sync and
                    // leaves the stored version as it is.
                    if (PlayListModifyDelegate.this.preTotalVersion == playlistPostResultEntity.data.pre_total_ver) {
                        CommonSettingPrefs.getInstance().setPlaylistTotalVersion(playlistPostResultEntity.data.total_ver);
                    } else {
                        CloudSyncManager.startCloudSync(null, false, true);
                    }
                    return playlistPostResultEntity;
                } else if ((playlistPostResultEntity == null || playlistPostResultEntity.status == 1 || playlistPostResultEntity.error_code != 30216) && (playlistPostResultEntity == null || playlistPostResultEntity.data == null || playlistPostResultEntity.data.info == null || playlistPostResultEntity.data.info.code != 101)) {
                    return playlistPostResultEntity;
                }
                ToastUtil.show("歌单名已存在");
                return playlistPostResultEntity;
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new SingleSubscriber<PlaylistPostResultEntity>() {
            @Override
            public void onError(Throwable th) {
                // A thrown error is logged locally when debug logging is on and reported
                // otherwise, then a generic failure toast shows.
                PlayListModifyDelegate.this.dismissProgress();
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logDebugPair("lmr", "post special fail with " + th);
                } else {
                    DebugLog.reportException(th);
                }
                ToastUtil.show("修改失败");
            }

            @Override
            public void onSuccess(PlaylistPostResultEntity playlistPostResultEntity) {
                if (SwordSwitches.switches2 == null || !SwordProxy.proxy1Arg(playlistPostResultEntity, this, 128252018800660L).isSupported) {
                    PlayListModifyDelegate.this.dismissProgress();
                    // z guards the later read of data.info.code, which would fail on a null
                    // response, data or info.
                    boolean z = playlistPostResultEntity != null && playlistPostResultEntity.data != null && playlistPostResultEntity.data.info != null;
                    if (playlistPostResultEntity == null || playlistPostResultEntity.status != 1 || playlistPostResultEntity.data == null || playlistPostResultEntity.data.info == null || playlistPostResultEntity.data.info.code != 1) {
                        // A null response is reported with error code 0.
                        int i = playlistPostResultEntity != null ? playlistPostResultEntity.error_code : 0;
                        CloudStatReporter.INSTANCE.reportSpecialCmdError("编辑", "编辑" + trim + "歌单失败：" + i);
                        // Error code 20028 opens the verify prompt in place of any toast.
                        if (playlistPostResultEntity != null && playlistPostResultEntity.error_code == 20028) {
                            VerifyTipHelper.showVerifyPrompt(PlayListModifyDelegate.this.activity);
                            return;
                        } else {
                            // The duplicate-name text shows for error 30216 or info code 101; any
                            // other failure shows the generic text.
                            ToastUtil.show(z && (playlistPostResultEntity.error_code == 30216 || "101".equals(String.valueOf(playlistPostResultEntity.data.info.code))) ? "歌单名已存在" : "修改失败");
                            return;
                        }
                    }
                    BroadcastUtils.sendBroadcast(new KGIntent("com.zaltatro.android.action.update_list_success_refresh"));
                    EventBus.getDefault().post(new PlaceHolder());
                    // The listener may have been cleared by cancelRequest, hence the null check.
                    if (PlayListModifyDelegate.this.listener != null) {
                        PlayListModifyDelegate.this.listener.onModified();
                    }
                }
            }
        });
    }

    public void setListener(OnModifyPlayListPostListener onModifyPlayListPostListener) {
        if (SwordSwitches.switches2 == null || !SwordProxy.proxy1Arg(onModifyPlayListPostListener, this, 128273493637649L).isSupported) {
            this.listener = onModifyPlayListPostListener;
        }
    }
}
