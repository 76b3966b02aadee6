/*
 * Refreshes the cached VIP, music-package, listening and SVIP state and reports whether any of it
 * changed. Each refresh method first reads the old values from CommonSettingPrefs,
 * CommonEnvManager and BelriVikStateUtils, then calls getVipPackage, then passes the old values to
 * notifyVipMusicStateChanged, which compares them with the values read afterwards and posts events
 * and broadcasts for each group that differs. The old values must therefore be read before
 * getVipPackage runs; LocalVipInfo lets a caller capture them earlier and pass them in.
 * queryOrderPayStatus separately asks an order-status endpoint whether one order is paid, and
 * refreshVipInfo and refreshVipFromMsgEntity start a refresh on TaskExecutor. Every static method
 * and getter first offers its arguments to SwordProxy when SwordSwitches.switches3 is set, and
 * returns the proxied result if it is marked supported.
 */
package app.vipinfo;

import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;

import account.SvipExtInfo;

import netapm.NetApmData;

import errorcode.ErrorCodeMapper;

import app.account3.BelriVikStateUtils;
import app.broadcast.BroadcastUtils;
import app.label.FeeUseridMatchUtils;
import app.router.CommonModuleFactory;
import app.user.CommonEnvManager;

import com.zaltatro.android.app.config.KGConfigKeys;
import com.zaltatro.android.useraccount.vippage.VipPrivilegeChecker;
import com.zaltatro.common.config.CommonConfigKeys;
import com.zaltatro.common.constant.KGIntent;
import com.zaltatro.common.msgcenter.entity.MsgEntity;
import com.zaltatro.common.network.ParamGenerator;
import com.zaltatro.common.network.Utils;
import com.zaltatro.common.setting.CommonSettingPrefs;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.TaskExecutor;
import com.zaltatro.common.valrenix.mediastore.protocl.FeeQueryProtocol;
import com.zaltatro.framework.jaltavo.protocol.JaltaVoRequestBuilder;
import com.zaltatro.framework.valrenix.IVipFeeInterface;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import de.greenrobot.event.EventBus;

import ixvezo.Logger2;

import java.util.List;

import org.json.JSONObject;

import app.download4.DebugLogger;

import vip.VipOperationResult;

public class UserInfoGetUtils {
    /**
     * Type that getVipPackage passes to getVipPackageOfType; it is public and mutable, so changing
     * it changes every later getVipPackage call.
     */
    public static int defaultMusicType = 1;
    public static int defaultVipType = 2;

    public static NetApmData getVipPackage(boolean shouldBroadcast) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxy1Arg = SwordProxy.proxy1Arg(Boolean.valueOf(shouldBroadcast), null, 275921585036314L);
            if (proxy1Arg.isSupported) {
                return (NetApmData) proxy1Arg.result;
            }
        }
        return getVipPackageOfType(shouldBroadcast, defaultMusicType);
    }

    public static NetApmData getVipPackageOfType(boolean shouldBroadcast, int type) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxy2Arg = SwordProxy.proxy2Arg(Boolean.valueOf(shouldBroadcast), Integer.valueOf(type), null, 275925880003611L);
            if (proxy2Arg.isSupported) {
                return (NetApmData) proxy2Arg.result;
            }
        }
        // Passes flag false and an empty extra, and keeps only the NetApmData half of the pair,
        // dropping the Boolean.
        return (NetApmData) getVipStateResult(shouldBroadcast, type, false, "").second;
    }

    public static Pair<Boolean, NetApmData> getVipStateResult(boolean shouldBroadcast, int type, boolean flag, String extra) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxy4Arg = SwordProxy.proxy4Arg(Boolean.valueOf(shouldBroadcast), Integer.valueOf(type), Boolean.valueOf(flag), extra, null, 275930174970908L);
            if (proxy4Arg.isSupported) {
                return (Pair) proxy4Arg.result;
            }
        }
        // When no supported proxied result is supplied, the pair is (false, null), so
        // getVipPackageOfType returns null and the refresh-to-list methods add null to their
        // lists.
        return new Pair<>(Boolean.FALSE, null);
    }

    //发送通知信息的（接口返回信息后处理的）
    private static boolean notifyVipMusicStateChanged(boolean shouldBroadcast, String oldVipType, int oldMusicType, String vipEndTime, String musicEndTime, SvipExtInfo oldSvipExtInfo, String listenEndTime, boolean oldListenType) {
        // Compares the old values passed in with the current ones in four groups: SVIP ext info,
        // VIP type and end time, music type and end time, and listen flag and end time. It returns
        // true if any group differs. The parameters are dereferenced, so callers must pass
        // non-null values, and oldSvipExtInfo must not be null.
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyALotArgs = SwordProxy.proxyALotArgs(new Object[]{Boolean.valueOf(shouldBroadcast), oldVipType, Integer.valueOf(oldMusicType), vipEndTime, musicEndTime, oldSvipExtInfo, listenEndTime, Boolean.valueOf(oldListenType)}, null, 275891520264731L);
            if (proxyALotArgs.isSupported) {
                return ((Boolean) proxyALotArgs.result).booleanValue();
            }
        }
        // Only a local VIP type from 1 to 4 starts a fee query. A value of 0, a negative value, or
        // 5 and above skips it.
        if (CommonEnvManager.getVipTypeLocal() > 0 && CommonEnvManager.getVipTypeLocal() < 5) {
            new FeeQueryProtocol().query();
        }

        // This is read after the refresh, so it holds the new SVIP state that is compared with
        // oldSvipExtInfo below.
        SvipExtInfo newSvipExtInfo = BelriVikStateUtils.getSvipExtInfo();
        // Only the change where flag 16 was absent before and is present now marks the fee dialog
        // as showing. Having the flag both times does nothing, and a null module lookup is
        // skipped.
        if (!VipPrivilegeChecker.hasFlag16(oldSvipExtInfo.getVipUserType())
                && VipPrivilegeChecker.hasFlag16(newSvipExtInfo.getVipUserType())
        ) {
            IVipFeeInterface vipFeeInterface = (IVipFeeInterface) CommonModuleFactory.getInstance().getSingleImpl(IVipFeeInterface.class);
            if (vipFeeInterface != null) {
                vipFeeInterface.setFeeDialogShowing(true);
            }
        }
        // 任一状态有变化时返回true
        boolean changed = false;
        // All four SVIP fields must match for the group to count as unchanged. TextUtils.equals
        // treats two nulls as equal, so end times missing on both sides count as the same.
        if (!(newSvipExtInfo.getVipUserType() == oldSvipExtInfo.getVipUserType()
                && newSvipExtInfo.getVipUserYType() == oldSvipExtInfo.getVipUserYType()
                && TextUtils.equals(newSvipExtInfo.getSu_vip_end_time(), oldSvipExtInfo.getSu_vip_end_time())
                && TextUtils.equals(newSvipExtInfo.getSu_vip_y_endtime(), oldSvipExtInfo.getSu_vip_y_endtime())
        )) {//判断SVIP数据是否有变化
            // The EventBus event is posted whatever shouldBroadcast is, with its fail tip turned
            // off; only the broadcast depends on shouldBroadcast.
            EventBus.getDefault().post(new VipOperationResult(true).setShowFailTip(false));
            if (shouldBroadcast) {
                BroadcastUtils.sendBroadcast(new KGIntent("com.zaltatro.android.action.vip_state_change"));
            }
            changed = true;
        }
        // 如果VIP类型或到期时间有变化，则发送通知
        if (!(oldVipType.equals("" + CommonEnvManager.getUnicomCardType()) && vipEndTime.equals(CommonEnvManager.getVipEndTime()))) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logInfoWithStack("valrenix", "sendBroadcast ACTION_USER_VIP_STATE_CHANGED");
            }
            if (shouldBroadcast) {
                BroadcastUtils.sendBroadcast(new KGIntent("com.zaltatro.android.action.vip_state_change"));
            }
            changed = true;
        }
        // 如果音乐包类型或到期时间有变化，则发送通知
        if (!(CommonEnvManager.getVipTypeLocal() == oldMusicType && musicEndTime.equals(CommonEnvManager.getMusicEndTime()))) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logInfoWithStack("valrenix", "sendBroadcast ACTION_USER_MUSIC_PACKAGE_STATE_CHANGED");
            }
            if (shouldBroadcast) {
                BroadcastUtils.sendBroadcast(new KGIntent("com.zaltatro.android.action.music_package_state_change"));
            }
            changed = true;
        }
        // 如果听书类型或到期时间有变化，则发送通知
        if (oldListenType != CommonEnvManager.isVipFlagFlag()
                || (!TextUtils.isEmpty(listenEndTime) && !listenEndTime.equals(CommonEnvManager.getCurrentLoginCode()))
        ) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logInfoWithStack("valrenix", "sendBroadcast ACTION_USER_LISTEN_CARD_STATE_CHANGED");
            }
            if (shouldBroadcast) {
                BroadcastUtils.sendBroadcast(new KGIntent("com.zaltatro.android.action.music_package_state_change"));
            }
            changed = true;
        }
        if (DebugLog.anyLogEnabled) {
            DebugLogger.logDebug("UserInfoGetUtilsLog");
        }
        // This logForce call does not depend on anyLogEnabled; only the start and end markers
        // around it do.
        Logger2.logForce("UserInfoGetUtilsLog", "notifyVipMusicStateChanged old_vipType:" + oldVipType + ",old_musicType:" + oldMusicType + ",isOldListenType:" + oldListenType + ",vip_endtime:" + vipEndTime + ",music_endtime:" + musicEndTime + ",listen_endtime:" + listenEndTime + ",oldSvipExtInfo:" + oldSvipExtInfo.toJson() + ",newMusictype:" + CommonEnvManager.getVipTypeLocal() + ",newViptype:" + CommonEnvManager.getUnicomCardType() + ",newVipListenType:" + CommonEnvManager.isVipFlagFlag() + ",newSVIPExtInfo:" + newSvipExtInfo.toJson());
        if (DebugLog.anyLogEnabled) {
            DebugLogger.logDebugEnd("UserInfoGetUtilsLog");
        }
        return changed;
    }

    /**
     * Asks the order-status endpoint about one order. It returns a StateHolder whose pair is
     * (paid, error) and whose flag tells whether the server gave its own pay_error_code. The
     * request runs on the calling thread.
     */
    public static StateHolder queryOrderPayStatus(String orderNumber) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxy1Arg = SwordProxy.proxy1Arg(orderNumber, null, 275900110199325L);
            if (proxy1Arg.isSupported) {
                return (StateHolder) proxy1Arg.result;
            }
        }
        StateHolder result = new StateHolder();
        // This is set only when the server returns a non-zero pay_error_code; every other outcome
        // leaves it false.
        boolean hasPayErrorCode = false;
        Pair pair;
        try {
            JaltaVoRequestBuilder kgHttpRequest = new JaltaVoRequestBuilder(String.class);
            // Backup URLs come from config, falling back to the default given here. The parameters
            // are the common ones plus token, user id, app id and the order number.
            kgHttpRequest.setBackupUrls(Utils.getUrlsOrDefault(KGConfigKeys.vipOrderStatusUrl, "https://vip.service.example/v1/recover/order_status"))
                    .setUrl("OrderQuery").setMethod("GET")
                    .setParams(ParamGenerator.newInstance().addCommonParams().addToken("token").addUserId("kugouid").addAppId("clientappid").add("ordernumber", orderNumber).build(""));
            String executeAsString = (String) kgHttpRequest.execute();
            if (TextUtils.isEmpty(executeAsString)) {
                // An empty or null body counts as failure, with the request's last result as the
                // error.
                pair = new Pair(Boolean.FALSE, kgHttpRequest.getLastResult());
            } else {
                JSONObject response = new JSONObject(executeAsString);
                // With status 1, a pay_status of 1 is success with a null error, and a pay_status
                // of -1 maps code 100018. Other pay_status values use pay_error_code. A status
                // other than 1 maps the response's error_code.
                if (response.getInt("status") == 1) {
                    JSONObject data = response.getJSONObject("data");
                    int payStatus = data.getInt("pay_status");
                    if (payStatus == 1) {
                        pair = new Pair(Boolean.TRUE, null);
                    } else if (payStatus == -1) {
                        pair = new Pair(Boolean.FALSE, ErrorCodeMapper.fromCode(4, "100018"));
                    } else {
                        // optInt returns 0 when the key is missing, so a missing code and 0 both
                        // map to 100017. Any other value, such as 2001, is mapped as the string
                        // "2001".
                        int optInt = data.optInt("pay_error_code");
                        if (optInt == 0) {
                            pair = new Pair(Boolean.FALSE, ErrorCodeMapper.fromErrorCode("100017", 4));
                        } else {
                            hasPayErrorCode = true;
                            pair = new Pair(Boolean.FALSE, ErrorCodeMapper.fromErrorCode(String.valueOf(optInt), 4));
                        }
                    }
                } else {
                    pair = new Pair(Boolean.FALSE, ErrorCodeMapper.fromErrorCode(response.getString("error_code"), 4));
                }
            }
        } catch (Exception e) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logInfoWithStack("UserInfoGetUtilsLog", "queryOrderPayStatus e:" + Log.getStackTraceString(e));
            }
            // Any exception ends up here as a failure with a type-4 error. That includes a failed
            // request, a body that is not JSON, or a missing status, data or pay_status key thrown
            // by getInt or getJSONObject.
            pair = new Pair(Boolean.FALSE, ErrorCodeMapper.fromType(4));
        }
        Logger2.logForce("UserInfoGetUtilsLog", "queryOrderPayStatus orderNum:" + orderNumber + ",apm:" + pair);
        result.setFlag(hasPayErrorCode);
        result.setPair(pair);
        return result;
    }

    /**
     * Reads the old state, refreshes it with getVipPackage(true), and returns whether
     * notifyVipMusicStateChanged found any group changed.
     */
    public static boolean refreshVIPMusicInfo(boolean shouldBroadcast) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxy1Arg = SwordProxy.proxy1Arg(Boolean.valueOf(shouldBroadcast), null, 275912995101720L);
            if (proxy1Arg.isSupported) {
                return ((Boolean) proxy1Arg.result).booleanValue();
            }
        }
        boolean result;
        if (DebugLog.anyLogEnabled) {
            DebugLog.logInfoWithStack("UserInfoGetUtilsLog", "refreshVIPMusicInfo");
        }
        // The old VIP type comes from the unicom-type cache, and notifyVipMusicStateChanged
        // compares it with getUnicomCardType.
        String oldVipType = CommonSettingPrefs.getInstance().getUnicomTypeForCache();
        int oldMusicType = CommonSettingPrefs.getInstance().getVipType();
        boolean isVipFlagFlag = CommonEnvManager.isVipFlagFlag();
        String vipEndTime = CommonSettingPrefs.getInstance().getString("user_vip_end_time", "0");
        String musicEndTime = CommonSettingPrefs.getInstance().getString("user_music_end_time", "0");
        String listenEndTime = CommonSettingPrefs.getInstance().getString("user_listen_end_time", "0");
        SvipExtInfo oldSvipExtInfo = BelriVikStateUtils.getSvipExtInfo();

        // TextUtils.isEmpty is true for both null and "", so either becomes "0", the same default
        // used when the key is missing. This keeps the equals calls in notifyVipMusicStateChanged
        // working on non-null values.
        if (TextUtils.isEmpty(vipEndTime)) {
            vipEndTime = "0";
        }
        if (TextUtils.isEmpty(musicEndTime)) {
            musicEndTime = "0";
        }
        if (TextUtils.isEmpty(listenEndTime)) {
            listenEndTime = "0";
        }

        // getVipPackage always gets true here, whatever shouldBroadcast is. shouldBroadcast only
        // controls the broadcasts in notifyVipMusicStateChanged, and the returned NetApmData is
        // discarded.
        getVipPackage(true);
        result = notifyVipMusicStateChanged(shouldBroadcast, oldVipType, oldMusicType, vipEndTime, musicEndTime, oldSvipExtInfo, listenEndTime, isVipFlagFlag);
        return result;
    }

    /**
     * Works like refreshVIPMusicInfo but appends the getVipPackage result to the caller's list.
     * The list must be non-null and modifiable, and the added element may be null.
     */
    public static boolean refreshVipMusicInfoToList(boolean shouldBroadcast, List<NetApmData> list) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxy2Arg = SwordProxy.proxy2Arg(Boolean.valueOf(shouldBroadcast), list, null, 275908700133919L);
            if (proxy2Arg.isSupported) {
                return ((Boolean) proxy2Arg.result).booleanValue();
            }
        }
        boolean result;
        if (DebugLog.anyLogEnabled) {
            DebugLog.logInfoWithStack("samlee", "refreshVIPMusicInfo");
        }
        String oldVipType = CommonSettingPrefs.getInstance().getUnicomTypeForCache();
        int oldMusicType = CommonSettingPrefs.getInstance().getVipType();
        boolean isVipFlagFlag = CommonEnvManager.isVipFlagFlag();
        SvipExtInfo oldSvipExtInfo = BelriVikStateUtils.getSvipExtInfo();
        String vipEndTime = CommonSettingPrefs.getInstance().getString("user_vip_end_time", "0");
        String musicEndTime = CommonSettingPrefs.getInstance().getString("user_music_end_time", "0");
        String listenEndTime = CommonSettingPrefs.getInstance().getString("user_listen_end_time", "0");
        if (TextUtils.isEmpty(vipEndTime)) {
            vipEndTime = "0";
        }
        if (TextUtils.isEmpty(musicEndTime)) {
            musicEndTime = "0";
        }
        if (TextUtils.isEmpty(listenEndTime)) {
            listenEndTime = "0";
        }
        list.add(getVipPackage(true));
        result = notifyVipMusicStateChanged(shouldBroadcast, oldVipType, oldMusicType, vipEndTime, musicEndTime, oldSvipExtInfo, listenEndTime, isVipFlagFlag);
        return result;
    }

    /**
     * Compares against values the caller captured earlier in localVipInfo. Anything that changed
     * since that capture is detected, not only changes made by this refresh.
     */
    public static boolean refreshVipMusicInfoFromVipPage(boolean shouldBroadcast, LocalVipInfo localVipInfo, List<NetApmData> list) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxy3Arg = SwordProxy.proxy3Arg(Boolean.valueOf(shouldBroadcast), localVipInfo, list, null, 275904405166622L);
            if (proxy3Arg.isSupported) {
                return ((Boolean) proxy3Arg.result).booleanValue();
            }
        }
        boolean result;
        if (DebugLog.anyLogEnabled) {
            DebugLog.logInfoWithStack("UserInfoGetUtilsLog", "refreshVIPMusicInfoFromVipPage");
        }
        // A null localVipInfo is replaced by one captured now, so only changes made by the
        // getVipPackage call below are detected.
        if (localVipInfo == null) {
            localVipInfo = new LocalVipInfo();
        }
        list.add(getVipPackage(true));
        result = notifyVipMusicStateChanged(shouldBroadcast, localVipInfo.getOldVipType(), localVipInfo.getOldMusicType(), localVipInfo.getVipEndTime(), localVipInfo.getMusicEndTime(), localVipInfo.getOldSvipExtInfo(), localVipInfo.getListenEndTime(), localVipInfo.isOldListenType());
        return result;
    }

    /**
     * Runs refreshVIPMusicInfo(true) on TaskExecutor and returns at once without its result.
     * Nothing runs when FeeUseridMatchUtils.userIdMatchV2 returns true for disableMsgVipRefresh.
     */
    public static void refreshVipInfo() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(null, 275943059872799L).isSupported) {
            return;
        }
        if (FeeUseridMatchUtils.userIdMatchV2(CommonConfigKeys.disableMsgVipRefresh, false)) {
            return;
        }
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                UserInfoGetUtils.refreshVIPMusicInfo(true);
            }
        });
    }

    /**
     * Refreshes only when the message text parses as JSON with type 1. A missing type reads as 0,
     * and a parse failure is caught and logged.
     */
    public static void refreshVipFromMsgEntity(MsgEntity msgEntity) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(msgEntity, null, 275938764905502L).isSupported) {
            return;
        }
        // The entity is logged before the null check, so null entities are logged too.
        Logger2.logForce("UserInfoGetUtilsLog", "refreshVipFromMsgEntity msgEntity:" + msgEntity);
        if (msgEntity == null) {
            return;
        }
        try {
            if (new JSONObject(msgEntity.message).optInt("type") == 1) {
                refreshVipInfo();
            }
        } catch (Exception e) {
            Logger2.logForce("UserInfoGetUtilsLog", "refreshVipFromMsgEntity e:" + Log.getStackTraceString(e));
        }
    }

    /**
     * Holds the old VIP state, read once in the constructor, for refreshVipMusicInfoFromVipPage.
     * The field listenEndTime holds the unicom-type cache value, which getOldVipType returns and
     * toString prints as old_vipType. The listen end time itself is kept in listenEndTime2.
     */
    public static class LocalVipInfo {
        private final String listenEndTime;
        private final int oldMusicType;
        private boolean oldListenType;
        private final SvipExtInfo svipExtInfo;
        private String vipEndTime;
        private String musicEndTime;
        private String listenEndTime2;

        /**
         * Reads the same sources and applies the same empty-to-"0" rule as refreshVIPMusicInfo, so
         * both produce comparable old values.
         */
        public LocalVipInfo() {
            this.listenEndTime = CommonSettingPrefs.getInstance().getUnicomTypeForCache();
            this.oldMusicType = CommonSettingPrefs.getInstance().getVipType();
            this.oldListenType = CommonEnvManager.isVipFlagFlag();
            this.svipExtInfo = BelriVikStateUtils.getSvipExtInfo();
            this.vipEndTime = CommonSettingPrefs.getInstance().getString("user_vip_end_time", "0");
            this.musicEndTime = CommonSettingPrefs.getInstance().getString("user_music_end_time", "0");
            this.listenEndTime2 = CommonSettingPrefs.getInstance().getString("user_listen_end_time", "0");
            if (TextUtils.isEmpty(this.vipEndTime)) {
                this.vipEndTime = "0";
            }
            if (TextUtils.isEmpty(this.musicEndTime)) {
                this.musicEndTime = "0";
            }
            if (TextUtils.isEmpty(this.listenEndTime2)) {
                this.listenEndTime2 = "0";
            }
        }

        /**
         * Returns the unicom-type value stored in listenEndTime.
         */
        public String getOldVipType() {
            if (SwordSwitches.switches3 != null) {
                SwordProxyResult proxy0Arg = SwordProxy.proxy0Arg(this, 276295247196697L);
                if (proxy0Arg.isSupported) {
                    return (String) proxy0Arg.result;
                }
            }
            return this.listenEndTime;
        }

        public String getVipEndTime() {
            if (SwordSwitches.switches3 != null) {
                SwordProxyResult proxy0Arg = SwordProxy.proxy0Arg(this, 276303837131291L);
                if (proxy0Arg.isSupported) {
                    return (String) proxy0Arg.result;
                }
            }
            return this.vipEndTime;
        }

        public int getOldMusicType() {
            if (SwordSwitches.switches3 != null) {
                SwordProxyResult proxy0Arg = SwordProxy.proxy0Arg(this, 276299542163994L);
                if (proxy0Arg.isSupported) {
                    return ((Integer) proxy0Arg.result).intValue();
                }
            }
            return this.oldMusicType;
        }

        public boolean isOldListenType() {
            if (SwordSwitches.switches3 != null) {
                SwordProxyResult proxy0Arg = SwordProxy.proxy0Arg(this, 276325311968280L);
                if (proxy0Arg.isSupported) {
                    return ((Boolean) proxy0Arg.result).booleanValue();
                }
            }
            return this.oldListenType;
        }

        public SvipExtInfo getOldSvipExtInfo() {
            if (SwordSwitches.switches3 != null) {
                SwordProxyResult proxy0Arg = SwordProxy.proxy0Arg(this, 276321017000479L);
                if (proxy0Arg.isSupported) {
                    return (SvipExtInfo) proxy0Arg.result;
                }
            }
            return this.svipExtInfo;
        }

        public String getMusicEndTime() {
            if (SwordSwitches.switches3 != null) {
                SwordProxyResult proxy0Arg = SwordProxy.proxy0Arg(this, 276308132098588L);
                if (proxy0Arg.isSupported) {
                    return (String) proxy0Arg.result;
                }
            }
            return this.musicEndTime;
        }

        public String getListenEndTime() {
            if (SwordSwitches.switches3 != null) {
                SwordProxyResult proxy0Arg = SwordProxy.proxy0Arg(this, 276312427065885L);
                if (proxy0Arg.isSupported) {
                    return (String) proxy0Arg.result;
                }
            }
            // Returns the listen end time from listenEndTime2.
            return this.listenEndTime2;
        }

        @Override
        public String toString() {
            // Not routed through SwordProxy, and it reads the fields directly rather than through
            // the getters.
            return "LocalVipInfo{old_vipType='" + this.listenEndTime + "', old_musicType=" + this.oldMusicType + ", isOldListenType=" + this.oldListenType + ", vip_endtime='" + this.vipEndTime + "', music_endtime='" + this.musicEndTime + "', listen_endtime='" + this.listenEndTime2 + "', oldSvipExtInfo=" + this.svipExtInfo + '}';
        }
    }
}
