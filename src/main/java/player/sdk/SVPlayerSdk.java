/*
 * Builds the process-wide short-video player setup once, on the first getInstance call. The
 * constructor registers ProxyCallback2 with MediaDownload and sizes the media cache from remote
 * config and free storage. It then initializes the debug switches, the player entry, flow
 * statistics and P2P download settings, reads the CDN advance-cache and speed-limit settings
 * through applyCacheConfig, installs the download core and routes crash reports to ERM. The static
 * block makes ProxyAuthenticator the JVM-wide default Authenticator as soon as the class loads,
 * before any instance exists.
 */
package player.sdk;

import android.text.TextUtils;

import com.zaltatro.android.app.config.KGConfigKeys;
import com.zaltatro.android.app.config.KGConfigKeysBase;
import com.zaltatro.common.exceptionreport.ERM;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.svplayer.SVCrashUtils;
import com.zaltatro.svplayer.SVPlayerEntry;
import com.zaltatro.svplayer.api.EngineDownload;
import com.zaltatro.svplayer.api.IERMReportListener;
import com.zaltatro.svplayer.api.MediaDownload;
import com.zaltatro.svplayer.api.MediaDownloadUtils;
import com.zaltatro.svplayer.entity.VideoCacheCDNParam;
import com.zaltatro.svplayer.entity.VideoCacheLimitParam;
import com.zaltatro.svplayer.videocache.proxy.ISVProxyCallback;

import proxy.ProxyAuthenticator;

import app.realtime.ConfigManager2;
import app.context2.AppState;
import app.playback2.NetFlowStatistics;
import app.elritor.SvP2PDownloader;
import app.elritor.P2PSwitch;
import app.download.svplayer.SvDownloadCore;
import device.info.DeviceInfo2;
import debug.DebugSwitch;

import java.net.Authenticator;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SVPlayerSdk {
    /**
     * Created first in the constructor, before MediaDownload.setProxyCallback runs, and holds a
     * back-reference to this SDK.
     */
    private ISVProxyCallback proxyCallback;

    static {
        Authenticator.setDefault(ProxyAuthenticator.getInstance());
    }

    /**
     * volatile so that the double-checked locking in getInstance publishes a fully built instance
     * to other threads.
     */
    private static volatile SVPlayerSdk instance;

    private SVPlayerSdk() {
        proxyCallback = new ProxyCallback2(this);
        SvP2PDownloader.init();
        //缓存文件大小配置：800 1G
        String svMaxCacheSize = ConfigManager2.getInstance().getString(KGConfigKeysBase.svMaxCacheSize);
        try {
            // The config is JSON. A parse failure is caught below, which leaves the max cache size
            // unset while the rest of construction goes on.
            JSONObject svMaxCacheSizeJson = new JSONObject(svMaxCacheSize);
            int config_minlimit = svMaxCacheSizeJson.optInt("minlimit", 800);
            int config_maxlimit = svMaxCacheSizeJson.optInt("maxlimit", 1024);
            double config_perofremainstorage = svMaxCacheSizeJson.optDouble("perofremainstorage", 0.05f);
            long availableSize = MediaDownloadUtils.getAvailableSize();
            // A share of available storage, divided by 1024 twice, then capped at maxlimit. For
            // example, 0.05 of 34359738368 gives 1638, which is capped to 1024.
            long remainStorageConfigSize = (long) (availableSize * config_perofremainstorage / 1024 / 1024);
            long resultSetValue = Math.min(remainStorageConfigSize, config_maxlimit);
            // Floor rule: a result at or below minlimit, or a share of 100 or less, falls back to
            // minlimit. With 10737418240 available and 0.05, the share is 512, min keeps 512, and
            // since that is at most 800, 800 is used. If minlimit exceeds maxlimit, minlimit
            // always wins.
            if ((resultSetValue <= config_minlimit) || (remainStorageConfigSize <= 100)) {
                resultSetValue = config_minlimit;
            }
            if (DebugLog.anyLogEnabled) {
                DebugLog.logInfoWithStack("SVPlayerSdk",
                        "SVPlayerSdk: remainStorageConfigSize="
                                + remainStorageConfigSize + " minlimit=" + config_minlimit
                                + " maxlimit=" + config_maxlimit + " resultSetValue=" + resultSetValue
                                + " config=" + svMaxCacheSize
                );
            }
            // Scaled back up by 1024 twice; resultSetValue is a long, so the product is computed
            // in long arithmetic.
            MediaDownload.setMaxCacheSize(resultSetValue * 1024 * 1024);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        MediaDownload.setProxyCallback(proxyCallback);

        DebugSwitch.init(AppState.getContext(), DeviceInfo2.getChannelId(AppState.getContext()),
                DeviceInfo2.getLocalIdHex(), SystemUtils.getAppVersion());
        SVPlayerEntry.init(AppState.getContext());
        NetFlowStatistics.getInstance().register();
        DebugSwitch.setDebugEnabled(DebugLog.getReportLogEnabled());
        // The H265 csd0 mode defaults to 0 when the config key is absent.
        SVPlayerEntry.setH265Csd0Mode(ConfigManager2.getInstance()
                .getInt(KGConfigKeys.listenShortvideoUrlSvPlayerH265Csd0Config, 0));

        // The P2P block size, minimum cache duration and break-point settings come from P2PSwitch;
        // applyCacheConfig runs between them and pushes the CDN and speed-limit params.
        MediaDownload.setDownloadBlockSizeMB(P2PSwitch.getBlockSizeMB());
        applyCacheConfig();
        MediaDownload.setMinVideoCacheDurationMs(P2PSwitch.getStopMinCacheDurationMs());
        MediaDownload.setEnableP2PBreakPointDown(P2PSwitch.isBreakPointDownEnabled(), P2PSwitch.getPreCreateDurationMs());
        // The offline seek cache is on only when the config value is exactly 1.
        MediaDownload.setEnableOfflineSeekCache(ConfigManager2.getInstance().getIntValue(KGConfigKeysBase.svOfflineSeekCache) == 1);

        EngineDownload.setDownloadCore(new SvDownloadCore());
        if (DebugLog.getReportLogEnabled()) {
            DebugLog.logInfoWithStack(
                    "SVPlayerSdk",
                    "kg_flow_static SVPlayerSdk init ");
        }

        // Crash reports from the player go to ERM under a fixed id, and only while reporting is
        // enabled at the moment of each report.
        SVCrashUtils.getInstance().setERMReportListener(new IERMReportListener() {
            @Override
            public void report(String erm) {
                if (SystemUtils.isReportEnabled()) {
                    ERM.getInstance().report(11967865, erm);
                }
            }
        });
    }

    /**
     * The unsynchronized read skips the lock once the instance exists. The second check inside the
     * lock stops two threads that both saw null from building two instances.
     */
    public static SVPlayerSdk getInstance() {
        if (instance == null) {
            synchronized (SVPlayerSdk.class) {
                if (instance == null) {
                    instance = new SVPlayerSdk();
                }
            }
        }
        return instance;
    }

    /**
     * Each of the two settings is skipped when its config string is empty, and a JSON error in one
     * does not stop the other. Missing integer keys read as 0.
     */
    private void applyCacheConfig() {
        //短视频cdn
        String svCacheRequestRangeSec = ConfigManager2.getInstance().getString(KGConfigKeysBase.svCacheRequestRangeSec);
        if (!TextUtils.isEmpty(svCacheRequestRangeSec)) {
            try {
                JSONObject svCacheRequestRangeSecJson = new JSONObject(svCacheRequestRangeSec);
                int secOfPeak = svCacheRequestRangeSecJson.optInt("secOfPeak");
                int secOfNormal = svCacheRequestRangeSecJson.optInt("secOfNormal");
                JSONArray peakTimeArray = svCacheRequestRangeSecJson.optJSONArray("peakTime");
                // A missing or non-array peakTime yields an empty list rather than an error.
                int length = peakTimeArray != null ? peakTimeArray.length() : 0;
                List<VideoCacheCDNParam.PeakTimeEntity> peakTimeEntityList = new ArrayList<>();
                for (int i = 0; i < length; i++) {
                    JSONObject peakTime = (JSONObject) peakTimeArray.get(i);
                    // Null entries are skipped. Start and end strings pass through as written, and
                    // a missing key gives an empty string.
                    if (peakTime != null) {
                        String peakStartTime = peakTime.optString("peakStartTime");
                        String peakEndTime = peakTime.optString("peakEndTime");
                        if (DebugLog.anyLogEnabled) {
                            DebugLog.logInfoWithStack(
                                    "SVPlayerSdk",
                                    "SVPlayerSdk: " + "peakStartTime=" + peakStartTime + " peakEndTime=" + peakEndTime
                            );
                        }
                        peakTimeEntityList.add(new VideoCacheCDNParam.PeakTimeEntity(peakStartTime, peakEndTime));
                    }
                }
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logInfoWithStack(
                            "SVPlayerSdk", "SVPlayerSdk: " + "secOfPeak=" + secOfPeak + " secOfNormal=" + secOfNormal
                    );
                }
                MediaDownload.setCDNAdvanceCacheParams(new VideoCacheCDNParam(secOfPeak, secOfNormal,
                        peakTimeEntityList));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        //网络限速
        String svCacheLimitSpeed = ConfigManager2.getInstance().getString(KGConfigKeysBase.svCacheLimitSpeed);
        if (!TextUtils.isEmpty(svCacheLimitSpeed)) {
            try {
                JSONObject svCacheLimitSpeedJson = new JSONObject(svCacheLimitSpeed);
                int minSecLimit = svCacheLimitSpeedJson.optInt("minSecLimit");
                int secondSecLimit = svCacheLimitSpeedJson.optInt("secondSecLimit");
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logInfoWithStack(
                            "SVPlayerSdk", "SVPlayerSdk: " + "minSecLimit=" + minSecLimit + " secondSecLimit" +
                                    "=" + secondSecLimit
                    );
                }
                // Both limits default to 0 when their keys are absent.
                MediaDownload.setCacheSpeedLimit(new VideoCacheLimitParam(minSecLimit, secondSecLimit));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }

    void releaseResources() {
    }

    /**
     * Re-applies the report-log flag along with the module id, and returns this for chaining.
     */
    public SVPlayerSdk setModuleId(int moduleId) {
        DebugSwitch.setModuleId(moduleId);
        DebugSwitch.setDebugEnabled(DebugLog.getReportLogEnabled());
        if (DebugLog.getReportLogEnabled()) {
            DebugLog.logInfoWithStack(
                    "SVPlayerSdk",
                    "kg_flow_static setModuleId: moduleId：" + moduleId);
        }
        return this;
    }
}
