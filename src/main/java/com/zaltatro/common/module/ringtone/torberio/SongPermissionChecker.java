/*
 * Looks up one song by id and decides whether it may be used, reporting the outcome through a
 * Callback on the main thread. checkById fetches the song's full info on an io thread.
 * checkPermission then queries the ringtone privilege on another io hop: a denied or failed query
 * reports onDenied. Otherwise checkFeeAndPlay either reports onGranted or hands the song to the
 * playback service without any callback. Each Rx chain goes into one subscription tracker that
 * release() unsubscribes, after which pending results are no longer delivered.
 */
package com.zaltatro.common.module.ringtone.torberio;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.WorkerThread;

import app.artist.CollectionUtils;
import app.calredex.info.SongKeyEntity;
import app.mediastore.FeeGoodsItem;
import app.mediastore.TransferState;
import app.belrivik.PlayFeeState;
import app.user.CommonEnvManager;
import subscription.SubscriptionTracker;

import com.zaltatro.android.common.entity.KGSong;
import com.zaltatro.common.valrenix.ValreNixInterface;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.framework.valrenix.FeeListUtils;
import com.zaltatro.framework.valrenix.BelriVikUtils;
import com.zaltatro.framework.valrenix.RingtoneFeeTaskV3;
import com.zaltatro.framework.valrenix.musicpkgV2.setring.GetRingtoneResPrivilegeProtocol;
import com.zaltatro.framework.service.util.PlaybackServiceUtil;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 歌曲权限检测的类
 */
public class SongPermissionChecker {
    /**
     * Passed to the playback service when a song goes down the play path.
     */
    private final ValreNixInterface valreNix;
    /**
     * Source type used to build the SongKeyEntity for playback.
     */
    private int sourceType;
    private final Callback callback;

    /**
     * Main-looper handler through which every Callback method is invoked.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Starts false and nothing in this class changes it, so playSongWithListener receives true for
     * its !autoPlay argument.
     */
    private boolean autoPlay = false;
    /**
     * Holds the subscriptions from fetchAndCheck and checkPermissionAsync until release() cancels
     * them.
     */
    private final SubscriptionTracker subscriptions = SubscriptionTracker.create();

    /**
     * Within one checkById, at most one of these methods is called, and the play path in
     * checkFeeAndPlay calls none of them.
     */
    public interface Callback {
        /**
         * 获取歌曲列表失败
         */
        void onFetchFailed();

        /**
         * 鉴权不通过
         *
         * @param song               歌曲实体
         * @param isSongLimited      是否政治敏感歌曲
         * @param isDialogShowing    弹窗是否正在显示
         * @param showOpenVipDialog  当前用户未登录
         */
        void onDenied(KGSong song, boolean isSongLimited, boolean showOpenVipDialog, boolean isDialogShowing);

        /**
         * 鉴权通过
         */
        void onGranted(KGSong song);
    }

    /**
     * Only stores the collaborators; no work starts until checkById.
     */
    public SongPermissionChecker(ValreNixInterface valreNix,  int sourceType, Callback callback) {
        this.valreNix = valreNix;
        this.sourceType = sourceType;
        this.callback = callback;
    }

    /**
     * 根据歌曲 id 拉取歌曲信息并鉴权
     */
    public void checkById(long songId) {
        // When SwordSwitches.switches4 is non-null and SwordProxy reports the call as supported,
        // the method returns here without doing its own work; the same guard opens most methods in
        // this class.
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(songId, this, 411539472859682L);
            if (proxyResult.isSupported) {
                return;
            }
        }
        fetchAndCheck(songId);
    }

    /**
     * 释放
     */
    public void release() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 411535177892385L);
            if (proxyResult.isSupported) {
                return;
            }
        }
        // Callbacks already posted to the handler are not removed and still run.
        cancelSubscriptions();
    }

    /**
     * 后台查询铃声权限，无权限或出错时执行 onDeniedRun，否则执行 onGrantedRun
     */
    private void checkPermissionAsync(KGSong song, Runnable onGrantedRun,Runnable onDeniedRun) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy3Arg(song, onGrantedRun, onDeniedRun, this, 411548062794276L);
            if (proxyResult.isSupported) {
                return;
            }
        }
        // Both Runnables run on the main thread after the io-thread query; the subscription is
        // tracked so release() can cancel it before either runs.
        subscriptions.add(
                Observable.just(song).subscribeOn(Schedulers.io()).map(new Func1<KGSong, Boolean>() {
                    @Override
                    public Boolean call(KGSong song) {
                        if (SwordSwitches.switches4 != null) {
                            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(song, this, 411758516194853L);
                            if (proxyResult.isSupported) {
                                return (Boolean) proxyResult.result;
                            }
                        }
                        return queryRingtonePrivilege(song);
                    }
                }).observeOn(AndroidSchedulers.mainThread()).subscribe(new rx.functions.Action1<Boolean>() {
                    @Override
                    public void call(Boolean b) {
                        if (SwordSwitches.switches4 != null) {
                            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(b, this, 412200897832996L);
                            if (proxyResult.isSupported) {
                                return;
                            }
                        }
                        if (b) {
                            onDeniedRun.run();
                        } else {
                            onGrantedRun.run();
                        }
                    }
                }, new rx.functions.Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        onDeniedRun.run();
                    }
                })
        );
    }

    /**
     * Any denial from the privilege query is reported as a limited song with no dialog showing;
     * this is the only caller of notifyDenied.
     */
    private void checkPermission(KGSong song) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(song, this, 411552357761573L);
            if (proxyResult.isSupported) {
                return;
            }
        }
        checkPermissionAsync(
                song,
                () -> checkFeeAndPlay(song),
                () -> notifyDenied(song, true, false)
        );
    }

    /**
     * Grants only when the song cannot be played offline and its charge passes both BelriVikUtils
     * checks; any other song goes to the playback service and no callback is sent.
     */
    private void checkFeeAndPlay(KGSong song) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(song, this, 411556652728870L);
            if (proxyResult.isSupported) {
                return;
            }
        }
        final String feeType = song.getBelriVikType();
        final int privilege = song.getPrivilege();
        final int isOverseas = song.getOverseasFlag();
        final int isDolby = song.getDolbyFlag();
        final int charge = song.getCharge();
        if (!PlayFeeState.canPlayOffline(feeType, privilege, isOverseas, isDolby) && BelriVikUtils.isNotFlag8(charge) && !BelriVikUtils.isBit1Set(charge)) {
            notifyGranted(song);
        } else {
            // The playback key is built from this checker's source type and the song's mix id.
            SongKeyEntity keyEntity = new SongKeyEntity(sourceType);
            keyEntity.setSongId(song.getMixId());
            PlaybackServiceUtil.playSongWithListener(song, null, valreNix, false , !autoPlay, keyEntity,
                    new RingtoneFeeTaskV3.OnSuccessListener() {
                    });
        }
    }
    /**
     * Looks up a single id with the all-fields list and an empty source, so the request has no
     * source parameter and is not logged.
     */
    private void fetchAndCheck(long songId) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(songId, this, 411543767826979L);
            if (proxyResult.isSupported) {
                return;
            }
        }
        subscriptions.add(
                Observable.just(songId).subscribeOn(Schedulers.io()).map(new Func1<Long, List<KGSong>>() {
                    @Override
                    public List<KGSong> call(Long id) {
                        if (SwordSwitches.switches4 != null) {
                            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(id, this, 412303977049636L);
                            if (proxyResult.isSupported) {
                                return (List) proxyResult.result;
                            }
                        }
                        // queryBatchSongInfo runs here on the io thread because it blocks on the
                        // network.
                        List<BatchGetSongInfoProtocol.SongQuery> queries = new ArrayList<>(1);
                        queries.add(new BatchGetSongInfoProtocol.SongQuery(String.valueOf(id), ""));
                        return BatchGetSongInfoProtocol.queryBatchSongInfo(queries, BatchGetSongInfoProtocol.getAllFields(), "");
                    }
                }).observeOn(AndroidSchedulers.mainThread()).subscribe(new rx.functions.Action1<List<KGSong>>() {
                    @Override
                    public void call(List<KGSong> songs) {
                        if (SwordSwitches.switches4 != null) {
                            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(songs, this, 412196602865699L);
                            if (proxyResult.isSupported) {
                                return;
                            }
                        }
                        // Only the first returned song is checked; an empty list, which
                        // queryBatchSongInfo also returns after its own errors, is reported as a
                        // fetch failure.
                        if (CollectionUtils.isNotEmpty(songs)) {
                            checkPermission(songs.get(0));
                        } else {
                            notifyFetchFailed();
                        }

                    }
                }, new rx.functions.Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        notifyFetchFailed();
                    }
                })
        );
    }

    /**
     *
     * 获取权限，返回 true 表示无权限
     */
    @WorkerThread
    private boolean queryRingtonePrivilege(KGSong song) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(song, this, 411573832598562L);
            if (proxyResult.isSupported) {
                return (boolean) proxyResult.result;
            }
        }
        // The goods item is filled only for a song with a non-empty hash; otherwise an empty item
        // is still sent to the privilege query.
        FeeGoodsItem feeGoodsItem = new FeeGoodsItem();
        if (song != null && !TextUtils.isEmpty(song.getHashValue())) {
            // The hash is lower-cased before it is sent.
            feeGoodsItem.setHash(song.getHashValue().toLowerCase());
            feeGoodsItem.setName(song.getDisplayName());
            feeGoodsItem.setType(0);
            feeGoodsItem.setBehavior(FeeListUtils.RINGTONE_BEHAVIOR);
            feeGoodsItem.setAlbumId("" + song.getAlbumId());
            feeGoodsItem.setMixId(song.getMixId());
        }
        GetRingtoneResPrivilegeProtocol mGetRingtoneResPrivilegeProtocol = new GetRingtoneResPrivilegeProtocol();
        // query() returns its state directly, so this method blocks and runs on the io scheduler
        // from checkPermissionAsync.
        TransferState mRingtonePrivilegeState = mGetRingtoneResPrivilegeProtocol.query(feeGoodsItem);
        // Only a non-null state with depth 1 can deny; any other state, including null, returns
        // false, meaning permitted.
        if (mRingtonePrivilegeState != null && mRingtonePrivilegeState.getDepth() == 1) {
            int mState =  PlayFeeState.getFeeStatusLegacy(mRingtonePrivilegeState);
            // A block size of 5 forces the result to 5 whatever the legacy status was; e.g. block
            // size 5 with status 2 returns true, and block size 3 with status 5 also returns true.
            mState = (mRingtonePrivilegeState.getBlockSize() == 5) ? 5 : mState;
            return mState == 5;
        }
        return false;
    }

    private void log(String msg) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(msg, this, 411582422533156L);
            if (proxyResult.isSupported) {
                return;
            }
        }
        // Prefixes each message with the class name in brackets before handing it to
        // VideoRingtoneUtil.
        VideoRingtoneUtil.logInfo("【" + getClass().getSimpleName() + "】" + msg);
    }

    private void notifyDenied(KGSong song, boolean isSongLimited, boolean isDialogShowing) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy3Arg(song, isSongLimited, isDialogShowing, this, 411560947696167L);
            if (proxyResult.isSupported) {
                return;
            }
        }
        log(isSongLimited ? "鉴权通过不通过，政治敏感歌曲！" : "鉴权通过不通过，付费歌曲");
        if (DebugLog.getReportLogEnabled()) {
            DebugLog.logDebug(": notifyDenied ,isSongLimited = " + isSongLimited
                    + " ,isDialogShowing = " + isDialogShowing);
        }
        // Posted even though the caller is already on the main thread, so the callback runs after
        // the current message finishes.
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Only onDenied is guarded this way; anything it throws is logged instead of
                // escaping the posted Runnable.
                try {
                // showOpenVipDialog is derived here from the login state and is true when no user
                // is logged in.
                callback.onDenied(song, isSongLimited, !CommonEnvManager.isLoggedIn(), isDialogShowing);
                } catch (Throwable th) {
                    DebugLog.logThrowable(th);
                }
            }
        });
    }

    private void notifyFetchFailed() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 411569537631265L);
            if (proxyResult.isSupported) {
                return;
            }
        }
        log("获取歌曲信息失败！");
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.onFetchFailed();
            }
        });
    }

    private void notifyGranted(KGSong song) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(song, this, 411565242663968L);
            if (proxyResult.isSupported) {
                return;
            }
        }
        log("鉴权通过！");
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.onGranted(song);
            }
        });
    }

    private void cancelSubscriptions() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 411578127565859L);
            if (proxyResult.isSupported) {
                return;
            }
        }
        // Cancels every chain added by fetchAndCheck and checkPermissionAsync.
        subscriptions.unsubscribeAll();
    }
}
