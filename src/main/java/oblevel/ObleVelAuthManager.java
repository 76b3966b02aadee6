/*
 * Implements free listening with a per-song remaining-day count. getRemainDays gates a song
 * through isObleVelAllowed and the day-count store, and both entry points stop when the count is 0
 * or below. checkCanObleVel reuses a valid type-20 tracker or a cached grant if there is one.
 * Otherwise it blocks on requestAuthorization, caches the result and, on success, marks the
 * wrapper and attaches a new tracker. preloadObleVelAuth does the same lookup under lock and
 * starts at most one background request per mix id.
 */
package oblevel;

import com.zaltatro.android.app.config.KGConfigKeys;
import com.zaltatro.common.valrenix.mediastore.entity.TrackerInfo;
import app.util4.BackgroundExecutor;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.framework.valrenix.oblevel.entity.ObleVelInfo;
import com.zaltatro.framework.valrenix.oblevel.protocol.ObleVelAuthorizationInfo;
import com.zaltatro.framework.service.entity.KGTalleRel;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import app.user.GlobalVariableAccess;
import app.realtime.ConfigManager2;
import app.oblevel.ObleVelDao;
import app.braleren.ObleVelDaysUtils;

/**
 * 免听歌曲播放统一处理类
 *
 */
public class ObleVelAuthManager extends ObleVelAuthBase {

    /**
     * Copies the configured special_free_listen_days value into GlobalVariableAccess under key 202
     * each time an instance is built.
     */
    public ObleVelAuthManager() {
        int limit = ConfigManager2.getInstance().getInt(KGConfigKeys.special_free_listen_days);
        GlobalVariableAccess.getInstance().setInt(202, limit);
    }

    @Override
    public boolean checkCanObleVel(KGTalleRel wrapper, boolean auto) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy2Arg(wrapper, auto, this, 383312947369510L);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result).booleanValue();
            }
        }
        try {

            if (DebugLog.anyLogEnabled) {
                DebugLog.logInfoWithStack(logTag, "checkCanObleVel auto:" + auto);
            }

            int remainingDay = getRemainDays(wrapper);
            if (remainingDay <= 0) {
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logInfoWithStack(logTag, "checkCanObleVel remainingDay:" + remainingDay);
                }
                return false;
            }

            if (DebugLog.anyLogEnabled) {
                DebugLog.logInfoWithStack(logTag, "checkCanObleVel mixid:" + wrapper.getMixId() + ",name:" + wrapper.getSongDisplayName());
            }

            // With preload false, a hit also records play time and may send the dialog broadcast
            // through applyObleVelInfo.
            if (checkKGTalleRelAuth(wrapper, false, remainingDay)) {
                return true;
            }

            //请求接口
            ObleVelAuthorizationInfo authorizationInfo = requestAuthorization(wrapper);

            // Passing isLoading false means a failed response also frees this mix id in
            // pendingPreloads for a later preload.
            addCacheSongAuth(wrapper.getMixId(), authorizationInfo, false);

            if (authorizationInfo != null && authorizationInfo.getStatus() == 1 && authorizationInfo.getData() != null) {

                applyObleVelInfo(wrapper, remainingDay, false);

                // Uses the same type 20 and source 2 as the tracker built from the cache in
                // checkKGTalleRelAuth.
                TrackerInfo trackerInfo = new TrackerInfo();
                trackerInfo.setAuth(authorizationInfo.getData().getAuth());
                trackerInfo.setOpenTime(String.valueOf(authorizationInfo.getData().getOpen_time()));
                trackerInfo.setTrackerType(20);
                trackerInfo.setTrackerSource(2);

                wrapper.setPrimaryTrackerInfo(trackerInfo);
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logInfoWithStack(logTag, "checkCanObleVel request authorization success");
                }
                return true;
            }
            setAuthorized(true);

            if (DebugLog.anyLogEnabled) {
                DebugLog.logInfoWithStack(logTag, "checkCanObleVel request authorization fail");
            }
        } finally {
            ObleVelDaysUtils.saveObleVelDayCount(0);
        }

        return false;
    }

    @Override
    public int getObleVelDays() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 383317242336807L);
            if (proxyResult.isSupported) {
                return ((Integer) proxyResult.result).intValue();
            }
        }
        return 20;
    }


    @Override
    public boolean preloadObleVelAuth(final KGTalleRel wrapper) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(wrapper, this, 383300062467619L);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result).booleanValue();
            }
        }
        synchronized (lock) {
            if (wrapper != null) {

                int remainingDay = getRemainDays(wrapper);

                if (DebugLog.anyLogEnabled) {
                    DebugLog.logInfoWithStack(logTag, "preloadObleVelAuth remainingDay:" + remainingDay + ",mixid:" + wrapper.getMixId() + ",name:" + wrapper.getSongDisplayName());
                }

                if (remainingDay <= 0) {
                    // Resets the wrapper's authorization when the count is 0 or below, including
                    // songs that passed isObleVelAllowed.
                    clearObleVel(wrapper);
                    return false;
                }

                // With preload true, applyObleVelInfo returns at once. A hit here therefore
                // changes nothing beyond the primary tracker set from a cache entry.
                if (checkKGTalleRelAuth(wrapper, true, remainingDay)) {
                    if (DebugLog.anyLogEnabled) {
                        DebugLog.logInfoWithStack(logTag, "preloadObleVelAuth checkKGTalleRelAuth success");
                    }
                    return false;
                }

                if (pendingPreloads.contains(wrapper.getMixId())) {
                    if (DebugLog.anyLogEnabled) {
                        DebugLog.logInfoWithStack(logTag, "preloadObleVelAuth already Preload MixId");
                    }
                    return false;
                }

                pendingPreloads.add(wrapper.getMixId());

                BackgroundExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        if (DebugLog.anyLogEnabled) {
                            DebugLog.logInfoWithStack(logTag, "preloadObleVelAuth request canShowObleVelBar Authorization");
                        }
                        ObleVelAuthorizationInfo authorizationInfo = requestAuthorization(wrapper);
                        // isLoading true keeps the id in pendingPreloads even on failure. The song
                        // is preloaded again only after a blocking checkCanObleVel request fails,
                        // or after a login or logout clears the set.
                        addCacheSongAuth(wrapper.getMixId(), authorizationInfo, true);
                    }
                });

                return true;
            }
        }

        return false;
    }

    /**
     * Returns -1 for a null wrapper. It also returns -1 for a song that fails isObleVelAllowed
     * or is not counted by day, and in that case the wrapper's authorization is cleared too.
     * Callers treat any value of 0 or below as no free listen.
     */
    private int getRemainDays(KGTalleRel wrapper) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(wrapper, this, 383321537304608L);
            if (proxyResult.isSupported) {
                return ((Integer) proxyResult.result).intValue();
            }
        }
        if (wrapper == null) {
            return -1;
        }

        int remainingDay = -1;
        if (DebugLog.anyLogEnabled) {
            DebugLog.logInfoWithStack(logTag, "getObleVelRemainCount name:" + wrapper.getSongDisplayName());
        }

        if (isObleVelAllowed(wrapper) && !ObleVelDaysUtils.isNotByDayCount(wrapper.getListenPartInfo())) {
            final String obleVelId = ObleVelDaysUtils.getObleVelId(wrapper);
            remainingDay = ObleVelDaysUtils.getObleVelByDayCountRemainingDay(obleVelId);
        } else {
            clearObleVel(wrapper);
        }

        return remainingDay;
    }

    /**
     * Does nothing on preload. Otherwise it records play time for the song's id and sets mode 3 on
     * the wrapper's existing or new ObleVelInfo, passing remainingDay to setObleVelStartTime. When
     * getDayCountLimit is above 0, it also saves a day count of 0 and broadcasts the dialog with
     * the limit and remainingDay. For example, with 5 days left and a limit of 7, the broadcast
     * carries 7 and 5.
     */
    private void applyObleVelInfo(KGTalleRel wrapper, long remainingDay, boolean preload) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy3Arg(wrapper, remainingDay, preload, this, 383308652402213L).isSupported) {
            return;
        }
        if (preload) {
            return;
        }

        final String obleVelId = ObleVelDaysUtils.getObleVelId(wrapper);

        ObleVelDao.recordPlayTime(obleVelId);

        ObleVelInfo obleVelInfo = wrapper.getListenPartInfo();
        if (obleVelInfo == null) {
            obleVelInfo = new ObleVelInfo();
        }
        obleVelInfo.setObleVelMode(3);
        obleVelInfo.setObleVelStartTime(remainingDay);

        wrapper.setObleVelInfo(obleVelInfo);

        final int dayCountLimit = ObleVelDaysUtils.getDayCountLimit();
        if (dayCountLimit > 0) {
            ObleVelDaysUtils.saveObleVelDayCount(0);

            final int listendTime = (int) remainingDay;
            ObleVelDaysUtils.sendObleVelDialogBroadcast(wrapper, dayCountLimit, listendTime);
        }
    }

    /**
     * Tries two sources in order: the wrapper's own tracker, if its type is 20 and its open time
     * is still valid, then the cache entry for the mix id, which the lookup removes if it has
     * expired. A cache hit builds a new type-20, source-2 tracker and sets it as primary. Either
     * hit then goes through applyObleVelInfo. With neither, it returns false and leaves the
     * wrapper untouched.
     */
    private boolean checkKGTalleRelAuth(KGTalleRel wrapper, boolean preload, int remainingDay) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy3Arg(wrapper, preload, remainingDay, this, 383304357434916L);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result).booleanValue();
            }
        }

        // Both callers reach this only after getRemainDays returned above 0, which needs a
        // non-null wrapper.
        TrackerInfo trackerInfo = wrapper.getTrackerInfo();
        if (trackerInfo != null && 20 == trackerInfo.getTrackerType() && isAuthValid(trackerInfo.getOpenTime())) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logInfoWithStack(logTag, "checkKGTalleRelAuth old Authorization Valid preload:" + preload + ",remainingDay:" + remainingDay);
            }
            applyObleVelInfo(wrapper, remainingDay, preload);
            return true;
        }

        AuthCacheEntry cacheSongAuth = getCacheSongAuth(wrapper.getMixId());

        if (cacheSongAuth != null) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logInfoWithStack(logTag, "checkKGTalleRelAuth exist cache Authorization preload:" + preload + ",remainingDay:" + remainingDay);
            }

            TrackerInfo trackerInfo2 = new TrackerInfo();
            trackerInfo2.setAuth(cacheSongAuth.getAuth());
            trackerInfo2.setOpenTime(cacheSongAuth.getOpenTime());
            trackerInfo2.setTrackerType(20);
            trackerInfo2.setTrackerSource(2);

            wrapper.setPrimaryTrackerInfo(trackerInfo2);

            applyObleVelInfo(wrapper, remainingDay, preload);
            return true;
        }

        return false;
    }
}
