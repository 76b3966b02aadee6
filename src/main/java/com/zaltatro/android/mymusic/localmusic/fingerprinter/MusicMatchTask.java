/*
 * Base class for batch match tasks: it holds the tracks, their stats, the base and output paths
 * and a listener. The constructor sets stats.total from the list size. Subclasses fill in matched
 * and outputPath, and decide when getStats does any work.
 */
package com.zaltatro.android.mymusic.localmusic.fingerprinter;

import android.text.TextUtils;

import com.zaltatro.android.common.entity.KGMusic;
import com.zaltatro.common.player.kugouplayer.FeatureExtractor;
import com.zaltatro.common.utils.FileUtil;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.List;

public class MusicMatchTask<T extends KGMusic> {
    protected MatchTaskListener listener;
    protected MatchStats stats;
    protected List<T> musicList;
    protected FeatureExtractor featureExtractor;
    protected String basePath;
    protected String outputPath;

    public MusicMatchTask(List<T> musicList) {
        this.musicList = musicList;
        // Stats always exist, so getStats never returns null; a null list leaves total at 0.
        stats = new MatchStats();
        if (musicList != null) {
            stats.total = musicList.size();
        }
    }

    public void deleteOutputFile() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 269732537070617L).isSupported) {
            return;
        }
        // Nothing is deleted until a subclass sets outputPath.
        if (!TextUtils.isEmpty(outputPath)) {
            FileUtil.deleteFile(outputPath);
        }
    }


    public void setBasePath(String basePath) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(basePath, this, 269736832037914L).isSupported) {
            return;
        }
        this.basePath = basePath;
    }

    public MatchStats getStats() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 269723947135519L);
            if (proxyResult.isSupported) {
                return (MatchStats) proxyResult.result;
            }
        }
        // The base version only returns the counters and starts no matching.
        return stats;
    }

    public static class MatchStats {
        public int total;
        public int matched;
    }

    public interface MatchTaskListener {
        /**
         * Receives the task's overall result once a run ends normally.
         */
        void onMatchFinished(boolean success);
    }
}
