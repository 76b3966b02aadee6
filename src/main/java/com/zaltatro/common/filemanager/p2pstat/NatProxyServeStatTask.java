/*
 * Turns a NatProxyServeStat snapshot into one GET statistics report, following the same framework
 * flow as the client task but with serve-side counters. checkSendable gates the send. getUrl
 * resolves the endpoint via getConfigKey and ConfigManager2. onPrepare writes the counters into
 * the inherited params map, converting the duration fields with integer division by 1000. Each
 * overridden method first defers to the SwordProxy hook when SwordSwitches.switches5 is set and
 * the hook reports isSupported.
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

public class NatProxyServeStatTask extends AbstractStatisticsTask {
    Context appContext;
    /**
     * Serve snapshot read once by onPrepare, then replaced with a new NatProxyServeStat.
     */
    NatProxyServeStat serveStat;

    NatProxyServeStatTask(Context ctx, NatProxyServeStat stat) {
        super(ctx);
        appContext = ctx;
        serveStat = stat;
    }

    @Override
    public String getRequestType() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 504615708982313L);
            if (result.isSupported) return (String) result.result;
        }
        
        return "GET";
    }

    @Override
    public String getUrl() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 504611414015016L);
            if (result.isSupported) return (String) result.result;
        }
        
        // The URL is the ConfigManager2 string stored under getConfigKey's key.
        return ConfigManager2.getInstance().getString(getConfigKey());
    }

    @Override
    public boolean checkSendable() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 504594234145324L);
            if (result.isSupported) return (Boolean) result.result;
        }
        
        // The report is sent only while CommonEnvManager.isUnicomLoginEnabled() is true at the
        // time of the check.
        return CommonEnvManager.isUnicomLoginEnabled();
    }

    @Override
    public void handleResponse(byte[] data) {
        // Nothing is done with the response unless the hook claims it.
        if (SwordSwitches.switches5!=null && SwordProxy.proxy1Arg(data, this, 504598529112621L).isSupported) return;
        
    }

    @Override
    public ConfigKey getConfigKey() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 504607119047215L);
            if (result.isSupported) return (ConfigKey) result.result;
        }
        
        return CommonConfigKeys.statsKgmUrl;
    }

    @Override
    public void onPrepare() {
        if (SwordSwitches.switches5!=null && SwordProxy.proxy0Arg(this, 504589939178027L).isSupported) return;
        
        SongInfo2 song = SystemUtils.getCommonEntity(context);
        String version = song.getHashValue();
        String userid = song.getChannelId();

        String netTypeName = SystemUtils.getNetworkType(context);

        // An IPv6 serve stat uses the IPv6 peer id from CommonSettingPrefs, otherwise the regular
        // one; whichever is chosen is clamped to 0 below when not positive.
        long peerIdDef = 0;
        if (serveStat.isIpv6())
            peerIdDef = CommonSettingPrefs.getInstance().getIpv6PeerId();
        else
            peerIdDef = CommonSettingPrefs.getInstance().getPeerId();

        // Type 50 separates serve records from the client (49), uploader (48) and refresh (53)
        // records sent to the same key.
        params.put("type", String.valueOf(50));
        params.put("platid", userid);
        params.put("ver", version);
        params.put("nettype", getNetworkTypeCode(netTypeName));
        params.put("ipv6", serveStat.isIpv6() ? "1" : "0");
        params.put("nat", String.valueOf(serveStat.getNat()));
        // Integer division truncates: 1999 ms reports as "1", and anything under a second reports
        // as "0".
        params.put("duration", String.valueOf(serveStat.getDuration() / 1000)); // ms->s
        params.put("cntAccepted", String.valueOf(serveStat.getAcceptedCount()));
        params.put("cntDenied", String.valueOf(serveStat.getDeniedCount()));
        params.put("cntOnline", String.valueOf(serveStat.getOnlineCount()));
        // The summed client and channel durations are truncated to whole seconds the same way.
        params.put("dAllClient", String.valueOf(serveStat.getAllClientDuration() / 1000L));
        params.put("dAllChannel", String.valueOf(serveStat.getAllChannelDuration() / 1000L));

        // Packet counters are sent as raw counts.
        params.put("cntInvPkg", String.valueOf(serveStat.getInvalidPacketCount()));
        params.put("cntPkg", String.valueOf(serveStat.getPacketCount()));
        params.put("peerid", String.valueOf((peerIdDef > 0 ? peerIdDef : 0)));
        params.put("cntNoProxy", String.valueOf(serveStat.getNoProxyCount()));
        params.put("cntMissLately", String.valueOf(serveStat.getMissLatelyCount()));

        // gitversion appears only on gray channels.
        if (SystemUtils.isGrayChannel()) {
            params.put("gitversion", DeviceInfo2.getLocalIdHex());
        }

        if (DebugLog.anyLogEnabled)
            DebugLog.logDebugPair("NatProxyServeStatTask", params.toString());

        // Swapping the field after filling params means a repeat onPrepare reads the new stat
        // object, not the one given to the constructor.
        serveStat = new NatProxyServeStat();
    }

    @Override
    public void onFailure(String result) {
        // Failures are ignored unless the hook handles them.
        if (SwordSwitches.switches5!=null && SwordProxy.proxy1Arg(result, this, 504602824079918L).isSupported) return;
        
    }

}
