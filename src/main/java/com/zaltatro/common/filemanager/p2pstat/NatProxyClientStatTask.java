/*
 * Builds one GET statistics report from a NatProxyClientStat snapshot, driven by the
 * AbstractStatisticsTask framework. checkSendable decides whether to report. getUrl resolves the
 * endpoint through getConfigKey and ConfigManager2. onPrepare copies device, network and client
 * counters into the inherited params map. Each overridden method first offers the call to the
 * SwordProxy hook when SwordSwitches.switches5 is set, and returns the hook's result instead
 * whenever it reports isSupported.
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

public class NatProxyClientStatTask extends AbstractStatisticsTask {
    Context appContext;
    /**
     * Snapshot that onPrepare reads; onPrepare replaces it with a new NatProxyClientStat once its
     * values are copied out.
     */
    NatProxyClientStat clientStat;

    NatProxyClientStatTask(Context ctx, NatProxyClientStat stat) {
        super(ctx);
        appContext = ctx;
        clientStat = stat;
    }

    @Override
    public String getRequestType() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 504211982050347L);
            if (result.isSupported) return (String) result.result;
        }
        
        return "GET";
    }

    @Override
    public String getUrl() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 504207687083050L);
            if (result.isSupported) return (String) result.result;
        }
        
        // The endpoint is whatever string ConfigManager2 holds under the key from getConfigKey, so
        // changing that key changes where the report goes.
        return ConfigManager2.getInstance().getString(getConfigKey());
    }

    @Override
    public boolean checkSendable() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 504190507213358L);
            if (result.isSupported) return (Boolean) result.result;
        }
        
        // Sending depends only on CommonEnvManager.isUnicomLoginEnabled(), checked when the
        // framework asks, not on the collected counters.
        return CommonEnvManager.isUnicomLoginEnabled();
    }

    @Override
    public void handleResponse(byte[] data) {
        // The response body is dropped unless the hook takes it.
        if (SwordSwitches.switches5!=null && SwordProxy.proxy1Arg(data, this, 504194802180655L).isSupported) return;
        
    }

    @Override
    public ConfigKey getConfigKey() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 504203392115753L);
            if (result.isSupported) return (ConfigKey) result.result;
        }
        
        return CommonConfigKeys.statsKgmUrl;
    }

    @Override
    public void onPrepare() {
        if (SwordSwitches.switches5!=null && SwordProxy.proxy0Arg(this, 504186212246061L).isSupported) return;
        
        SongInfo2 song = SystemUtils.getCommonEntity(context);
        String version = song.getHashValue();
        String userid = song.getChannelId();

        String netTypeName = SystemUtils.getNetworkType(context);

        // A stored peer id of zero or below is reported as 0, e.g. -5 becomes "peerid=0".
        long peerIdDef = CommonSettingPrefs.getInstance().getPeerId();

        // Type 49 keeps this record apart from the other tasks in this package, which send 48, 50
        // and 53 under the same config key.
        params.put("type", String.valueOf(49));
        params.put("platid", userid);
        params.put("ver", version);
        params.put("nettype", getNetworkTypeCode(netTypeName));
        params.put("ipv6", clientStat.isIpv6() ? "1" : "0");
        params.put("nat", String.valueOf(clientStat.getNat()));
        // Client durations go out unconverted, unlike the serve and uploader reports, which divide
        // by 1000.
        params.put("duration", String.valueOf(clientStat.getDuration()));
        params.put("succ", String.valueOf(clientStat.getSuccess()));
        params.put("cntFail", String.valueOf(clientStat.getFailCount()));
        params.put("dGetIP", String.valueOf(clientStat.getGetIpDuration()));
        params.put("dConnect", String.valueOf(clientStat.getConnectDuration()));

        params.put("cntSuccConnect", String.valueOf(clientStat.getSuccessConnectCount()));
        params.put("cntSuccGetIP", String.valueOf(clientStat.getSuccessGetIpCount()));
        params.put("cntFailGetIP", String.valueOf(clientStat.getFailGetIpCount()));
        params.put("peerid", String.valueOf((peerIdDef > 0 ? peerIdDef : 0)));

        // gitversion is added only on gray channels; on others the key is absent.
        if (SystemUtils.isGrayChannel()) {
            params.put("gitversion", DeviceInfo2.getLocalIdHex());
        }

        // The whole parameter map is logged only when DebugLog.anyLogEnabled is set.
        if (DebugLog.anyLogEnabled)
            DebugLog.logDebugPair("NatProxyClientStatTask", params.toString());

        // Because the field is swapped after the params are filled, the caller's stat object is
        // read once; a second onPrepare on this task would read the new object instead.
        clientStat = new NatProxyClientStat();
    }

    @Override
    public void onFailure(String result) {
        // Failures are ignored unless the hook handles them.
        if (SwordSwitches.switches5!=null && SwordProxy.proxy1Arg(result, this, 504199097148456L).isSupported) return;
        
    }

}
