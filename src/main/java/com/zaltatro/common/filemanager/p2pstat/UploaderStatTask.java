/*
 * Builds one GET statistics report from an UploaderStat snapshot; it is the only task here whose
 * send decision can pass without the switch. The constructor fixes two flags, isP2pEnabled and
 * isLargeUpload, and checkSendable combines them. onPrepare copies transfer, session and channel
 * counters into the inherited params map, converts most durations to seconds, derives an average
 * ack round-trip time and chooses a gitversion tag. Each overridden method first defers to the
 * SwordProxy hook when SwordSwitches.switches5 is set and the hook reports isSupported.
 */
package com.zaltatro.common.filemanager.p2pstat;

import android.content.Context;

import app.realtime.ConfigManager2;
import app.user.CommonEnvManager;
import com.zaltatro.common.config.CommonConfigKeys;
import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.common.entity.SongInfo2;
import com.zaltatro.common.setting.CommonSettingPrefs;
import com.zaltatro.common.statistics.AbstractStatisticsTask;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.SystemUtils;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import device.info.DeviceInfo2;

public class UploaderStatTask extends AbstractStatisticsTask {
    /**
     * Both flags are set only in the constructor, so later changes to the switch or the stat do
     * not affect checkSendable.
     */
    boolean isP2pEnabled = false;
    boolean isLargeUpload = false;

    Context appContext;
    /**
     * Snapshot read once by onPrepare, then replaced with a new UploaderStat.
     */
    UploaderStat uploaderStat;

    UploaderStatTask(Context ctx, UploaderStat stat) {
        super(ctx);
        appContext = ctx;
        uploaderStat = stat;
        // The threshold is 20 * 1024 = 20480 upload blocks: 20480 qualifies and 20479 does not,
        // and only when the switch is off, so the two flags are never both true.
        isP2pEnabled = CommonEnvManager.isUnicomLoginEnabled();
        // large uploads are reported even when the switch is off
        if (!isP2pEnabled && stat.getUploadBlockCount() >= 20 * 1024)
            isLargeUpload = true;
    }

    @Override
    public String getRequestType() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 504516924732970L);
            if (result.isSupported) return (String) result.result;
        }
        
        return "GET";
    }

    @Override
    public String getUrl() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 504512629765673L);
            if (result.isSupported) return (String) result.result;
        }
        
        // The URL is the ConfigManager2 string under getConfigKey's key.
        return ConfigManager2.getInstance().getString(getConfigKey());
    }

    @Override
    public boolean checkSendable() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 504495449895981L);
            if (result.isSupported) return (Boolean) result.result;
        }
        
        // True when the switch was on at construction, or when it was off but the upload counted
        // as large.
        return isP2pEnabled || isLargeUpload;
    }

    @Override
    public void handleResponse(byte[] data) {
        // The response is dropped unless the hook takes it.
        if (SwordSwitches.switches5!=null && SwordProxy.proxy1Arg(data, this, 504499744863278L).isSupported) return;
        
    }

    @Override
    public ConfigKey getConfigKey() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 504508334798376L);
            if (result.isSupported) return (ConfigKey) result.result;
        }
        
        return CommonConfigKeys.statsKgmUrl;
    }

    @Override
    public void onPrepare() {
        if (SwordSwitches.switches5!=null && SwordProxy.proxy0Arg(this, 504491154928684L).isSupported) return;
        
        SongInfo2 song = SystemUtils.getCommonEntity(context);
        String version = song.getHashValue();
        String userid = song.getChannelId();

        String netTypeName = SystemUtils.getNetworkType(context);

        // IPv6 stats use the IPv6 peer id, others the regular one; either is clamped to 0 below
        // when not positive.
        long peerIdDef = 0;
        if (uploaderStat.isIpv6())
            peerIdDef = CommonSettingPrefs.getInstance().getIpv6PeerId();
        else
            peerIdDef = CommonSettingPrefs.getInstance().getPeerId();

        // Type 48 keeps uploader records apart from types 49, 50 and 53 sent under the same key.
        params.put("type", String.valueOf(48));
        params.put("platid", userid);
        params.put("ver", version);
        params.put("nettype", getNetworkTypeCode(netTypeName));
        params.put("ipv6", uploaderStat.isIpv6() ? "1" : "0");
        params.put("nat", String.valueOf(uploaderStat.getNat()));
        params.put("dStop", String.valueOf(uploaderStat.getStopDuration() / 1000L)); // ms->s
        // Integer division truncates each duration: 59999 ms reports as "59" and values under 1000
        // as "0".
        params.put("dStartup", String.valueOf(uploaderStat.getStartupDuration() / 1000L));
        params.put("cntSession", String.valueOf(uploaderStat.getSessionCount()));
        params.put("cntAccepted", String.valueOf(uploaderStat.getAcceptedCount()));
        params.put("cntDenied", String.valueOf(uploaderStat.getDeniedCount()));
        params.put("cntNotExist", String.valueOf(uploaderStat.getNotExistCount()));
        params.put("dChannel1", String.valueOf(uploaderStat.getChannel1Duration() / 1000L));
        params.put("dChannel2", String.valueOf(uploaderStat.getChannel2Duration() / 1000L));
        params.put("dChannel3", String.valueOf(uploaderStat.getChannel3Duration() / 1000L));
        params.put("dAllChannel", String.valueOf(uploaderStat.getAllChannelDuration() / 1000L));

        params.put("dUpload", String.valueOf(uploaderStat.getUploadDuration() / 1000L));
        // The block count sent here is the same value the constructor compared against 20480.
        params.put("cntUBlock", String.valueOf(uploaderStat.getUploadBlockCount()));
        params.put("cntRBlock", String.valueOf(uploaderStat.getRBlockCount()));
        params.put("cntDevice", String.valueOf(uploaderStat.getDeviceCount()));
        params.put("cntTransmitted", String.valueOf(uploaderStat.getTransmittedCount()));
        params.put("dTransmit", String.valueOf(uploaderStat.getTransmitDuration() / 1000L));

        // The hash string is placed in the map as returned, without conversion.
        params.put("hash", uploaderStat.getHash());
        params.put("hCount", String.valueOf(uploaderStat.getHCount()));
        params.put("cntHash", String.valueOf(uploaderStat.getHashCount()));

        params.put("peerid", String.valueOf((peerIdDef > 0 ? peerIdDef : 0)));

        params.put("cntHalfSpeed", String.valueOf(uploaderStat.getHalfSpeedCount()));
        // The half-speed duration is sent unconverted, unlike the neighbouring durations.
        params.put("dHalfSpeed", String.valueOf(uploaderStat.getHalfSpeedDuration()));

        // The resource and app groups repeat the same pattern: transmit time in seconds, then
        // session and block counts.
        params.put("dResTransmit", String.valueOf(uploaderStat.getResTransmitDuration() / 1000L));
        params.put("cntResSession", String.valueOf(uploaderStat.getResSessionCount()));
        params.put("cntResUBlock", String.valueOf(uploaderStat.getResUploadBlockCount()));

        params.put("dAppTransmit", String.valueOf(uploaderStat.getAppTransmitDuration() / 1000L));
        params.put("cntAppSession", String.valueOf(uploaderStat.getAppSessionCount()));
        params.put("cntAppUBlock", String.valueOf(uploaderStat.getAppUploadBlockCount()));

        params.put("cntAck", String.valueOf(uploaderStat.getAckCount()));
        // The average ack round-trip time is total divided by count, with a zero count leaving it
        // 0 to avoid division by zero; integer division truncates, e.g. total 250 over 3 acks
        // gives 83.
        long ackRtt = 0;
        if (uploaderStat.getAckCount() > 0)
            ackRtt = uploaderStat.getAckRttTotal() / uploaderStat.getAckCount();
        params.put("dAckRtt", String.valueOf(ackRtt));

        params.put("ChannelMaxSpeed", String.valueOf(uploaderStat.getChannelMaxSpeed()));

        // A gray channel takes precedence and sends the device hex id; otherwise a large upload
        // sends a fixed tag; otherwise gitversion is absent.
        if (SystemUtils.isGrayChannel()) {
            params.put("gitversion", DeviceInfo2.getLocalIdHex());
        } else if (isLargeUpload) {
            params.put("gitversion", "b19f103");
        }

        // The parameter map is logged only when DebugLog.anyLogEnabled is set.
        if (DebugLog.anyLogEnabled)
            DebugLog.logDebugPair("UploaderStatTask", params.toString());

        // After the params are built the field points at a new stat, so a repeat onPrepare would
        // read that object.
        uploaderStat = new UploaderStat();
    }

    @Override
    public void onFailure(String result) {
        // Failures are ignored unless the hook handles them.
        if (SwordSwitches.switches5!=null && SwordProxy.proxy1Arg(result, this, 504504039830575L).isSupported) return;
        
    }

}
