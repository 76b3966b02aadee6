/*
 * Holds the logged-in user's coupons in memory as a singleton, along with a list of coupon ids
 * that are locked and so are not handed out. requestCoupons fetches the list from the server and
 * mirrors it through CouponSysAcacheUtil. getAvailableCoupon hands out the first unlocked coupon,
 * and removeUsedCoupon, reached from lockCurrentSongCoupon, drops the coupon whose id equals the
 * playing song's file key name, so coupon ids and song keys are compared directly. Most writes to
 * both lists hold the lock object. The updated flag blocks repeated non-forced fetches until a
 * failure or clearCoupons resets it.
 */
package com.zaltatro.framework.tasksys;

import android.content.Intent;
import android.text.TextUtils;

import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.TaskExecutor;
import com.zaltatro.framework.service.entity.KGTalleRel;
import com.zaltatro.framework.service.util.PlaybackServiceUtil;
import com.zaltatro.framework.tasksys.entity.MyCoupon;
import com.zaltatro.framework.tasksys.protocol.GetMyCouponProtocol;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import rx.Observable;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

import app.broadcast.BroadcastUtils;
import app.user.CommonEnvManager;

// 试听券管理
public class CouponManager {
    /**
     * Volatile together with the double-checked getInstance, so that only one instance is created
     * and other threads see it fully built.
     */
    private static volatile CouponManager sInstance;

    public static CouponManager getInstance() {
        if (sInstance == null) {
            synchronized (CouponManager.class) {
                if (sInstance == null) {
                    sInstance = new CouponManager();
                }
            }
        }
        return sInstance;
    }

    private CouponManager() {

    }

    /**
     * Replaced wholesale by the list from a successful server response, so other code must not
     * hold on to the old reference.
     */
    private List<MyCoupon.CouponInfo> couponList = new ArrayList<>();
    /**
     * Ids that getAvailableCoupon skips. refreshLockedCoupons trims them to those still in the
     * playlist, and clearCoupons empties them.
     */
    private List<String> lockedCouponIds = new ArrayList<>();
    /**
     * Shared monitor for changes to couponList and lockedCouponIds.
     */
    private final Object lock = new Object();


    /**
     * Set only by a status-1 response. It is reset on failure, on a bad status, and by
     * clearCoupons.
     */
    private AtomicBoolean updated = new AtomicBoolean(false);

    /**
     * Matches ids case-insensitively and removes at most one coupon and one locked id. An empty id
     * returns false and touches nothing. The broadcast fires only when a coupon was removed, but
     * the list is saved to the cache in either case.
     */
    private boolean removeUsedCoupon(String couponId) {
        boolean isRemoved = false;
        if (TextUtils.isEmpty(couponId)) {
            return isRemoved;
        }
        synchronized (lock) {
            if (couponList != null) {
                for (MyCoupon.CouponInfo couponInfo : couponList) {
                    if (couponId.equalsIgnoreCase(couponInfo.getCouponID())) {
                        // Removing inside the for-each works only because the loop breaks right
                        // after; going on would throw ConcurrentModificationException. The same
                        // holds for the locked-id loop below.
                        couponList.remove(couponInfo);

                        isRemoved = true;
                        break;
                    }
                }
                for (String s : lockedCouponIds) {
                    if (couponId.equalsIgnoreCase(s)) {
                        lockedCouponIds.remove(s);
                        if (DebugLog.anyLogEnabled) {

                            DebugLog.logErrorPair("tasksys-log", "\u8bd5\u542c\u5238\u79fb\u9664couponID:" + couponId);
                        }
                        break;
                    }
                }
                if (isRemoved) {
                    Intent intent = new Intent("android.intent.action.ACTION_PLAYER_INSER_SECESS");
                    intent.putExtra("use_coupon", true);
                    BroadcastUtils.sendBroadcast(intent);

                }
                CouponSysAcacheUtil.saveMyCoupon(CommonEnvManager.getUserId(), couponList);

                if (DebugLog.anyLogEnabled) {
                    DebugLog.logInfoWithStack("tasksys-log", "removeUsedCoupon");
                }
            }

        }
        return isRemoved;
    }

    /**
     * Duplicates are ignored, but contains here is case-sensitive, while removeUsedCoupon compares
     * ids case-insensitively.
     */
    public void lockCoupon(String couponId) {
        synchronized (lock) {
            if (lockedCouponIds == null) {
                lockedCouponIds = new ArrayList<>();
            }
            if (!lockedCouponIds.contains(couponId)) {
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logErrorPair("tasksys-log", "\u8bd5\u542c\u5238\u88ab\u9501\u4e0acouponID:" + couponId);

                }
                lockedCouponIds.add(couponId);

            }
        }
    }

    /**
     * A null or empty id counts as held and returns true. Otherwise a case-insensitive search of
     * couponList decides, without taking the lock.
     */
    public boolean hasCoupon(String couponId) {
        if (TextUtils.isEmpty(couponId)) {
            return true;
        }
        if (couponList == null || couponList.isEmpty()) {
            return false;
        }
        for (MyCoupon.CouponInfo couponInfo : couponList) {
            if (couponId.equalsIgnoreCase(couponInfo.getCouponID())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Despite its name, this consumes rather than locks. On an io thread it removes the coupon
     * whose id equals the current song's file key name and also unlocks that id. Nothing happens
     * when there is no current wrapper or its key is empty.
     */
    public void lockCurrentSongCoupon() {
        KGTalleRel wrapper = PlaybackServiceUtil.getCurrentWrapper(true);
        if (DebugLog.anyLogEnabled && wrapper != null) {

            DebugLog.logInfoWithStack("tasksys-log", "checkCurPlayingSong :" + wrapper.getFileKeyName() + "  name:" + wrapper.getSongDisplayName());
        }
        if (wrapper != null && !TextUtils.isEmpty(wrapper.getFileKeyName())) {
            Observable.just(wrapper.getFileKeyName()).subscribeOn(Schedulers.io()).subscribe(new Action1<String>() {
                @Override
                public void call(String curPlaySongId) {
                    if (DebugLog.anyLogEnabled) {

                        DebugLog.logInfoWithStack("tasksys-log", "checkCurPlayingSong :" + curPlaySongId);
                    }
                    removeUsedCoupon(curPlaySongId);
                }
            });
        }
    }

    /**
     * The first check only avoids scheduling work for nothing. The list is checked again under the
     * lock because it can change before the task runs.
     */
    public void refreshLockedCoupons() {
        if (lockedCouponIds == null || lockedCouponIds.isEmpty()) {
            return;
        }

        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                synchronized (lock) {

                    if (lockedCouponIds == null || lockedCouponIds.isEmpty()) {
                        return;
                    }
                    // Keeps only locked ids still found among playlist file keys. With locked [a,
                    // b] and playlist keys [b, c], the result is [b]. A null playlist unlocks
                    // everything.
                    List<String> temp = new ArrayList<>();
                    KGTalleRel[] talleRel = PlaybackServiceUtil.getPlaylist();
                    if (talleRel != null) {
                        for (KGTalleRel w : talleRel) {
                            if (w == null) {
                                continue;
                            }
                            if (!TextUtils.isEmpty(w.getFileKeyName()) && lockedCouponIds.contains(w.getFileKeyName())) {
                                //当前队列里面还有，不删除
                                temp.add(w.getFileKeyName());
                            }

                        }

                        if (DebugLog.anyLogEnabled) {

                            DebugLog.logErrorPair("tasksys-log", "\u91cd\u65b0\u66f4\u65b0\u961f\u5217\u9501\u4f4f\u7684\u8bd5\u542c\u5238:");
                        }
                        lockedCouponIds.clear();
                        lockedCouponIds.addAll(temp);
                    } else {
                        lockedCouponIds.clear();
                    }
                }

            }
        });
    }

    /**
     * Returns the first coupon, in list order, whose id is not locked, or the first coupon of all
     * when nothing is locked. It returns null when the list is empty or every coupon is locked.
     * The lock test is case-sensitive.
     */
    public MyCoupon.CouponInfo getAvailableCoupon() {
        if (couponList == null || couponList.isEmpty()) {
            return null;
        }
        MyCoupon.CouponInfo couponInfo = null;
        for (MyCoupon.CouponInfo info : couponList) {
            if (lockedCouponIds == null || lockedCouponIds.isEmpty()) {

                if (DebugLog.anyLogEnabled) {

                    DebugLog.logInfoWithStack("tasksys-log", "\u6ca1\u6709\u9501\u4f4f\u7684\u52b5");
                }
                couponInfo = info;
                break;
            }
            if (!lockedCouponIds.contains(info.getCouponID())) {
                couponInfo = info;
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logInfoWithStack("tasksys-log", "myCoupon:" + info.getCouponID() + " \u6ca1\u6709\u88ab\u9501\u4f4f");
                }
                break;
            }
        }
        return couponInfo;
    }


    public void updateCoupons(boolean force) {

        requestCoupons(force, null);
    }


    /**
     * When the user is not logged in, or the update is skipped because it is not forced, this
     * returns without ever calling the callback.
     */
    public void requestCoupons(boolean force, Callback<MyCoupon> callback) {
        //没有登陆，就不需要同步了
        if (!CommonEnvManager.isLoggedIn()) {
            return;
        }

        if (!force && updated.get()) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logInfoWithStack("tasksys-log", "\u5df2\u7ecf\u66f4\u65b0\u8fc7\u4e86\uff0c\u4e0d\u662f\u5f3a\u8feb\u66f4\u65b0 return");
            }
            return;
        }

        GetMyCouponProtocol myCouponProtocol = new GetMyCouponProtocol();
        long userId = CommonEnvManager.getUserId();
        myCouponProtocol.requestMyCoupons(4, String.valueOf(userId), new Callback<MyCoupon>() {
            @Override
            public void onResponse(Call<MyCoupon> call, Response<MyCoupon> response) {
                MyCoupon result = response.body();
                // Status 1 counts as success. A null data block still marks the list updated but
                // keeps the old list.
                if (result != null && result.getStatus() == 1) {
                    updated.set(true);
                    if (result.getData() != null) {
                        synchronized (lock) {
                            // The reference is swapped and persisted under the lock, so
                            // removeUsedCoupon never works on a half-replaced list.
                            couponList = result.getData().getCouponInfoList();
                            CouponSysAcacheUtil.saveMyCoupon(userId, couponList);
                        }
                    }
                    CouponSysAcacheUtil.saveMyCouponUpdated(true);
                } else {
                    // Any other response clears the flag so that the next non-forced call fetches
                    // again.
                    updated.set(false);
                    CouponSysAcacheUtil.saveMyCouponUpdated(false);
                }
                if (callback != null) {
                    // The caller's callback runs after the local state and cache flag are updated,
                    // so it sees the new list.
                    callback.onResponse(call, response);
                }
            }

            @Override
            public void onFailure(Call<MyCoupon> call, Throwable t) {
                updated.set(false);
                CouponSysAcacheUtil.saveMyCouponUpdated(false);
                if (callback != null) {
                    callback.onFailure(call, t);
                }
            }
        });

    }

    /**
     * Same as updateCoupons, but the request is started from a TaskExecutor thread instead of the
     * caller's thread.
     */
    public void updateCouponsAsync(final boolean force) {
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                updateCoupons(force);
            }
        });
    }


    /**
     * Removes the exact id, case-sensitively. An id that is not present is ignored.
     */
    public void unlockCoupon(String muscleAudioId) {
        synchronized (lock) {
            if (lockedCouponIds != null) {
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logErrorPair("tasksys-log", "\u8bd5\u542c\u5238\u79fb\u9664couponID:" + muscleAudioId);
                }
                lockedCouponIds.remove(muscleAudioId);
            }
        }
    }

    /**
     * Coupons are cleared at once under the lock. The persisted flag, the locked ids and the
     * playback queue flush are handled later on an io thread.
     */
    public void clearCoupons() {
        synchronized (lock) {
            if (couponList != null) {
                couponList.clear();
            }
        }

        updated.set(false);
        Observable.just(null).subscribeOn(Schedulers.io()).subscribe(new Action1<Object>() {
            @Override
            public void call(Object o) {
                CouponSysAcacheUtil.saveMyCouponUpdated(false);
                if (lockedCouponIds != null) {
                    lockedCouponIds.clear();
                }
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logErrorPair("tasksys-log", "\u9000\u51fa\u767b\u5f55\u91ca\u653e\u9501\u4f4f\u7684\u8bd5\u542c\u5238:");
                }

                PlaybackServiceUtil.flushQueue();
            }
        });
    }
}
