/*
 * Reports a download speed with file and CDN block details as a POST; both the target address and
 * the fields depend on isVideoTask. Video tasks go to statsKgmUrl with type 38 and add the
 * quality, an advance level and the codec. Other tasks go to statsTnoUrl with ttype 108, plus
 * compete and the buildStatCode value under f. Both kinds send the HTTPStatistics block counts
 * converted to kilobytes, and add a local id only on gray channels. Sending requires the Unicom
 * login flag and a positive speed.
 */
package app.stats.login;

import android.content.Context;

import androidx.annotation.IntRange;

import app.realtime.ConfigManager2;
import app.user.CommonEnvManager;

import com.zaltatro.common.config.CommonConfigKeys;
import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.common.entity.SongInfo2;
import com.zaltatro.common.filemanager.downloadengine.entity.HTTPStatistics;
import com.zaltatro.common.statistics.AbstractStatisticsTask;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.SystemUtils;
import device.info.DeviceInfo2;

public class SpeedStatisticsTask extends AbstractStatisticsTask {
    private int speed;
    private int quality;
    private boolean isVideoTask;
    private boolean advanced;
    private boolean advancedStrong;
    private boolean useH265;
    private long cdnBlocks;
    private long pcdnBlocks;
    private long cdn6b;
    private long pcdn6b;
    private long fileSize;
    private String extName;
    private String hash;
    private String snet;

    /**
     * The isIpTask argument is stored as isVideoTask and drives both getConfigKey and onPrepare.
     * When statistics is null, the four block fields keep their default of 0 and are sent as "0".
     */
    public SpeedStatisticsTask(Context context, int speed, int quality, long size, String ext, boolean isIpTask, boolean isAdvanced,
                               boolean useH265, boolean advancedStrong, String hash, String snet, HTTPStatistics statistics) {
        super(context);
        this.speed = speed;
        this.quality = quality;
        this.fileSize = size;
        this.extName = ext;
        this.isVideoTask = isIpTask;
        this.advanced = isAdvanced;
        this.useH265 = useH265;
        this.advancedStrong = advancedStrong;
        this.hash = hash;
        this.snet = snet;
        if (statistics != null) {
            this.cdnBlocks = statistics.getCdnBlocks();
            this.cdn6b = statistics.getCdn6b();
            this.pcdnBlocks = statistics.getPcdnBlocks();
            this.pcdn6b = statistics.getPcdn6b();
        }
    }

    /**
     * Rounds up to whole kilobytes: 0 gives 0, 1 gives 1, 1024 gives 1 and 1025 gives 2. The
     * annotation marks the input as non-negative.
     */
    private static long bytesToKb(@IntRange(from = 0) long size) {
        return (size + 1023) / 1024;
    }

    @Override
    public String getRequestType() {
        return "POST";
    }

    @Override
    public String getUrl() {
        return ConfigManager2.getInstance().getString(getConfigKey());
    }

    @Override
    public boolean checkSendable() {
        // Both conditions must hold, so a speed of 0 or less drops the record even when the login
        // flag is on.
        if (CommonEnvManager.isUnicomLoginEnabled() && speed > 0) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("StatisticsNew", "-->add DownSpeedTask record ttype=108 mSpeed=" + speed);
            }
            return true;
        }

        return false;
    }

    @Override
    public void handleResponse(byte[] data) {
    }

    @Override
    public ConfigKey getConfigKey() {
        // onPrepare uses the same isVideoTask split, so the field name matches the address: type
        // goes with statsKgmUrl and ttype with statsTnoUrl, as in the other tasks.
        if (isVideoTask) {
            return CommonConfigKeys.statsKgmUrl;
        }
        return CommonConfigKeys.statsTnoUrl;
    }

    @Override
    public void onPrepare() {
        SongInfo2 comment = SystemUtils.getCommonEntity(context);
        String hash1 = comment.getHashValue();
        String pid = comment.getChannelId();
        String network = comment.getFileName();

        if (isVideoTask) {
            params.put("type", String.valueOf(38));
        } else {
            params.put("ttype", String.valueOf(108));
        }
        params.put("v", String.valueOf(speed));
        if (!isVideoTask) {
            params.put("compete", "0");
            params.put("f", buildStatCode());
        }
        params.put("platid", pid);
        params.put("nettype", getNetworkTypeCode(network));
        params.put("ver", hash1);

        // fileSize is sent raw, while the four block values below pass through bytesToKb.
        params.put("filesize", String.valueOf(fileSize));
        params.put("extname", extName);
        params.put("snet", snet);
        params.put("hash", hash);
        params.put("cdnblocks", String.valueOf(bytesToKb(cdnBlocks)));
        params.put("cdn6b", String.valueOf(bytesToKb(cdn6b)));
        params.put("pcdnblocks", String.valueOf(bytesToKb(pcdnBlocks)));
        params.put("pcdn6b", String.valueOf(bytesToKb(pcdn6b)));

        if (isVideoTask) {
            params.put("quality", String.valueOf(quality));
            // advancedStrong takes precedence over advanced: strong gives 2, advanced alone gives
            // 1, and neither gives 0.
            int advanceLevel = advancedStrong ? 2 : (advanced ? 1 : 0);
            params.put("isadv", String.valueOf(advanceLevel));
            params.put("codec", useH265 ? "H.265" : "H.264");
        }

        // gitversion is added only on gray channels here, whereas DownloadStatisticsTask always
        // sends it.
        if (SystemUtils.isGrayChannel()) {
            params.put("gitversion", DeviceInfo2.getLocalIdHex());
        }
    }

    @Override
    public void onFailure(String message) {
    }

}
