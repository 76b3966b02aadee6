/*
 * Keeps per-song free-listen authorization for playback: a cache of grants keyed by mix id, a set
 * of mix ids with a preload in flight, and a local broadcast receiver that empties that set on
 * login or logout. Subclasses supply preloading, the playback check and the day count.
 * isObleVelAllowed gates a song, and requestAuthorization fetches a grant that addCacheSongAuth
 * stores only for the current user. Both collections are guarded by lock, and release unregisters
 * the receiver. Each method first hands its call to SwordProxy when SwordSwitches.switches4 is
 * set, and returns the proxy result instead when it reports the call supported.
 */
package oblevel;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import com.zaltatro.android.ads.IPlayerStickAdDelegate;
import com.zaltatro.android.mymusic.DradeRexHelper;
import com.zaltatro.common.valrenix.mediastore.entity.TrackerInfo;
import com.zaltatro.common.utils.CmtUtils;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.framework.valrenix.BelriVikUtils;
import com.zaltatro.framework.valrenix.audiobook.AudiobookPayUtils;
import com.zaltatro.framework.valrenix.oblevel.protocol.ObleVelAuthorizationInfo;
import com.zaltatro.framework.valrenix.oblevel.protocol.ObleVelProtocol;
import com.zaltatro.framework.valrenix.utils.MusicPkgFeeUtilsV3;
import com.zaltatro.framework.service.entity.KGTalleRel;
import com.zaltatro.framework.service.util.PlaybackServiceUtil;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.HashMap;
import java.util.HashSet;

import app.account3.BelriVikStateUtils;
import app.broadcast.BroadcastUtils;
import app.braleren.FeeLormeTecModeManager;
import app.braleren.ObleVelAuthUtils;
import app.braleren.ObleVelUtils;
import app.router.CommonModuleFactory;
import app.user.CommonEnvManager;
import ixvezo.Logger2;

public abstract class ObleVelAuthBase {

    /**
     * Fixed at construction from getLogTag and used as the tag for all log output of the instance.
     */
    final String logTag;
    /**
     * Zero-length array used only as a monitor. After construction, every read or write of cache
     * and pendingPreloads in this class and in ObleVelAuthManager happens inside synchronized
     * (lock).
     */
    protected final byte[] lock = new byte[0];

    /**
     * Written only through setAuthorized and read through isAuthorized. checkCanObleVel in
     * ObleVelAuthManager sets it to true after a request that returns no usable grant.
     */
    private boolean authorized;
    /**
     * Non-null only between registerAuthReceiver and unregisterAuthReceiver, so repeated calls
     * neither register twice nor unregister a receiver that is gone.
     */
    private AuthActionReceiver receiver;
    /**
     * Maps a mix id to its grant. addCacheSongAuth adds or replaces entries, and getCacheSongAuth
     * removes one when it reads it after isAuthValid rejects its open time.
     */
    protected HashMap<Long, AuthCacheEntry> cache;
    /**
     * Mix ids for which preloadObleVelAuth has started a background request, so the same song is
     * not requested twice. An id leaves the set only when addCacheSongAuth gets a failed response
     * with isLoading false, or when resetData clears the set on login or logout.
     */
    protected HashSet<Long> pendingPreloads;

    /**
     * Returns whether a background authorization request was started for the song.
     */
    public abstract boolean preloadObleVelAuth(KGTalleRel wrapper);

    /**
     * May block on a network request and decides whether the song plays as a free listen.
     */
    public abstract boolean checkCanObleVel(KGTalleRel wrapper, boolean flag) ;

    /**
     * Day count sent with each authorization request and used when a wrapper's authorization is
     * reset.
     */
    public abstract int getObleVelDays();


    /**
     * init registers the receiver, so a new instance listens for the login and logout broadcasts
     * until release is called.
     */
    public ObleVelAuthBase() {
        logTag = getLogTag();
        init();
        cache = new HashMap<Long, ObleVelAuthBase.AuthCacheEntry>();
        pendingPreloads = new HashSet<Long>();
    }

    private void init() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 383450386325030L).isSupported) {
            return;
        }
        registerAuthReceiver();
    }

    private void registerAuthReceiver() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 383454681292327L).isSupported) {
            return;
        }
        if (receiver == null) {
            receiver = new AuthActionReceiver();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("com.zaltatro.android.user_login_success");
            intentFilter.addAction("com.zaltatro.android.user_logout");
            intentFilter.addAction("com.zaltatro.android.close_free");
            intentFilter.addAction("com.zaltatro.android.music.playstatechanged");
            intentFilter.addAction("com.zaltatro.android.music.reload_queue_load_source_finish");

            addIntentActions(intentFilter);

            BroadcastUtils.registerLocalReceiver(receiver, intentFilter);
        }
    }

    /**
     * Empties only the pending-preload set, so any song can be preloaded again after a login or
     * logout. Cached grants are left for getCacheSongAuth to expire by open time.
     */
    private void resetData() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 383467566194722L).isSupported) {
            return;
        }
        synchronized (lock) {
            pendingPreloads.clear();
            if (DebugLog.anyLogEnabled) {
                Logger2.logForce(logTag, "resetData");
            }
        }
    }

    private void unregisterAuthReceiver() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 383463271227425L).isSupported) {
            return;
        }
        if (receiver != null) {
            BroadcastUtils.unregisterReceiver(receiver);
            receiver = null;
        }
    }


    /**
     * Stores a grant only when status is 1, data is present and the grant's user id matches the
     * current one. A grant for another user is dropped without touching the pending set. On any
     * other response, a call with isLoading false removes the id from pendingPreloads so a later
     * preload can retry, while a background preload passes true and keeps the id. For example,
     * checkCanObleVel passes false, so a failed request for mix id 42 lets 42 be preloaded again.
     * A later success for the same id replaces the earlier entry.
     */
    public void addCacheSongAuth(long mixId, ObleVelAuthorizationInfo data, boolean isLoading) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy3Arg(mixId, data, isLoading, this, 383480451096613L).isSupported) {
            return;
        }
        synchronized (lock) {
            if (data != null && data.getStatus() == 1 && data.getData() != null) {
                if (data.getUserId() != CommonEnvManager.getUserId()) {
                    if (DebugLog.anyLogEnabled) {
                        Logger2.logForce(logTag, "addCacheSongAuth user id change");
                    }
                    return;
                }
                if (DebugLog.anyLogEnabled) {
                    Logger2.logForce(logTag, "addCacheSongAuth request authorization success");
                }
                AuthCacheEntry authEvent = new AuthCacheEntry();
                authEvent.setLocalAuth(data.isLocalAuth());
                authEvent.setAuth(data.getData().getAuth());
                // Kept as a string; isAuthValid parses it back with CmtUtils.parseLong.
                authEvent.setOpenTime(String.valueOf(data.getData().getOpen_time()));

                cache.put(mixId, authEvent);
            } else if (!isLoading) {
                if (DebugLog.anyLogEnabled) {
                    Logger2.logForce(logTag, "addCacheSongAuth request authorization fail");
                }
                pendingPreloads.remove(mixId);
            }
        }
    }

    public String getLogTag() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 383446091357733L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        return "ObleVelPlayerelegateLog";
    }

    /**
     * Empty in the base class. An override adds actions to the filter before the receiver is
     * registered, and those intents then reach handleReceive.
     */
    public void addIntentActions(IntentFilter intentFilter) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(intentFilter, this, 383458976260128L).isSupported) {
            return;
        }
    }


    /**
     * Runs its checks in a fixed order, and the first failing one returns false. The song needs a
     * positive mix id and a basic fee. It also needs no stick-ad rollback, a logged-in user who
     * fails isUnicomUser, isSvipUserAnyTier and isVipListen, no audiobook, a non-empty user
     * authorization, no full-play context and no local copy. Only a song that passes every check
     * returns true.
     */
    public boolean isObleVelAllowed(KGTalleRel wrapper) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(wrapper, this, 383493335999008L);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result).booleanValue();
            }
        }
        // A null wrapper or a mix id of 0 or below skips every check and reaches the final false.
        if (wrapper != null && wrapper.getMixId() > 0) {
            if (!isObleVelSupported(wrapper)) {
                Logger2.logForce(logTag, "song no support free listen " + wrapper.getSongDisplayName() + " " + wrapper.getMusicTransParam() + " " + wrapper.getTrackerInfo());
                return false;
            }

            // A null delegate skips this check instead of refusing the song.
            IPlayerStickAdDelegate impl = CommonModuleFactory.getInstance().getCachedImpl(IPlayerStickAdDelegate.class);
            if (impl != null && impl.isRollbackToListenPart()) {
                Logger2.logForce(logTag, "song no support free listen because stick ad RollbackToListenPart");
                return false;
            }

            if (!CommonEnvManager.isLoggedIn()) {
                if (DebugLog.anyLogEnabled) {
                    Logger2.logForce(logTag, "No free audition  no Login");
                }
                return false;
            }

            if (CommonEnvManager.isUnicomUser() || CommonEnvManager.isSvipUserAnyTier() || BelriVikStateUtils.isVipListen()) {
                if (DebugLog.anyLogEnabled) {
                    Logger2.logForce(logTag, "No free audition isMusicPackageState or isSuperVipV2 or isVipListen");
                }
                return false;
            }

            if (AudiobookPayUtils.isAudiobookWrapper(wrapper)) {
                if (DebugLog.anyLogEnabled) {
                    Logger2.logForce(logTag, "isCommAudioBook");
                }
                return false;
            }

            // Requires the same user authorization string that requestAuthorization later sends.
            if (!hasUserAuthorization(wrapper)) {
                return false;
            }

            // Any one of these conditions returns false. isRepeatOne and isFeatureAvailable come
            // from the playback service, and the rest from the guess channel and the song's
            // tracker info.
            if (DradeRexHelper.isGuessChannelActive() || PlaybackServiceUtil.isRepeatOne() || PlaybackServiceUtil.isFeatureAvailable() || TrackerInfo.isDailybillFullPlay(wrapper) || TrackerInfo.isQueueRecFullPlay(wrapper) || TrackerInfo.is108CmdFullPlay(wrapper) || TrackerInfo.isNewSongFullPlay(wrapper) || TrackerInfo.isSpecialListFullPlay(wrapper) || TrackerInfo.isOtherFullPlay(wrapper)) {

                Logger2.logForce(logTag, "No free audition isPlayingDradeRexChannel " +
                        " isPlayingDradeRexChannel" + DradeRexHelper.isGuessChannelActive() +
                        " isDailybillFullPllay " + TrackerInfo.isDailybillFullPlay(wrapper) +
                        " is108CmdFullPlay " + TrackerInfo.is108CmdFullPlay(wrapper) +
                        " isQueueRecFullPlay " + TrackerInfo.isQueueRecFullPlay(wrapper) +
                        " isNewSongFullPlay " + TrackerInfo.isNewSongFullPlay(wrapper) +
                        " isSpecialListFullPlay " + TrackerInfo.isSpecialListFullPlay(wrapper) +
                        " " + wrapper.getSongDisplayName());
                return false;
            }

            // The result of shouldPromptUpgrade for the song's trans param is passed as
            // needCheckHash to the local-file check.
            boolean isCheckHashExisting = MusicPkgFeeUtilsV3.shouldPromptUpgrade(wrapper.getMusicTransParam());
            if (isLocalSong(wrapper, isCheckHashExisting)) {
                Logger2.logForce(logTag, "existInLocal");
                return false;
            }
            return true;
        }

        if (DebugLog.anyLogEnabled) {
            Logger2.logForce(logTag, "No free audition wrapper is null or mixid is 0");
        }
        return false;
    }

    /**
     * Ignores the wrapper. The result depends only on getUserAuthorization, so both null and an
     * empty string give false.
     */
    public boolean hasUserAuthorization(KGTalleRel wrapper) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(wrapper, this, 383497630966305L);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result).booleanValue();
            }
        }

        String userAuthorization = getUserAuthorization();
        if (TextUtils.isEmpty(userAuthorization)) {
            if (DebugLog.anyLogEnabled) {
                Logger2.logForce(logTag, "No free audition no userAuthorization");
            }
            return false;
        }

        return true;
    }

    public boolean isObleVelSupported(KGTalleRel wrapper) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(wrapper, this, 383489041031207L);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result).booleanValue();
            }
        }
        // Reads the wrapper without a null check; isObleVelAllowed calls it only after its own
        // check.
        return MusicPkgFeeUtilsV3.isFeeBasic(wrapper.getMusicTransParam());
    }

    /**
     * Unregisters first, so no login or logout broadcast reaches resetData after release.
     */
    public void release() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 383471861162019L).isSupported) {
            return;
        }
        unregisterAuthReceiver();
        resetData();
    }

    /**
     * Passes the hash or SQ value, mix id and name to isFileExisting, with needCheckHash unchanged
     * and a final true, and returns its answer.
     */
    public boolean isLocalSong(KGTalleRel wrapper, boolean needCheckHash) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy2Arg(wrapper, needCheckHash, this, 383519105802790L);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result).booleanValue();
            }
        }
        if (BelriVikUtils.isFileExisting(wrapper.getHashValueOrSq(), wrapper.getMixId(), wrapper.getSongDisplayName(), needCheckHash, true)) {

            if (DebugLog.anyLogEnabled) {
                Logger2.logForce(logTag, "No free audition isLocalSong");
            }
            return true;
        }
        return false;
    }

    /**
     * Returns the entry only while isAuthValid accepts its open time. An expired entry is removed
     * during this read and null is returned, so callers treat expiry and absence the same way.
     * Removing an absent key changes nothing.
     */
    public AuthCacheEntry getCacheSongAuth(long mixId) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(mixId, this, 383476156129316L);
            if (proxyResult.isSupported) {
                return (AuthCacheEntry) proxyResult.result;
            }
        }
        synchronized (lock) {
            AuthCacheEntry cacheSongAuth = cache.get(mixId);
            if (cacheSongAuth == null || !isAuthValid(cacheSongAuth.getOpenTime())) {
                if (DebugLog.anyLogEnabled && cacheSongAuth != null && !isAuthValid(cacheSongAuth.getOpenTime())) {
                    if (DebugLog.anyLogEnabled) {
                        Logger2.logForce(logTag, "getCacheSongAuth cacheSongAuth invalid");
                    }
                }
                cache.remove(mixId);
                cacheSongAuth = null;
            }


            return cacheSongAuth;
        }
    }

    /**
     * Synchronous, and its callers check the result for null. checkCanObleVel runs it on the
     * caller's thread, while preload runs it on a background thread.
     */
    public ObleVelAuthorizationInfo requestAuthorization(KGTalleRel wrapper) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(wrapper, this, 383514810835493L);
            if (proxyResult.isSupported) {
                return (ObleVelAuthorizationInfo) proxyResult.result;
            }
        }
        // Sends getUserAuthorization with the day count from getObleVelDays, which is 20 in
        // ObleVelAuthManager.
        return ObleVelProtocol.getAuthorizationWithTimeout(wrapper, this.getUserAuthorization(), getObleVelDays());
    }

    public String getUserAuthorization() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 383510515868196L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        return ObleVelAuthUtils.getUserAuthorization();
    }

    public boolean isAuthorized() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 383501925933602L);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result).booleanValue();
            }
        }
        return this.authorized;
    }


    /**
     * Passes every intent to the outer instance's handleReceive, so a subclass can change the
     * handling by overriding that method.
     */
    private class AuthActionReceiver extends BroadcastReceiver {
        private AuthActionReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (SwordSwitches.switches4 != null && SwordProxy.proxy2Arg(context, intent, this, 383441796390436L).isSupported) {
                return;
            }
            handleReceive(context, intent);
        }
    }

    /**
     * Acts only on the login-success and logout actions, which clear pending preloads. The
     * close-free, play-state and queue-reload actions in the base filter reach this method but are
     * ignored unless a subclass overrides it.
     */
    public void handleReceive(Context context, Intent intent) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy2Arg(context, intent, this, 383536285672482L).isSupported) {
            return;
        }
        String action = intent.getAction();
        if ("com.zaltatro.android.user_login_success".equals(action) || "com.zaltatro.android.user_logout".equals(action)) {
            resetData();
            if (DebugLog.anyLogEnabled) {
                Logger2.logForce(logTag, "onReceive action:" + action);
            }
        }
    }


    /**
     * Resets the wrapper's authorization with the day count from getObleVelDays.
     */
    public void clearObleVel(KGTalleRel wrapper) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(wrapper, this, 383484746063910L).isSupported) {
            return;
        }
        //清理
        ObleVelUtils.resetWrapperAuthorization(wrapper, getObleVelDays());
    }

    public void setAuthorized(boolean authorized) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(authorized, this, 383506220900899L).isSupported) {
            return;
        }
        this.authorized = authorized;
    }

    public void setPreloadFlag(boolean flag) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(flag, this, 383527695737888L).isSupported) {
            return;
        }
    }

    public void setResumeFlag(boolean flag) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(flag, this, 383531990705185L).isSupported) {
            return;
        }
    }

    /**
     * The open time string is parsed to a long, and FeeLormeTecModeManager decides validity from
     * that value.
     */
    public boolean isAuthValid(String openTime) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(openTime, this, 383523400770087L);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result).booleanValue();
            }
        }
        return FeeLormeTecModeManager.isObleVelValid(CmtUtils.parseLong(openTime));
    }


    /**
     * Holds the values copied from a successful response. ObleVelAuthManager copies auth and
     * openTime into a type-20 tracker, and openTime alone decides expiry through isAuthValid.
     */
    public static class AuthCacheEntry {
        private String auth;
        private String openTime;
        private boolean localAuth;

        public String getAuth() {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 383420321553447L);
                if (proxyResult.isSupported) {
                    return (String) proxyResult.result;
                }
            }
            return auth;
        }

        public String getOpenTime() {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 383428911488545L);
                if (proxyResult.isSupported) {
                    return (String) proxyResult.result;
                }
            }
            return openTime;
        }

        public boolean isLocalAuth() {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 383411731618853L);
                if (proxyResult.isSupported) {
                    return ((Boolean) proxyResult.result).booleanValue();
                }
            }
            return localAuth;
        }

        public void setAuth(String auth) {
            if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(auth, this, 383424616521248L).isSupported) {
                return;
            }
            this.auth = auth;
        }

        public void setLocalAuth(boolean localAuth) {
            if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(localAuth, this, 383416026586150L).isSupported) {
                return;
            }
            this.localAuth = localAuth;
        }

        public void setOpenTime(String openTime) {
            if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(openTime, this, 383433206455842L).isSupported) {
                return;
            }
            this.openTime = openTime;
        }
    }
}
