/*
 * Reports a RefreshStat snapshot as one GET statistics request through the AbstractStatisticsTask
 * flow. checkSendable gates the send. getUrl looks up the endpoint via getConfigKey in
 * ConfigManager2. onPrepare fills the inherited params map with device and network data plus
 * request and per-category file counts. Each overridden method first hands the call to the
 * SwordProxy hook when SwordSwitches.switches5 is set, and uses the hook's result when it reports
 * isSupported.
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

public class RefreshStatTask extends AbstractStatisticsTask {
    Context appContext;
    /**
     * Snapshot that onPrepare reads once before replacing it with a new RefreshStat.
     */
    RefreshStat refreshStat;

    RefreshStatTask(Context ctx, RefreshStat stat) {
        super(ctx);
        appContext = ctx;
        refreshStat = stat;
    }

    @Override
    public String getRequestType() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 503687996032553L);
            if (result.isSupported) return (String) result.result;
        }
        
        return "GET";
    }

    @Override
    public String getUrl() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 503683701065256L);
            if (result.isSupported) return (String) result.result;
        }
        
        // The endpoint comes from ConfigManager2 under the key returned by getConfigKey.
        return ConfigManager2.getInstance().getString(getConfigKey());
    }

    @Override
    public boolean checkSendable() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 503666521195564L);
            if (result.isSupported) return (Boolean) result.result;
        }
        
        // Sending follows CommonEnvManager.isUnicomLoginEnabled() at the moment of the check.
        return CommonEnvManager.isUnicomLoginEnabled();
    }

    @Override
    public void handleResponse(byte[] data) {
        // The response is discarded unless the hook handles it.
        if (SwordSwitches.switches5!=null && SwordProxy.proxy1Arg(data, this, 503670816162861L).isSupported) return;
        
    }

    @Override
    public ConfigKey getConfigKey() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 503679406097455L);
            if (result.isSupported) return (ConfigKey) result.result;
        }
        
        return CommonConfigKeys.statsKgmUrl;
    }

    @Override
    public void onPrepare() {
        if (SwordSwitches.switches5!=null && SwordProxy.proxy0Arg(this, 503662226228267L).isSupported) return;
        
        SongInfo2 song = SystemUtils.getCommonEntity(context);
        String version = song.getHashValue();
        String userid = song.getChannelId();

        String netTypeName = SystemUtils.getNetworkType(context);

        // Unlike the serve and uploader tasks, this always uses the regular peer id, even when the
        // stat is IPv6.
        long peerIdDef = CommonSettingPrefs.getInstance().getPeerId();

        // Type 53 keeps refresh records apart from types 48, 49 and 50 sent under the same key.
        params.put("type", String.valueOf(53));
        params.put("platid", userid);
        params.put("ver", version);
        params.put("ipv6", refreshStat.isIpv6() ? "1" : "0");
        params.put("nettype", getNetworkTypeCode(netTypeName));

        params.put("nat", String.valueOf(refreshStat.getNat()));

        // Three separate success tallies are reported side by side; none is derived from another
        // here.
        params.put("cntHash", String.valueOf(refreshStat.getHashCount()));
        params.put("cntSucc", String.valueOf(refreshStat.getSuccessCount()));
        params.put("cntReqSucc", String.valueOf(refreshStat.getRequestSuccessCount()));

        params.put("cntReq", String.valueOf(refreshStat.getRequestCount()));
        // The request duration is sent unconverted, with no division by 1000.
        params.put("dReq", String.valueOf(refreshStat.getRequestDuration()));
        // Per-category counts are copied as is; nothing here checks that they add up to cntFile.
        params.put("cntFile", String.valueOf(refreshStat.getFileCount()));
        params.put("cntOther", String.valueOf(refreshStat.getOtherCount()));
        params.put("cntAudio", String.valueOf(refreshStat.getAudioCount()));
        params.put("cntMV", String.valueOf(refreshStat.getMvCount()));
        params.put("cntApp", String.valueOf(refreshStat.getAppCount()));
        params.put("cntImg", String.valueOf(refreshStat.getImageCount()));

        // A non-positive peer id is sent as 0, e.g. -1 becomes "0".
        params.put("peerid", String.valueOf((peerIdDef > 0 ? peerIdDef : 0)));

        // gitversion is included only on gray channels.
        if (SystemUtils.isGrayChannel()) {
            params.put("gitversion", DeviceInfo2.getLocalIdHex());
        }

        // The parameter map is logged only when DebugLog.anyLogEnabled is set.
        if (DebugLog.anyLogEnabled)
            DebugLog.logDebugPair("RefreshStatTask", params.toString());

        // Replacing the field after params are built means a repeat onPrepare reads the new
        // object, not the constructor's stat.
        refreshStat = new RefreshStat();
    }

    @Override
    public void onFailure(String result) {
        // Failures are ignored unless the hook handles them.
        if (SwordSwitches.switches5!=null && SwordProxy.proxy1Arg(result, this, 503675111130158L).isSupported) return;
        
    }

}
