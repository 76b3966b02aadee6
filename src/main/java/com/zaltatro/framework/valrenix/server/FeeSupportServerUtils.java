/*
 * Wraps a fee service in another process, reached over a binder through a ServiceConnector, as
 * static helpers whose callers never handle IPC errors. Every method except isFreeModeForbidden
 * first offers its arguments to the SwordProxy hook when switches4 is non-null, and returns the
 * hook's result whenever it reports isSupported. Otherwise it gets the remote interface through
 * getFeeServer and forwards the call. Failures are logged or dropped and turned into a neutral
 * value such as 0, false or null. Climax mode is mirrored locally in PlayerCachePool and global
 * flag 266, which the select-song methods write and isClimaxModeOn(true) reads back without IPC.
 */
package com.zaltatro.framework.valrenix.server;

import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import androidx.annotation.IntRange;

import com.zaltatro.android.app.config.KGConfigKeysBase;
import com.zaltatro.android.app.player.climax.selectsong.entity.AudioClimaxSelectSongInfo;
import com.zaltatro.android.app.player.data.PlayerCachePool;
import com.zaltatro.common.business.chinaunicom.UnicomDialogInfo;
import com.zaltatro.common.constant.KGIntent;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.framework.valrenix.entity.MusicTransParamEnenty;
import com.zaltatro.framework.valrenix.oblevel.rewardad.entity.RewardAdAuthEntity;
import com.zaltatro.framework.valrenix.freelistenall.entity.ObleVelAllRewardAuthEntity;
import com.zaltatro.framework.service.entity.KGTalleRel;
import com.zaltatro.framework.service.util.PlaybackServiceUtil;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import de.greenrobot.event.EventBus;

import app.broadcast.BroadcastUtils;
import climax.ClimaxModeEvent;
import app.realtime.ConfigManager2;
import ixvezo.Logger2;
import app.ipc.ServiceConnector;
import remoteconnect.MissingCurrentException;
import app.freemode2.RewardAdObleVelConfigUtils;
import app.user.GlobalVariableAccess;

import java.util.HashSet;
import java.util.Locale;

public class FeeSupportServerUtils {

    /**
     * One shared connection serves every helper, and its string descriptor is handed to
     * ServiceConnector as it stands. The anonymous subclass turns a raw binder into
     * IFeeServerInterface and keeps at most one death recipient at a time.
     */
    private static ServiceConnector<IFeeServerInterface> feeServerConnection = new ServiceConnector<IFeeServerInterface>("@2:@manual:FeeSupportServer") {

        // The AIDL Stub.asInterface returns null for a null binder, so a null obj skips linking
        // and yields null here.
        @Override
        public IFeeServerInterface createInterface(IBinder obj) {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult result = SwordProxy.proxy1Arg(obj, this, 367988503829030L);
                if (result.isSupported) {
                    return (IFeeServerInterface) result.result;
                }
            }
            // The recipient is created only while none is held, so later binders handed over
            // before a death are not linked again.
            if (obj != null && deathRecipient == null) {
                try {
                    deathRecipient = new IBinder.DeathRecipient() {

                        @Override
                        public void binderDied() {
                            if (SwordSwitches.switches4 != null
                                    && SwordProxy.proxy0Arg(this, 367735100754979L).isSupported) {
                                return;
                            }
                            // Clearing the field first lets the next createInterface call link a
                            // fresh recipient to whatever binder replaces the dead one.
                            deathRecipient = null;
                            obj.unlinkToDeath(this, 0);
                        }
                    };

                    // If linkToDeath throws RemoteException, the field still holds the recipient,
                    // so no further link is tried until it is cleared.
                    obj.linkToDeath(deathRecipient, 0);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
            return IFeeServerInterface.Stub.asInterface(obj);
        }

        // Apart from the hook check, nothing is done here when the service becomes unavailable.
        @Override
        public void onServiceUnavailable() {
            if (SwordSwitches.switches4 != null) {
                boolean isSupported = SwordProxy.proxy0Arg(this, 367992798796327L).isSupported;
            }
        }

        // This holds the recipient for the binder it is linked to, and only createInterface and
        // binderDied touch it.
        IBinder.DeathRecipient deathRecipient;
    };

    /**
     * Callers catch MissingCurrentException next to RemoteException, since getting the service can
     * fail before any remote call is made.
     */
    private static IFeeServerInterface getFeeServer() throws MissingCurrentException {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 367387208398882L);
            if (result.isSupported) {
                return (IFeeServerInterface) result.result;
            }
        }
        return feeServerConnection.getService();
    }


    /**
     * 检查wrapper类型
     */
    public static int getWrapperFeeType(KGTalleRel wrapper) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(wrapper, null, 367473107745830L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        // When the fee check is skipped, the result is 0 without contacting the server, the same
        // value a failed call gives, so callers cannot tell the two apart.
        if (RewardAdObleVelConfigUtils.shouldSkipFeeCheck()) {
            return 0;
        }
        try {
            return getFeeServer().checkTalleRel(wrapper);
        } catch (MissingCurrentException | RemoteException e) {
            if (DebugLog.anyLogEnabled) {
                e.printStackTrace();
            }
        }
        return 0;
    }


    /**
     * 是否支持
     */
    public static boolean isSupportedFeature() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 367550417158688L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // No remote path exists, so outside the hook this is always false.
        return false;
    }


    /**
     * This is the inverse of checkObleVelAvailable(false), but a failed call returns false,
     * meaning "not disabled".
     */
    public static boolean isClimaxDisabled() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 367520352387105L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }

        try {
            return !getFeeServer().checkObleVelAvailable(false);
        } catch (MissingCurrentException | RemoteException e) {
            if (DebugLog.anyLogEnabled) {
                e.printStackTrace();
            }
        }
        return false;
    }


    /**
     * 是否可以适用
     */
    public static boolean setClimaxEnabled(boolean enabled) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(enabled, null, 367524647354402L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        try {
            // The flag is passed straight through as the argument to checkObleVelAvailable, and
            // the server's answer is returned, with false on any failure.
            return getFeeServer().checkObleVelAvailable(enabled);
        } catch (MissingCurrentException | RemoteException e) {
            if (DebugLog.anyLogEnabled) {
                e.printStackTrace();
            }
        }
        return false;
    }


    public static boolean sendMusicTransParam(MusicTransParamEnenty param) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(param, null, 367460222843939L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }

        // Skipping the fee check reports false, the same as a failed call, and the parameters are
        // never sent.
        if (RewardAdObleVelConfigUtils.shouldSkipFeeCheck()) {
            return false;
        }
        try {
            return getFeeServer().checkTransParam(param);
        } catch (MissingCurrentException | RemoteException e) {
            if (DebugLog.anyLogEnabled) {
                e.printStackTrace();
            }
        }
        return false;
    }


    public static boolean isFreeTrialAvailable() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 367498877550116L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        try {
            // A failed call reads as "not enabled", and isFreeModeForbidden relies on that.
            return getFeeServer().isObleVelEnabled();
        } catch (MissingCurrentException | RemoteException e) {
            if (DebugLog.anyLogEnabled) {
                e.printStackTrace();
            }
        }
        return false;
    }


    /**
     * @param limitedIdFlag 为true时读取本地状态（由配置开关决定读PlayerCachePool还是全局变量266），否则向服务端查询
     */
    public static boolean isClimaxModeOn(boolean limitedIdFlag) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(limitedIdFlag, null, 367494582582819L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // The local path does no IPC, which is why isClimaxModeActive and the error log in
        // exitAudioClimaxSelectSong can use it.
        if (limitedIdFlag) {
            if (climaxConfigEnabled == null) {
                // The config key is read once per process with a default of true and kept in the
                // static field; no shown code resets it.
                climaxConfigEnabled = ConfigManager2.getInstance().getBoolean(KGConfigKeysBase.ClimaxCache, true);
            }
            // Online playback vetoes either local source. For example, isAudioClimax() true with
            // online playback active gives true && !true, which is false.
            if (climaxConfigEnabled) {
                return PlayerCachePool.isAudioClimax() && !PlaybackServiceUtil.isOnlinePlaybackActive();
            }
            // Flag 266 is the copy written by setAudioClimaxSelectSong and
            // exitAudioClimaxSelectSong.
            return GlobalVariableAccess.getInstance().getBoolean(266, false) && !PlaybackServiceUtil.isOnlinePlaybackActive();
        }
        // Without the flag, the server's isFeeStateOne answer is used, and a failed call reads as
        // off.
        try {
            return getFeeServer().isFeeStateOne();
        } catch (MissingCurrentException | RemoteException e) {
            if (DebugLog.anyLogEnabled) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * A null value means the config has not been read yet; after the first local query it holds
     * the config value.
     */
    private static Boolean climaxConfigEnabled = null;

    public static boolean isClimaxModeActive() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 367490287615522L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // This always takes the local path, so it never blocks on the binder.
        return isClimaxModeOn(true);
    }


    public static boolean hasRecommendLimitedDuration() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 367468812778533L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        try {
            return getFeeServer().isNeedVerify();
        } catch (Throwable throwable) {
            Logger2.logForce("FeeSupportServerUtilsLog", "existRecommendLimitedDuration e:" + Log.getStackTraceString(throwable));
        }

        return false;
    }


    public static void updateLimitedInfo(@IntRange(from = Integer.MIN_VALUE) long userId, @IntRange(from = Integer.MIN_VALUE) int cardType) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy2Arg(userId, cardType, null, 367395798333476L).isSupported) {
            return;
        }
        try {
            // Failures are always logged with both arguments, unlike most helpers, which print
            // only when debug logging is on.
            getFeeServer().setSongLimit(userId, cardType);
        } catch (MissingCurrentException | RemoteException e) {
            Logger2.logForce("FeeSupportServerUtilsLog", "updateLimitedInfo userid:" + userId + ",type:" + cardType + ",e:" + Log.getStackTraceString(e));
        }
    }


    public static void updateLimitedIds(HashSet<Long> ids, HashSet<String> keys) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy2Arg(ids, keys, null, 367425863105059L).isSupported) {
            return;
        }
        // Any exception is dropped without a log, including a null set or a null Long failing to
        // unbox. The two arrays follow each HashSet's own iteration order, so nothing pairs an id
        // with a key by position.
        try {
            long[] idsArr = new long[ids.size()];
            int i = 0;
            for (Long id : ids) {
                idsArr[i++] = id;
            }
            String[] keysArr = new String[keys.size()];
            keys.toArray(keysArr);
            getFeeServer().setSongKeys(idsArr, keysArr);
        } catch (Exception e) {
        }
    }

    public static void setAudioClimaxSelectSong(AudioClimaxSelectSongInfo info) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(info, null, 367391503366179L).isSupported) {
            return;
        }
        try {
            // The selection is sent first, so the isFeeStateOne read that follows sees the server
            // state after the change.
            getFeeServer().setClimaxSelectSong(info);
            // Source 9 and a null info are both treated as leaving climax mode, with no second
            // call to the server.
            if (info != null && info.getSource() != 9) {
                // This value is mirrored into both local stores before the change broadcast, so
                // receivers that call isClimaxModeOn(true) see the new state.
                boolean isClimaxMode = getFeeServer().isFeeStateOne();
                PlayerCachePool.setIsAudioClimax(isClimaxMode);
                GlobalVariableAccess.getInstance().setBoolean(266, isClimaxMode);
                BroadcastUtils.sendBroadcast(new KGIntent("ACTION_AUDIO_CLIMAX_MODE_CHANGE"));
            } else {
                // Flag 266 and PlayerCachePool are both forced to false here, matching what
                // isClimaxModeOn(true) reads on either config branch.
                GlobalVariableAccess.getInstance().setBoolean(266, false);
                BroadcastUtils.sendBroadcast(new KGIntent("ACTION_AUDIO_CLIMAX_MODE_CHANGE"));
                PlayerCachePool.setIsAudioClimax(false);
            }
        } catch (MissingCurrentException | RemoteException e) {
            if (DebugLog.anyLogEnabled) {
                e.printStackTrace();
            }
        }
    }

    public static AudioClimaxSelectSongInfo getAudioClimaxSelectSong() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 367485992648225L);
            if (result.isSupported) {
                return (AudioClimaxSelectSongInfo) result.result;
            }
        }
        try {
            // A failed call returns null, as does the hook path if it supplies null.
            return getFeeServer().getClimaxSelectSong();
        } catch (MissingCurrentException | RemoteException e) {
            if (DebugLog.anyLogEnabled) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public static void setObleVelAllAuth(ObleVelAllRewardAuthEntity entity) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(entity, null, 367537532256293L).isSupported) {
            return;
        }
        try {
            getFeeServer().setObleVelAllAuth(entity);
        } catch (MissingCurrentException | RemoteException e) {
            if (DebugLog.anyLogEnabled) {
                e.printStackTrace();
            }
        }
    }

    public static void resetObleVelState() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(null, 367455927876642L).isSupported) {
            return;
        }
        try {
            // This asks the server to clear its cache; nothing local is reset here.
            getFeeServer().clearCache();
        } catch (MissingCurrentException | RemoteException e) {
            if (DebugLog.anyLogEnabled) {
                e.printStackTrace();
            }
        }
    }

    public static void updateClimaxState(int isClimaxMode, long time) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy2Arg(isClimaxMode, time, null, 367481697680928L).isSupported) {
            return;
        }
        try {
            // Two arguments are forwarded as they are; no range check on the int or the time is
            // made here.
            getFeeServer().updateFeeState(isClimaxMode, time);
        } catch (MissingCurrentException | RemoteException e) {
            if (DebugLog.anyLogEnabled) {
                e.printStackTrace();
            }
        }
        // The event is posted outside the try, so listeners are told even when the server call
        // failed.
        EventBus.getDefault().post(new ClimaxModeEvent());
    }

    public static void setObleVelEnabled(boolean b) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(b, null, 367447337942048L).isSupported) {
            return;
        }
        try {
            // The flag is forwarded to setBackgroundPlay; a failure only prints when debug logging
            // is on.
            getFeeServer().setBackgroundPlay(b);
        } catch (MissingCurrentException | RemoteException e) {
            if (DebugLog.anyLogEnabled) {
                e.printStackTrace();
            }
        }
    }

    public static void setRewardAdAuth(RewardAdAuthEntity param) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(param, null, 367528942321699L).isSupported) {
            return;
        }
        try {
            getFeeServer().setRewardAdAuth(param);
        } catch (MissingCurrentException | RemoteException e) {
            if (DebugLog.anyLogEnabled) {
                e.printStackTrace();
            }
        }
    }


    public static void exitAudioClimaxSelectSong(int isTempExit) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(isTempExit, null, 367451632909345L).isSupported) {
            return;
        }
        try {
            // After the mode change only flag 266 is refreshed from the server; PlayerCachePool
            // keeps its old value, so on the cache-config branch isClimaxModeOn(true) does not see
            // this change.
            getFeeServer().setObleVelMode(isTempExit);
            // A second round trip reads the state that results from setObleVelMode.
            GlobalVariableAccess.getInstance().setBoolean(266, getFeeServer().isFeeStateOne());
            BroadcastUtils.sendBroadcast(new KGIntent("ACTION_AUDIO_CLIMAX_MODE_CHANGE"));
        } catch (MissingCurrentException | RemoteException e) {
            // isClimaxModeActive reads local state only, so building this log line makes no
            // further binder call.
            Logger2.logForce("FeeSupportServerUtilsLog", "exitAudioClimaxSelectSong e:" + e.getMessage() + ", isClimaxMode:" + isClimaxModeActive());
            if (DebugLog.anyLogEnabled) {
                e.printStackTrace();
            }
        }
    }

    public static String getServerInfo() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 367546122190887L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        try {
            // A failed call returns null, so callers must handle a missing message.
            return getFeeServer().getFeeMessage();
        } catch (MissingCurrentException | RemoteException e) {
            if (DebugLog.anyLogEnabled) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public static void setUnicomDialogInfo(UnicomDialogInfo info) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(info, null, 367516057419808L).isSupported) {
            return;
        }
        // The timing brackets the whole attempt, so the logged cost also covers a call that
        // failed.
        long start = System.currentTimeMillis();
        try {
            getFeeServer().showUnicomDialog(info);
        } catch (MissingCurrentException | RemoteException e) {
            if (DebugLog.anyLogEnabled) {
                e.printStackTrace();
            }
        }
        // Elapsed milliseconds are end minus start of wall-clock time; for example, start 1000 and
        // end 1012 logs 12.
        long end = System.currentTimeMillis();
        if (DebugLog.anyLogEnabled) {
            DebugLog.logInfoWithStack("FeeSupportServerUtils", String.format(Locale.CHINESE, "setUnicomDialogInfo time cose：%d", end - start));
        }
    }

    public static UnicomDialogInfo getUnicomDialogInfo() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 367511762452007L);
            if (result.isSupported) {
                return (UnicomDialogInfo) result.result;
            }
        }
        long start = System.currentTimeMillis();
        try {
            UnicomDialogInfo result = getFeeServer().getUnicomDialogInfo();
            // Unlike the setter, this time is logged only on success, because a failed call skips
            // straight to the catch.
            long end = System.currentTimeMillis();
            if (DebugLog.anyLogEnabled) {
                DebugLog.logInfoWithStack("FeeSupportServerUtils", String.format(Locale.CHINESE, "getUnicomDialogInfo time cose：%d", end - start));
            }
            return result;
        } catch (MissingCurrentException | RemoteException e) {
            if (DebugLog.anyLogEnabled) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public static boolean isServerAvailable() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 367382913431585L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        try {
            // The message is fetched only as a probe and its value is discarded; reaching the next
            // line proves the binder answered.
            getFeeServer().getFeeMessage();
            return true;
        } catch (MissingCurrentException | RemoteException e) {
            if (DebugLog.anyLogEnabled) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /** Whether the server forbids the free mode: the reverse of its free-trial switch (isFreeTrialAvailable). */
    public static boolean isFreeModeForbidden() {
        // A failed or unreachable server makes isFreeTrialAvailable false, so this reports
        // forbidden (true).
        return !isFreeTrialAvailable();
    }
}
