/*
 * Builds a statistics request that reports client details. onPrepare fills the inherited params
 * map from the client info, the channel id, the network type and the stat type given to the
 * constructor. getUrl looks up the target address in ConfigManager2 under the key that
 * getConfigKey returns. Every override first asks SwordProxy when SwordSwitches.switches5 is
 * non-null, and returns the proxy's result in place of its own body whenever that result is
 * supported. Without that, requests go as GET, checkSendable returns true, and the response and
 * failure handlers do nothing.
 */
package app.network8;

import android.content.Context;

import com.zaltatro.common.config.CommonConfigKeys;
import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.common.entity.SongInfo2;
import com.zaltatro.common.statistics.AbstractStatisticsTask;
import com.zaltatro.common.utils.StringUtils2;
import com.zaltatro.common.utils.SystemUtils;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.realtime.ConfigManager2;

public class ClientInfoStatTask extends AbstractStatisticsTask {
    /**
     * Copied into the stype parameter, and also decides whether the mtype parameter is added.
     */
    private final int statType;
    private int mediaType;

    public ClientInfoStatTask(Context c, int statType) {
        super(c);
        this.statType = statType;
    }

    @Override
    public String getRequestType() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 490008524991016L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return "GET";
    }

    @Override
    public String getUrl() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 489999935055918L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        // The URL is not stored: each call looks it up again through getConfigKey, so a changed
        // config value takes effect on the next request.
        return ConfigManager2.getInstance().getString(getConfigKey());
    }

    @Override
    public boolean checkSendable() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 490017114925610L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return true;
    }

    @Override
    public void handleResponse(byte[] resp) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(resp, this, 490021409892907L).isSupported) {
            return;
        }
    }

    @Override
    public ConfigKey getConfigKey() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 490004230023215L);
            if (result.isSupported) {
                return (ConfigKey) result.result;
            }
        }
        return CommonConfigKeys.statsKgmUrl;
    }

    @Override
    public void onPrepare() {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(this, 490012819958313L).isSupported) {
            return;
        }
        SongInfo2 song = SystemUtils.getClientInfo(context);
        // mid comes from the client info's lyric URL field via StringUtils2.toMid, and the bitrate
        // field supplies the apiver value below.
        String mid = StringUtils2.toMid(song.getLyricUrl()).toString();
        String version = song.getHashValue();
        String platid = song.getChannelId();
        String apiVer = String.valueOf(song.getBitrate());

        // type is fixed at 5 for every request from this task, whatever statType is.
        params.put("type", "5");
        params.put("platid", platid);
        params.put("mid", mid);
        params.put("cid", SystemUtils.getChannelId(context));
        params.put("apiver", apiVer);
        params.put("ver", version);
        // The raw network type is mapped to a code by the inherited getNetworkTypeCode before it
        // is sent as nettype.
        params.put("nettype", getNetworkTypeCode(SystemUtils.getNetworkType(context)));
        params.put("stype", String.valueOf(statType));
        // media type is only reported for stat types 5 and 6
        if (statType == 5 || statType == 6) {
            params.put("mtype", String.valueOf(mediaType));
        }
    }

    @Override
    public void onFailure(String resp) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(resp, this, 490025704860204L).isSupported) {
            return;
        }
    }
}
