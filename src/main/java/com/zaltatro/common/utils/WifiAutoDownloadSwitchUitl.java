/*
 * Stores per-user, per-type auto-download switches in a named preference store and starts
 * downloads of song lists off the calling thread. One lazily created instance reads each switch
 * under a key made of the current user id and a type number. A switch counts as on only when a
 * ConfigManager2 flag is set, a user is logged in with a positive id, the type is positive and the
 * stored value is true. startPlayListAutoDownload reports a trace record, then hands the songs to
 * DownloadStartUtil on BackgroundExecutor.
 */
package com.zaltatro.common.utils;

import app.util4.BackgroundExecutor;
import com.zaltatro.android.app.config.KGConfigKeys;
import com.zaltatro.android.common.entity.KGMusic;
import com.zaltatro.android.download.stat.DownloadTraceModel;
import com.zaltatro.common.player.manager.Initiator;
import com.zaltatro.common.preferences.CachedSharedPreferences;
import com.zaltatro.framework.download.DownloadStartUtil;
import com.zaltatro.framework.mymusic.cloudtool.CloudMusicModel;
import com.zaltatro.framework.setting.operator.SettingPrefs;
import app.realtime.ConfigManager2;
import app.user.CommonEnvManager;

import java.util.List;

public class WifiAutoDownloadSwitchUitl extends CachedSharedPreferences {

    public interface RefreshWifiAutoDownloadUI {
    }


    /**
     * INSTANCE is built on the first getInstance call, when this holder class is initialised, and
     * the JVM initialises it only once.
     */
    private static class InstanceHolder {
        private static WifiAutoDownloadSwitchUitl INSTANCE = new WifiAutoDownloadSwitchUitl("WifiAutoDownloadSwitch");

        private InstanceHolder() {
        }

        static WifiAutoDownloadSwitchUitl get() {
            return INSTANCE;
        }
    }

    public static WifiAutoDownloadSwitchUitl getInstance() {
        return InstanceHolder.get();
    }

    private WifiAutoDownloadSwitchUitl(String name) {
        super(name);
    }

    /**
     * Keys combine user and type, e.g. user 1001 and type 2 give "1001-2", so each user keeps
     * separate switches.
     */
    private String getSwitchKey(int type) {
        return CommonEnvManager.getUserId() + "-" + type;
    }

    private boolean isDownload() {
        return ConfigManager2.getInstance().getBoolean(KGConfigKeys.CollectSongsWifiAutoDownload, false);
    }

    public boolean canAutoDownload() {
        return isDownload() && CommonEnvManager.isLoggedIn();
    }

    public boolean isAutoDownload(int type) {
        // The && chain stops at the first false check, so the stored value is read only once
        // config, login, user id and type all pass; a missing key reads as false.
        return canAutoDownload() && CommonEnvManager.getUserId() > 0 && type > 0 && getBoolean(getSwitchKey(type), false);
    }

    public void startPlayListAutoDownload(final List<KGMusic> musics,
                                          final CloudMusicModel cloudModel,
                                          final Initiator initiator) {
        // No switch is consulted here; any non-empty list is downloaded, and null or empty lists
        // return before anything is queued.
        if (musics == null || musics.size() < 1) {
            return;
        }
        BackgroundExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                int qualityWifiAutoDownload = SettingPrefs.getInstance().getAutoDownloadWifiQuality();
                int musicsCount = musics.size();
                // The trace takes its source from the first song only and is reported before the
                // download starts.
                String source = musics.get(0).getSource();
                DownloadTraceModel model = new DownloadTraceModel();
                model.setSelectType(cloudModel.getSelectedMode());
                model.setCategory(cloudModel.getFavType());
                model.setExtra3("歌单自动下载");
                model.setTypeId(musicsCount);
                model.setSourceId(source);
                model.reportTrace();
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logDebugPair("WifiAutoDownloadSwitch",
                            "startPlayListWifiAutoDownload: musicsCount: " + musicsCount
                                    + ", qualityWifiAutoDownload: " + qualityWifiAutoDownload
                                    + ", source: " + source);
                }
                DownloadStartUtil.startDownloadMusics(musics, qualityWifiAutoDownload, initiator, true, 0);
            }
        });
    }
}
