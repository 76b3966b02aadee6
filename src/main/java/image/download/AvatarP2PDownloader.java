/*
 * Wraps a per-key P2P URL downloader that fetches avatar files, and all instances share one lazily
 * created factory. The constructor creates the downloader that downloadAvatar, isReady and
 * setDownloadPaused all act on.
 */
package image.download;

import com.zaltatro.common.config.CommonConfigKeys;
import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.common.filemanager.p2phelper.P2POfURL;
import com.zaltatro.common.filemanager.p2phelper.P2POfURLFactory;
import com.zaltatro.common.utils.DebugLog;

import app.realtime.ConfigManager2;

import java.io.File;

public class AvatarP2PDownloader {
    private static volatile P2POfURLFactory factory = null;
    private P2POfURL downloader;

    /**
     * The pick mode is read from runtime config each time it is asked for, so config changes apply
     * without rebuilding the factory.
     */
    private static P2POfURLFactory.IP2PPicker picker = new P2POfURLFactory.IP2PPicker() {
        @Override
        public int getPickMode() {
            return ConfigManager2.getInstance().getInt(getConfigKey());
        }

        @Override
        public ConfigKey getConfigKey() {
            return CommonConfigKeys.listen720pElriTor;
        }
    };

    public AvatarP2PDownloader(String key) {
        // The first instance creates the shared factory with queue id FullScreenAvatarQueue and
        // priority 6, and later instances reuse it.
        if(factory == null) {
            factory = createFactory("FullScreenAvatarQueue", 6, false);
        }
        downloader = factory.createUrl(key);
        downloader.clearSpeedPriority();
    }

    private static P2POfURLFactory createFactory(String tid, int priority, boolean reuseTempDir) {
        P2POfURLFactory p2POfURLFactory = P2POfURLFactory.getInstance(tid);
        p2POfURLFactory.setPriority(priority);
        p2POfURLFactory.setPicker(picker);
        return p2POfURLFactory;
    }

    public boolean isReady() {
        return downloader.delete();
    }

    public int downloadAvatar(String url, String ext, boolean checkP2P, boolean checkCdn, File saveFile, String md5) {
        // Returns -1 without starting when P2P is unavailable; otherwise it returns the code from
        // start.
        if (downloader.isP2PAvailable()) {
            int waitTime = ConfigManager2.getInstance().getIntOrDefault(CommonConfigKeys.p2pSwitch2CdnWaittime, 0);
            // Only a positive configured wait time is applied. A missing key yields 0 and leaves
            // the priority unchanged.
            if (waitTime > 0) {
                downloader.setPriority(waitTime);
            }
            int result = downloader.start(url, ext, checkP2P, checkCdn, saveFile.getPath(), "", md5);
            DebugLog.logDebugPair(P2POfURL.TAG, "down avatar " + url + " result:" + result);
            return result;
        }
        return -1;
    }

    public void setDownloadPaused(boolean pause) {
        downloader.setPaused(pause);
    }
}
