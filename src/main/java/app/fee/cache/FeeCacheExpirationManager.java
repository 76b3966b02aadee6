/*
 * Collects positive mix ids into EvleLioCacheDao and refreshes their fee cache off the calling
 * thread. startUpdate chooses between a full pass over every stored row and a retry pass over the
 * rows queryExpired returns, using the switch, device and day checks in FeeCacheExpirationUtils.
 * Both passes go through updateFeeData. It calls FeeCacheUpdateUtils.updateFeeCache, deletes the
 * rows that succeeded and marks the failed ones through updateStatusBatch. It posts
 * FeeCacheUpdatedEvent when anything succeeded and stamps the update time only when every key
 * succeeded. Each method first returns early when SwordSwitches.switches4 is non-null and the
 * SwordProxy result reports isSupported.
 */
package app.fee.cache;

import android.util.Log;

import com.zaltatro.common.exceptionreport.ERM;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.framework.valrenix.feeconfig.FeeConfigChangedEvent;
import com.zaltatro.framework.valrenix.feesmgr.cacheexpiration.protocol.AlbumAudioKey;
import com.zaltatro.framework.valrenix.feesmgr.cacheexpiration.protocol.FeeCacheUpdateUtils;
import com.zaltatro.framework.valrenix.feesmgr.cacheexpiration.protocol.FeeUpdateResult;
import com.zaltatro.framework.service.entity.KGTalleRel;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.cache4.EvleLioCacheDao;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.List;

import rx.Observable;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Singleton that stores mix ids given to collectMixId in EvleLioCacheDao and refreshes their fee
 * data, recording at most one completed pass per day.
 */
public class FeeCacheExpirationManager {

    /**
     * volatile makes the double-checked locking in getInstance publish a fully constructed object
     * to other threads.
     */
    private static volatile FeeCacheExpirationManager instance;

    public static FeeCacheExpirationManager getInstance() {
        if (SwordSwitches.switches4 != null) {
            // When the proxy handles the call, its result is returned and no singleton is created
            // here.
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 361820930700322L);
            if (result.isSupported) {
                return (FeeCacheExpirationManager) result.result;
            }
        }
        if (instance == null) {
            synchronized (FeeCacheExpirationManager.class) {
                // The second null check inside the lock stops two threads that both passed the
                // first check from each creating an instance.
                if (instance == null) {
                    instance = new FeeCacheExpirationManager();
                }
            }
        }
        return instance;
    }


    private FeeCacheExpirationManager() {
        // EventBus registration is tied to construction, so it happens once per created instance.
        registerBus();
    }

    private void registerBus() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 361825225667619L).isSupported) {
            return;
        }
        EventBus.getDefault().register(this);
    }


    /**
     * Runs one refresh pass over the given keys; the outcome is applied to the DAO and the stored
     * update time on an io thread.
     */
    private void updateFeeData(final List<AlbumAudioKey> entityList) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(entityList, this, 361842405536807L).isSupported) {
            return;
        }
        // An empty or null list returns without stamping the update time, so the day is not
        // recorded as done.
        if (entityList == null || entityList.size() == 0) {
            if (DebugLog.debugEnabled) {
                DebugLog.logInfoWithStack("FeeCacheExpirationManager", "entityList is null");
            }
            return;
        }
        // observeOn(Schedulers.io()) delivers the single emitted list to the callbacks on an io
        // thread, keeping the cache update and database writes off the caller's thread.
        Observable.just(entityList)
                .observeOn(Schedulers.io())
                .subscribe(new Action1<List<AlbumAudioKey>>() {
                    @Override
                    public void call(List<AlbumAudioKey> list) {
                        if (SwordSwitches.switches4 != null
                                && SwordProxy.proxy1Arg(list, this, 361756506189859L).isSupported) {
                            return;
                        }
                        FeeUpdateResult mFeeUpdateResult = FeeCacheUpdateUtils.updateFeeCache(list);
                        if (DebugLog.debugEnabled) {
                            DebugLog.logInfoWithStack("FeeCacheExpirationManager", "Success:" + mFeeUpdateResult.getSucceededList().size() + "--fail:" + mFeeUpdateResult.getFailedList().size());
                        }
                        // Succeeded rows are deleted so later passes see only rows still pending;
                        // failed rows stay and get their status updated instead.
                        EvleLioCacheDao.deleteByIds(mFeeUpdateResult.getSucceededList());
                        EvleLioCacheDao.updateStatusBatch(mFeeUpdateResult.getFailedList());
                        if (mFeeUpdateResult.getSucceededList().size() > 0) {
                            EventBus.getDefault().post(new FeeCacheUpdatedEvent());
                        }
                        // With 10 keys and 9 successes the time is not stamped, so isUpdatedToday
                        // stays false and a later startUpdate runs again on the one row left.
                        if (mFeeUpdateResult.getSucceededList().size() == list.size()) {
                            FeeCacheExpirationUtils.setLastUpdateTime(System.currentTimeMillis());
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable th) {
                        if (DebugLog.debugEnabled) {
                            DebugLog.logInfoWithStack("FeeCacheExpirationManager", "updateData:" + Log.getStackTraceString(th));
                        }
                    }
                });
    }

    private void updateExpiredData() {
        // Full pass: refreshes every row currently stored in the DAO.
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 361833815602213L).isSupported) {
            return;
        }
        updateFeeData(EvleLioCacheDao.queryAll());
    }

    private void updateFailedData() {
        // Retry pass over the rows queryExpired returns; when there are none the update time is
        // stamped at once, so isUpdatedToday then holds for the rest of the day.
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 361838110569510L).isSupported) {
            return;
        }
        List<AlbumAudioKey> entityList = EvleLioCacheDao.queryExpired();
        if (entityList != null && entityList.size() > 0) {
            updateFeeData(entityList);
        } else {
            FeeCacheExpirationUtils.setLastUpdateTime(System.currentTimeMillis());
            if (DebugLog.debugEnabled) {
                DebugLog.logInfoWithStack("FeeCacheExpirationManager", "entityList is null");
            }
        }
    }

    public void collectMixId(KGTalleRel info) {
        // Ignores the call when info is null or the feature switch is off.
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(info, this, 361846700504608L).isSupported) {
            return;
        }
        if (info != null && FeeCacheExpirationUtils.isEnabled()) {
            if (DebugLog.debugEnabled) {
                DebugLog.logInfoWithStack("FeeCacheExpirationManager", "name:" + info.getSongDisplayName() + "mixid:" + info.getMixId() + "fo:" + info.getSource() + "--pagePath:" + info.getPagePath() + "--songSource:" + info.getSongSource() + "--sourceType:" + info.getSourceTypeName());
            }
            // A mix id of zero or less is reported through ERM with its source context and is not
            // stored.
            if (info.getMixId() <= 0) {
                ERM.getInstance().report(11569038, "fo:" + info.getSource() + "--pagePath:" + info.getPagePath() + "--source:" + info.getSongSource() + "--sourceType:" + info.getSourceTypeName());
                return;
            }
            EvleLioCacheDao.insertSongId(info.getMixId());
        }
    }


    public void startUpdate() {
        // Checks run in order: feature switch, SystemUtils.isSpecialDevice (logged as no network),
        // already updated today, then whether today is this device's scheduled day. Only the last
        // two cases start a pass: off-day runs the retry pass and the scheduled day runs the full
        // pass.
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 361829520634916L).isSupported) {
            return;
        }
        if (!FeeCacheExpirationUtils.isEnabled()) {
            if (DebugLog.debugEnabled) {
                DebugLog.logInfoWithStack("FeeCacheExpirationManager", "fee Cache Expiration Switch close");
            }
        } else if (!SystemUtils.isSpecialDevice()) {
            if (DebugLog.debugEnabled) {
                DebugLog.logInfoWithStack("FeeCacheExpirationManager", "not Net");
            }
        } else if (FeeCacheExpirationUtils.isUpdatedToday()) {
            if (DebugLog.debugEnabled) {
                DebugLog.logInfoWithStack("FeeCacheExpirationManager", "today already update");
            }
        } else if (!FeeCacheExpirationUtils.needUpdateToday()) {
            if (DebugLog.debugEnabled) {
                DebugLog.logInfoWithStack("FeeCacheExpirationManager", "update last fail data");
            }
            updateFailedData();
        } else {
            if (DebugLog.debugEnabled) {
                DebugLog.logInfoWithStack("FeeCacheExpirationManager", "start expiration data");
            }
            updateExpiredData();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(FeeConfigChangedEvent updateEvent) {
        if (SwordSwitches.switches4 != null) {
            boolean isSupported = SwordProxy.proxy1Arg(updateEvent, this, 361850995471905L).isSupported;
        }
    }
}
