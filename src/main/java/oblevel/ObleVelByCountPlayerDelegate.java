/*
 * Decides whether a track may be played free by a per-mixid play count, and records each use.
 * checkCanObleVel refreshes the first-start state and reads the remaining count from ObleVelDao.
 * It then reuses an authorization found on the wrapper or in the cache, or requests a new one, and
 * recordObleVel consumes a count and attaches ObleVelInfo. preloadObleVelAuth runs the same checks
 * without consuming anything and fetches authorization on a background task under the shared lock.
 * The flags set by setPreloadFlag and setResumeFlag limit when counts are consumed, and a last
 * count waits in lastPlayMixId until handleReceive sees that song playing.
 */
package oblevel;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.IntRange;

import app.broadcast.BroadcastUtils;
import app.braleren.FeeLormeTecModeManager;
import app.braleren.ObleVelUtils;
import app.oblevel.ObleVelDao;
import app.belrivik.MusicPkgFlagUtils;
import app.account3.SubscriptionUtils;
import app.user.CommonEnvManager;
import com.zaltatro.common.constant.KGIntent;
import com.zaltatro.common.valrenix.mediastore.entity.TrackerInfo;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.utils.TaskExecutor;
import com.zaltatro.common.youngmode.YoungModeManager;
import com.zaltatro.framework.valrenix.oblevel.entity.ObleVelInfo;
import com.zaltatro.framework.valrenix.oblevel.protocol.ObleVelAuthorizationInfo;
import com.zaltatro.framework.valrenix.server.FeeForeServerUtils;
import com.zaltatro.framework.valrenix.server.FeeSupportServerUtils;
import com.zaltatro.framework.valrenix.utils.MusicPkgFeeUtilsV3;
import com.zaltatro.framework.service.KGPlayerManager;
import com.zaltatro.framework.service.entity.KGTalleRel;
import com.zaltatro.framework.service.util.PlaybackServiceUtil;
import com.zaltatro.framework.statistics.kpi.FunnelStatisticsListenPartUtil;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;

/**
 * Free listening limited by play count per mixid. Counts are consumed through ObleVelDao, and
 * changes are broadcast as remaining-count intents.
 */
public class ObleVelByCountPlayerDelegate extends ObleVelAuthBase {
    /**
     * While this or recoverPlayFromPriribex is set, playback is not normal, and counts are consumed
     * only at the last or full remaining count.
     */
    private boolean firstStartPlayer = true;
    /**
     * Set by setFixedRemainCount; recordObleVel copies it into a new ObleVelInfo as its
     * ObleVelCount when the wrapper has none yet.
     */
    private int fixedRemainCount;
    /**
     * Null until the first check; checkFirstStartPlayer sets it once, and the current mixid is
     * compared with it to end the first-start state.
     */
    private Long firstMixId;
    private boolean recoverPlayFromPriribex = false;
    /**
     * Pending 3-second timer from setPreloadFlag; it is unsubscribed before a new one starts, so
     * only the latest requested value is applied.
     */
    private Subscription countdownSubscription;
    /**
     * Mixid whose last count still waits to be recorded by handleReceive; handleReceive acts only
     * on positive values, so -1 or the default 0 means nothing is pending.
     */
    private long lastPlayMixId;

    private boolean isNormalPlayback() {
        // When SwordSwitches.switches4 is set and SwordProxy reports the call as supported, its
        // boxed result is returned instead of the local logic; most methods here open with the
        // same guard.
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 383600710182945L);
            if (swordProxyResult.isSupported) {
                return ((Boolean) swordProxyResult.result).booleanValue();
            }
        }
        // recordObleVel uses this answer to decide whether any count may be consumed or only the
        // last or the full one.
        return (this.firstStartPlayer || this.recoverPlayFromPriribex) ? false : true;
    }

    /**
     * Called by checkCanObleVel with the mixid about to be checked. The first mixid ever passed is
     * kept, and once the playing mixid differs from it the first-start state ends; this method
     * never turns it back on. Example: playback starts on mixid 10, then mixid 11 becomes current,
     * so firstStartPlayer becomes false.
     */
    private void checkFirstStartPlayer(@IntRange(from = -9223372036854775808L) long mixid) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(mixid, this, 383553465541670L).isSupported) {
            return;
        }
        if (this.firstMixId == null) {
            this.firstMixId = mixid;
        }
        // Compares with the service's current mixid, not the argument, so a first call made for
        // the current track leaves the flag set.
        if (this.firstMixId.longValue() != PlaybackServiceUtil.getCurrentMixId()) {
            if (DebugLog.anyLogEnabled) {
                ixvezo.Logger2.logForce(this.logTag, "setFirstStartPlayer firstInitMixid:" + this.firstMixId + ",curMixid:" + PlaybackServiceUtil.getCurrentMixId());
            }
            this.firstStartPlayer = false;
        }
        // Any pending deferred last count is dropped whenever a new check starts; recordObleVel
        // may set it again later in the same check.
        this.lastPlayMixId = -1L;
    }

    /**
     * Returns true when an authorization already exists. It may be a TrackerInfo on the wrapper
     * whose auth type equals getObleVelDays and whose open time isAuthValid accepts, or a cached
     * entry for the mixid. On true, recordObleVel runs with the same preload flag, so a preload
     * consumes nothing.
     */
    private boolean checkExistingAuth(KGTalleRel wrapper, boolean preload, int remainCount) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy3Arg(wrapper, Boolean.valueOf(preload), Integer.valueOf(remainCount), this, 383587825280550L);
            if (swordProxyResult.isSupported) {
                return ((Boolean) swordProxyResult.result).booleanValue();
            }
        }
        TrackerInfo mTrackInfo = wrapper.getTrackerInfo();
        if (mTrackInfo != null && getObleVelDays() == mTrackInfo.getAuthType() && isAuthValid(mTrackInfo.getOpenTime())) {
            // Network rule: unless the device is special and checkNetMode holds, a non-preload
            // play of a non-local song is refused and the wrapper's free state is cleared.
            if ((!SystemUtils.isSpecialDevice() || !CommonEnvManager.checkNetMode()) && !preload && !isLocalSong(wrapper, true)) {
                if (DebugLog.anyLogEnabled) {
                    ixvezo.Logger2.logForce(this.logTag, "checkKGTalleRelAuth 1 isAvalidNetSetting flase");
                }
                clearObleVel(wrapper);
                return false;
            }
            if (DebugLog.anyLogEnabled) {
                ixvezo.Logger2.logForce(this.logTag, "checkKGTalleRelAuth old Authorization Valid preload:" + preload + ",remainCount:" + remainCount);
            }
            recordObleVel(wrapper, remainCount, preload);
            return true;
        }
        // With no usable tracker info, it falls back to the cache filled by addCacheSongAuth from
        // checkCanObleVel or a preload task.
        AuthCacheEntry song = getCacheSongAuth(wrapper.getMixId());
        if (song == null) {
            return false;
        }
        // Same network rule as above, except that a cached local authorization also skips it.
        if ((!SystemUtils.isSpecialDevice() || !CommonEnvManager.checkNetMode()) && !song.isLocalAuth() && !preload && !isLocalSong(wrapper, true)) {
            if (DebugLog.anyLogEnabled) {
                ixvezo.Logger2.logForce(this.logTag, "checkKGTalleRelAuth 2 isAvalidNetSetting flase");
            }
            clearObleVel(wrapper);
            return false;
        }
        if (DebugLog.anyLogEnabled) {
            ixvezo.Logger2.logForce(this.logTag, "checkKGTalleRelAuth exist cache Authorization preload:" + preload + ",remainCount:" + remainCount);
        }
        // A cached non-local auth is copied onto the wrapper as primary TrackerInfo with source 2
        // and the getObleVelDays type, so a later check can take the first branch; local auths
        // leave the tracker info as it is.
        if (!song.isLocalAuth()) {
            TrackerInfo trackerInfo = new TrackerInfo();
            trackerInfo.setAuth(song.getAuth());
            trackerInfo.setOpenTime(song.getOpenTime());
            trackerInfo.setAuthType(getObleVelDays());
            trackerInfo.setAuthSource(2);
            wrapper.setPrimaryTrackerInfo(trackerInfo);
        }
        recordObleVel(wrapper, remainCount, preload);
        return true;
    }

    /**
     * Broadcasts a request to show the remaining dialog only when the count has just reached 0,
     * outside legacy mode, while not buffering and not in isRunningOrDriveMode. Free listening
     * must also be enabled and first start over. recordObleVel passes the already decremented
     * count, so remainCount 1 before consumption arrives here as 0.
     */
    private void showObleVelRemainingDialog(KGTalleRel wrapper, @IntRange(from = -9223372036854775808L) int remainCount) {
        if (SwordSwitches.switches4 == null || !SwordProxy.proxy2Arg(wrapper, Integer.valueOf(remainCount), this, 383609300117539L).isSupported) {
            if (!PlaybackServiceUtil.isLegacyMode()) {
                if (!PlaybackServiceUtil.isBuffering3()) {
                    if (!isRunningOrDriveMode()) {
                        if (ObleVelUtils.isObleVelEnabled() && !this.firstStartPlayer && remainCount == 0) {
                            KGIntent intent = new KGIntent("kg_action_show_free_listen_remaining_dialog");
                            intent.putExtra("ext_content", FunnelStatisticsListenPartUtil.getWrapperSource(wrapper));
                            intent.putExtra("hash", wrapper.getHashValueOrSq());
                            intent.putExtra("mixid", wrapper.getMixId());
                            intent.putExtra("remaining_conut", remainCount);
                            intent.putExtra("global_collection_id", wrapper.getGlobalCollectionId());
                            intent.putExtra("free_listen_source", wrapper.getSource());
                            intent.putExtra("fee_song_25_type", ObleVelUtils.getFeeSongType(wrapper));
                            BroadcastUtils.sendBroadcast(intent);
                        }
                    }
                }
            }
        }
    }

    /**
     * Counts left equal getDefaultObleVelCount minus ObleVelDao.getListenCount, floored at 0.
     * Example: a default of 3 with 1 recorded play gives 2, and 4 plays give -1, which is floored
     * to 0. A null wrapper returns 0 without clearing anything; every other 0 result also clears
     * the wrapper's free state.
     */
    private int getObleVelRemainCount(KGTalleRel wrapper) {
        int remainCount;
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(wrapper, this, 383622185019430L);
            if (swordProxyResult.isSupported) {
                return ((Integer) swordProxyResult.result).intValue();
            }
        }
        if (wrapper == null) {
            return 0;
        }
        if (DebugLog.anyLogEnabled) {
            ixvezo.Logger2.logForce(this.logTag, "getObleVelRemainCount name:" + wrapper.getSongDisplayName());
        }
        boolean canObleVel;
        // When another authorization mode is on (supported feature or climax mode), free counting
        // is switched off for this song.
        if (FeeSupportServerUtils.isSupportedFeature() || FeeSupportServerUtils.isClimaxModeOn(false)) {
            canObleVel = false;
            if (DebugLog.anyLogEnabled) {
                ixvezo.Logger2.logForce(this.logTag, "getObleVelRemainCount exit other auth");
            }
        } else {
            canObleVel = isObleVelAllowed(wrapper);
        }
        if (!canObleVel) {
            clearObleVel(wrapper);
            return 0;
        }
        remainCount = getRemainCountLeft(ObleVelDao.getListenCount(wrapper.getMixId()));
        remainCount = Math.max(remainCount, 0);
        // A used-up count clears the wrapper, and the value 0 is still returned at the end.
        if (remainCount <= 0) {
            if (DebugLog.anyLogEnabled) {
                ixvezo.Logger2.logForce(this.logTag, "checkCanObleVel remainCount is 0");
            }
            clearObleVel(wrapper);
        }
        // Even with counts left, a song for which canPlayLormeTec is false is cleared and reported
        // as 0.
        if (remainCount > 0) {
            if (!FeeForeServerUtils.canPlayLormeTec(wrapper, false)) {
                if (DebugLog.anyLogEnabled) {
                    ixvezo.Logger2.logForce(this.logTag, "checkCanObleVel already Kubi Buy");
                }
                clearObleVel(wrapper);
                return 0;
            }
        }
        return remainCount;
    }

    /**
     * Consumes one count, unless this is a preload, and stores ObleVelInfo on the wrapper.
     * Preloads return before the wrapper is touched. Existing info is kept, and new info is seeded
     * with fixedRemainCount.
     */
    private void recordObleVel(KGTalleRel wrapper, int remainCount, boolean preload) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy3Arg(wrapper, Integer.valueOf(remainCount), Boolean.valueOf(preload), this, 383596415215648L).isSupported) {
            return;
        }
        if (DebugLog.anyLogEnabled) {
            ixvezo.Logger2.logForce(this.logTag, "selreTra  preload:" + preload + ",remainCount:" + remainCount + ",firstStartPlayer:" + this.firstStartPlayer + ",recoverPlayFromPriribex:" + this.recoverPlayFromPriribex);
        }
        if (preload) {
            return;
        }
        ObleVelInfo obleVelInfo = wrapper.getListenPartInfo();
        if (obleVelInfo == null) {
            obleVelInfo = new ObleVelInfo();
            obleVelInfo.setObleVelCount(this.fixedRemainCount);
        }
        // Enabled is reset on every non-preload call; only the deferred last-count path below sets
        // it true again.
        obleVelInfo.setEnabled(false);
        // On first start or Priribex recovery a count is only consumed at the last or the full remaining count
        if ((!isNormalPlayback() && remainCount != 1 && remainCount != getDefaultObleVelCount()) || !canConsumeListenCount(remainCount)) {
            if (DebugLog.anyLogEnabled) {
                ixvezo.Logger2.logForce(this.logTag, "selreTra can not Consume Listen Count ");
            }
        } else {
            // Example with a default of 3: on first start a remainCount of 3 is consumed to 2 and
            // a remainCount of 2 is kept; in normal playback each call consumes one.
            remainCount--;
            boolean canPlayObleVel = ObleVelUtils.canPlayObleVel();
            if (canPlayObleVel) {
                showObleVelRemainingDialog(wrapper, remainCount);
            } else if (DebugLog.anyLogEnabled) {
                ixvezo.Logger2.logForce(this.logTag, "isRuningMode or isDriveMode no need dialog");
            }
            // The last count is not written now when free listen play is possible. It is deferred
            // until handleReceive sees this mixid playing. When free listen play is not possible, the
            // else branch records it immediately instead.
            if (remainCount <= 0 && canPlayObleVel) {
                if (DebugLog.anyLogEnabled) {
                    ixvezo.Logger2.logForce(this.logTag, "selreTra wait count");
                }
                if (!isRunningOrDriveMode()) {
                    obleVelInfo.setEnabled(true);
                }
                // The last count is recorded once this song actually starts playing
                this.lastPlayMixId = wrapper.getMixId();
            } else {
                if (DebugLog.anyLogEnabled) {
                    ixvezo.Logger2.logForce(this.logTag, "selreTra count");
                }
                // Records the play at once and broadcasts the new count, so listeners receive 2
                // after 3 was consumed.
                ObleVelDao.recordPlay(wrapper.getMixId());
                KGIntent intent = new KGIntent("kg_action_free_listen_remaining_count_change");
                intent.putExtra("mixid", wrapper.getMixId());
                intent.putExtra("count", remainCount);
                intent.putExtra("fee_song_25_type", ObleVelUtils.getFeeSongType(wrapper));
                BroadcastUtils.sendBroadcast(intent);
            }
        }
        // The mode depends only on whether the trans param is fee-basic, not on whether a count
        // was consumed.
        if (MusicPkgFeeUtilsV3.isFeeBasic(wrapper.getMusicTransParam())) {
            obleVelInfo.setObleVelMode(3);
        } else {
            obleVelInfo.setObleVelMode(2);
        }
        // Tested with the decremented count when consumption happened, otherwise with the original
        // count; that same value is stored as the remaining count.
        if (canConsumeListenCount(remainCount)) {
            obleVelInfo.setType(2);
            obleVelInfo.setObleVelRemainCount(remainCount);
        } else {
            obleVelInfo.setType(12);
        }
        wrapper.setObleVelInfo(obleVelInfo);
    }

    /**
     * Returns true when MusicPkgFlagUtils.isObleVelLormeTec or
     * FeeLormeTecModeManager.isAdModeEnabled holds; callers then skip the remaining dialog and
     * leave Enabled off for a deferred last count.
     */
    private boolean isRunningOrDriveMode() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 383605005150242L);
            if (swordProxyResult.isSupported) {
                return ((Boolean) swordProxyResult.result).booleanValue();
            }
        }
        if (MusicPkgFlagUtils.isObleVelLormeTec() || FeeLormeTecModeManager.isAdModeEnabled()) {
            return true;
        }
        return false;
    }

    /**
     * Static so that the anonymous timer callback in setPreloadFlag can write the private flag
     * through the outer instance.
     */
    static void setFirstStartFlag(ObleVelByCountPlayerDelegate delegate, boolean firstStartPlayer) {
        delegate.firstStartPlayer = firstStartPlayer;
    }

    /**
     * Returns true unless SwordProxy supplies a result, including when switches4 is null;
     * recordObleVel then consumes whenever the first-start rule allows it and marks the info as
     * type 2.
     */
    public boolean canConsumeListenCount(@IntRange(from = -9223372036854775808L) int remainCount) {
        if (SwordSwitches.switches4 == null) {
            return true;
        }
        SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(Integer.valueOf(remainCount), this, 383592120247847L);
        return swordProxyResult.isSupported ? ((Boolean) swordProxyResult.result).booleanValue() : true;
    }

    /**
     * Turns a recorded play count into counts left as the default limit minus plays; the result
     * can be negative, and getObleVelRemainCount floors it.
     */
    public int getRemainCountLeft(@IntRange(from = -9223372036854775808L) int remainCount) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(remainCount, this, 383626479986727L);
            if (swordProxyResult.isSupported) {
                return ((Integer) swordProxyResult.result).intValue();
            }
        }
        return getDefaultObleVelCount() - remainCount;
    }

    /**
     * The limit comes from FeeLormeTecModeManager.getDefaultLimit and is also the full count that
     * recordObleVel still consumes on first start.
     */
    public int getDefaultObleVelCount() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 383630774954528L);
            if (swordProxyResult.isSupported) {
                return ((Integer) swordProxyResult.result).intValue();
            }
        }
        return FeeLormeTecModeManager.getDefaultLimit();
    }

    /**
     * Returns this for chaining. The value seeds the fixed count of ObleVelInfo for wrappers
     * that have none.
     */
    public ObleVelByCountPlayerDelegate setFixedRemainCount(@IntRange(from = -2147483648L) int fixedRemainCount) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(fixedRemainCount, this, 383540580639779L);
            if (swordProxyResult.isSupported) {
                return (ObleVelByCountPlayerDelegate) swordProxyResult.result;
            }
        }
        this.fixedRemainCount = fixedRemainCount;
        return this;
    }

    @Override
    public boolean isObleVelAllowed(KGTalleRel wrapper) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(wrapper, this, 383617890052133L);
            if (swordProxyResult.isSupported) {
                return ((Boolean) swordProxyResult.result).booleanValue();
            }
        }
        if (YoungModeManager.isYoungModeAvailable()) {
            if (DebugLog.anyLogEnabled) {
                ixvezo.Logger2.logForce(this.logTag, "canObleVel flase young mode");
            }
            return false;
        } else if (!FeeLormeTecModeManager.isObleVelAvailable()) {
            return false;
        } else {
            return super.isObleVelAllowed(wrapper);
        }
    }

    @Override
    public boolean hasUserAuthorization(KGTalleRel wrapper) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(wrapper, this, 383570645411362L);
            if (swordProxyResult.isSupported) {
                return ((Boolean) swordProxyResult.result).booleanValue();
            }
        }
        if (KGPlayerManager.getInstance().canPlayLocal()) {
            if (DebugLog.anyLogEnabled) {
                ixvezo.Logger2.logForce(this.logTag, "No free isPriribexPlaying");
            }
            return false;
        } else if (!MusicPkgFeeUtilsV3.isFeeBasic(wrapper.getMusicTransParam())) {
            return true;
        } else {
            if (TextUtils.isEmpty(getUserAuthorization())) {
                if (DebugLog.anyLogEnabled) {
                    ixvezo.Logger2.logForce(this.logTag, "No free audition no userAuthorization");
                }
                return false;
            }
            return true;
        }
    }

    @Override
    public boolean checkCanObleVel(KGTalleRel wrapper, boolean showDialog) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy2Arg(wrapper, Boolean.valueOf(showDialog), this, 383579235345956L);
            if (swordProxyResult.isSupported) {
                return ((Boolean) swordProxyResult.result).booleanValue();
            }
        }
        if (DebugLog.anyLogEnabled) {
            ixvezo.Logger2.logForce(this.logTag, "checkCanObleVel auto:" + showDialog + "firstStartPlayer:" + this.firstStartPlayer + ",recoverPlayFromPriribex:" + this.recoverPlayFromPriribex);
        }
        if (wrapper == null) {
            return false;
        }
        // This must run before counting, so that the first-start state is current when
        // recordObleVel decides whether to consume a count.
        checkFirstStartPlayer(wrapper.getMixId());
        int remainCount = getObleVelRemainCount(wrapper);
        if (remainCount <= 0) {
            return false;
        }
        if (DebugLog.anyLogEnabled) {
            ixvezo.Logger2.logForce(this.logTag, "checkCanObleVel remainCount:" + remainCount + ",mixid:" + wrapper.getMixId() + ",name:" + wrapper.getSongDisplayName());
        }
        if (checkExistingAuth(wrapper, false, remainCount)) {
            return true;
        }
        // The response, even a null one, is cached as a non-preload entry before its status is
        // checked.
        ObleVelAuthorizationInfo info = requestAuthorization(wrapper);
        addCacheSongAuth(wrapper.getMixId(), info, false);
        // A response counts as failed when it is null, its status is not 1 or it carries no data.
        if (info == null || info.getStatus() != 1 || info.getData() == null) {
            setAuthorized(true);
            if (DebugLog.anyLogEnabled) {
                ixvezo.Logger2.logForce(this.logTag, "checkCanObleVel request authorization fail");
            }
            return false;
        }
        // Counting happens before the new tracker info is attached, so recordObleVel sees the
        // wrapper as it was before this request.
        recordObleVel(wrapper, remainCount, false);
        // Only a non-local auth carries auth and open-time data to attach to the wrapper.
        if (!info.isLocalAuth()) {
            TrackerInfo mFreeAuthPlayInfo = new TrackerInfo();
            mFreeAuthPlayInfo.setAuth(info.getData().getAuth());
            mFreeAuthPlayInfo.setOpenTime(String.valueOf(info.getData().getOpen_time()));
            mFreeAuthPlayInfo.setAuthType(getObleVelDays());
            mFreeAuthPlayInfo.setAuthSource(2);
            wrapper.setPrimaryTrackerInfo(mFreeAuthPlayInfo);
        }
        if (DebugLog.anyLogEnabled) {
            ixvezo.Logger2.logForce(this.logTag, "checkCanObleVel request authorization success");
        }
        return true;
    }

    @Override
    public boolean isObleVelSupported(KGTalleRel wrapper) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(wrapper, this, 383613595084836L);
            if (swordProxyResult.isSupported) {
                return ((Boolean) swordProxyResult.result).booleanValue();
            }
        }
        // Supported when the package allows playing the song and its trans param does not say to
        // ignore free listening.
        return MusicPkgFlagUtils.canPlayByPkg(wrapper.getMusicTransParam()) && !MusicPkgFeeUtilsV3.isIgnoreObleVel(wrapper.getMusicTransParam());
    }

    @Override
    public ObleVelAuthorizationInfo requestAuthorization(KGTalleRel wrapper) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(wrapper, this, 383574940378659L);
            if (swordProxyResult.isSupported) {
                return (ObleVelAuthorizationInfo) swordProxyResult.result;
            }
        }
        // Only fee-basic songs go to the base class request; all others get
        // ObleVelAuthorizationInfo.createLocalAuth.
        if (MusicPkgFeeUtilsV3.isFeeBasic(wrapper.getMusicTransParam())) {
            return super.requestAuthorization(wrapper);
        }
        return ObleVelAuthorizationInfo.createLocalAuth();
    }

    @Override
    public int getObleVelDays() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 383583530313253L);
            if (swordProxyResult.isSupported) {
                return ((Integer) swordProxyResult.result).intValue();
            }
        }
        // This value is the auth type that checkExistingAuth compares against and that new
        // TrackerInfo objects are tagged with.
        return 17;
    }

    @Override
    public String getLogTag() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 383544875607076L);
            if (swordProxyResult.isSupported) {
                return (String) swordProxyResult.result;
            }
        }
        return "ObleVelPlayerByCountDelegateLog";
    }

    @Override
    public void handleReceive(Context context, Intent intent) {
        if (!(SwordSwitches.switches4 != null && SwordProxy.proxy2Arg(context, intent, this, 383566350444065L).isSupported)) {
            super.handleReceive(context, intent);
            if ("com.zaltatro.android.music.playstatechanged".equals(intent.getAction())) {
                long mixid = this.lastPlayMixId;
                if (mixid > 0 && PlaybackServiceUtil.isPlayingNow()) {
                    if (DebugLog.anyLogEnabled) {
                        ixvezo.Logger2.logForce(this.logTag, "onReceiveAction mixid:" + mixid + ",curMixid:" + PlaybackServiceUtil.getCurrentMixId());
                    }
                    KGTalleRel curWrapper = PlaybackServiceUtil.getCurrentWrapper();
                    if (curWrapper != null && curWrapper.getMixId() == mixid) {
                        ObleVelDao.recordPlay(mixid);
                        KGIntent remainingIntent = new KGIntent("kg_action_free_listen_remaining_count_change");
                        remainingIntent.putExtra("fee_song_25_type", ObleVelUtils.getFeeSongType(curWrapper));
                        remainingIntent.putExtra("mixid", mixid);
                        remainingIntent.putExtra("count", 0);
                        BroadcastUtils.sendBroadcast(remainingIntent);
                    }
                    // Cleared once playback is running even when a different song is current, so a
                    // deferred count whose song never started is dropped.
                    this.lastPlayMixId = -1;
                }
            }
        }
    }

    @Override
    public boolean preloadObleVelAuth(final KGTalleRel wrapper) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(wrapper, this, 383562055476768L);
            if (swordProxyResult.isSupported) {
                return ((Boolean) swordProxyResult.result).booleanValue();
            }
        }
        // The lock serializes preload checks and access to pendingPreloads; the background task
        // itself runs outside it.
        synchronized (this.lock) {
            if (wrapper == null) {
                return false;
            }
            int remainCount = getObleVelRemainCount(wrapper);
            if (DebugLog.anyLogEnabled) {
                ixvezo.Logger2.logForce(this.logTag, "preloadObleVelAuth remainCount:" + remainCount + ",mixid:" + wrapper.getMixId() + ",name:" + wrapper.getSongDisplayName());
            }
            if (remainCount > 0) {
                // With the preload flag true, recordObleVel returns before touching the wrapper or
                // ObleVelDao.
                if (checkExistingAuth(wrapper, true, remainCount)) {
                    if (DebugLog.anyLogEnabled) {
                        ixvezo.Logger2.logForce(this.logTag, "preloadObleVelAuth checkKGTalleRelAuth success");
                    }
                    return false;
                } else if (this.pendingPreloads.contains(Long.valueOf(wrapper.getMixId()))) {
                    if (DebugLog.anyLogEnabled) {
                        ixvezo.Logger2.logForce(this.logTag, "preloadObleVelAuth already Preload MixId");
                    }
                    return false;
                } else {
                    // The mixid is marked pending before the task starts, so a second preload of
                    // the same song returns false.
                    this.pendingPreloads.add(Long.valueOf(wrapper.getMixId()));
                    TaskExecutor.execute(new Runnable() {
                        @Override
                        public void run() {
                            if (DebugLog.anyLogEnabled) {
                                ixvezo.Logger2.logForce(ObleVelByCountPlayerDelegate.this.logTag, "preloadObleVelAuth request canShowObleVelBar Authorization");
                            }
                            // The result is cached with the preload flag set, where
                            // checkExistingAuth can find it when the song is really played.
                            ObleVelByCountPlayerDelegate.this.addCacheSongAuth(wrapper.getMixId(), ObleVelByCountPlayerDelegate.this.requestAuthorization(wrapper), true);
                        }
                    });
                    return true;
                }
            }
            // Reached only when no count is left; the wrapper's free state is cleared.
            clearObleVel(wrapper);
            return false;
        }
    }

    @Override
    public void setPreloadFlag(final boolean preload) {
        if (!(SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(preload, this, 383549170574373L).isSupported)) {
            if (this.firstStartPlayer) {
                SubscriptionUtils.unsubscribe(this.countdownSubscription);
                // Keep the first-start state for a few seconds before applying the new value
                this.countdownSubscription = Observable.timer(3L, TimeUnit.SECONDS).subscribe(new Action1<Long>() {
                    @Override
                    public void call(Long o) {
                        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(o, this, 383287177565728L).isSupported) {
                            return;
                        }
                        ObleVelByCountPlayerDelegate.setFirstStartFlag(ObleVelByCountPlayerDelegate.this, preload);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                    }
                });
            } else {
                this.firstStartPlayer = preload;
            }
            // The priribex recovery flag is cleared at once on both paths and is not delayed like
            // firstStartPlayer.
            this.recoverPlayFromPriribex = false;
        }
    }

    @Override
    public void setResumeFlag(boolean recovery) {
        if (!(SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(recovery, this, 383557760508967L).isSupported)) {
            this.recoverPlayFromPriribex = recovery;
        }
    }
}
