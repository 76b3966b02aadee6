/*
 * Prepares MV lists and hands them to the IMvAPI implementation cached by CommonModuleFactory.
 * Both public update methods stamp every MV with the given source id, then pass the list on to
 * playMvList. playMvList clamps the start index and uses the first item's source as the list's
 * source key. The second update method also cuts the list to its first 30 items. The static
 * rotateList returns a rotated copy. When SwordSwitches.switches3 is set, each method first defers
 * to SwordProxy.
 */
package app.mv;

import app.router.CommonModuleFactory;

import com.zaltatro.android.common.entity.MV;
import com.zaltatro.android.mv.api.IMvAPI;
import com.zaltatro.common.base.AbsFrameworkFragment;
import com.zaltatro.common.utils.DebugLog;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.ArrayList;

/**
 * MV播放列表辅助类
 */
@Deprecated
public class MvPlaylistHelper {

    private AbsFrameworkFragment fragment;
    private boolean hasMore = false;
    private boolean cancelled = false;
    /**
     * Passed to IMvAPI unchanged; it starts false, and no method here assigns it.
     */
    private boolean loadingEnabled;

    public MvPlaylistHelper(AbsFrameworkFragment fragment) {
        this.fragment = fragment;
    }

    public MvPlaylistHelper() {
    }

    private ArrayList<MV> truncateList(ArrayList<MV> list) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult ret = SwordProxy.proxy1Arg(list, this, 278653184277022L);
            if (ret.isSupported) {
                return (ArrayList<MV>) ret.result;
            }
        }

        // Copies at most the first 30 items into a new list and leaves the original untouched: 45
        // items give the first 30, and 10 items give all 10.
        ArrayList<MV> result = new ArrayList<MV>();
        int total = list.size();
        int remaining = total;
        for (int i = 0; i < 30 && i < remaining; i++) {
            MV item = list.get(i);
            result.add(item);
        }
        return result;
    }

    private void startPlayback(ArrayList<MV> videos, int startIndex, int sourceType) {
        if (SwordSwitches.switches3 != null
                && SwordProxy.proxy3Arg(videos, startIndex, sourceType, this, 278687544015902L).isSupported) {
            return;
        }

        boolean playNow = true;
        boolean skipQuality = false;
        String hash = "";
        boolean isSpecial = false;
        playMvList(videos, startIndex, playNow, skipQuality, isSpecial, hash, sourceType);
    }

    private void playMvList(ArrayList<MV> videos, int startIndex, boolean playNow, boolean skipQuality, boolean isSpecial, String hash, int sourceType) {
        if (SwordSwitches.switches3 != null
                && SwordProxy.proxy7Arg(videos, startIndex, playNow, skipQuality, isSpecial, hash, sourceType, this, 278696133951000L).isSupported) {
            return;
        }

        // A null or empty list plays nothing.
        if (null != videos && 0 != videos.size()) {
            // The index is clamped into range: with 5 videos, 7 becomes 4 and -2 becomes 0.
            int targetIndex = startIndex;
            if (targetIndex < 0) {
                targetIndex = 0;
            } else if (targetIndex >= videos.size()) {
                targetIndex = videos.size() - 1;
            }
            // The source key comes from the first item only; both public callers first give every
            // item the same source, so the first item stands for the whole list.
            String sourceKey = videos.get(0).getSource();
            IMvAPI mvApi = CommonModuleFactory.getInstance().getCachedImpl(IMvAPI.class);
            mvApi.playMvList(videos, targetIndex, sourceKey, loadingEnabled);
        }
    }

    public static ArrayList<MV> rotateList(ArrayList<MV> source, int offset) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult ret = SwordProxy.proxy2Arg(source, offset, null, 278674659114011L);
            if (ret.isSupported) {
                return (ArrayList<MV>) ret.result;
            }
        }
        // Items from offset to the end come first, then the items before offset: [a,b,c,d] with
        // offset 2 gives [c,d,a,b]. Offsets 0 and size give an unchanged copy. An offset outside
        // 0..size makes get throw IndexOutOfBoundsException.
        ArrayList<MV> rotated = new ArrayList<MV>();
        for (int j = offset; j < source.size(); j++) {
            rotated.add(source.get(j));
        }
        for (int k = 0; k < offset; k++) {
            rotated.add(source.get(k));
        }
        return rotated;
    }

    public void updateStatisticsPath(ArrayList<MV> videos, String sourceId, int sourceType, int startIndex) {
        if (SwordSwitches.switches3 != null
                && SwordProxy.proxy4Arg(videos, sourceId, sourceType, startIndex, this, 278623119505439L).isSupported) {
            return;
        }
        if (videos == null) {
            return;
        }

        // Changes the caller's MV objects in place, so the new source stays on them after this
        // call.
        for (int i = 0; i < videos.size(); i++) {
            MV video1 = videos.get(i);
            video1.setSource(sourceId);
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("PanBC", "统计路径更新-----" + sourceId);
        }
        // Playback always starts at the first video.
        startPlayback(videos, 0, startIndex);
    }

    public void updateStatisticsPathAndPlay(ArrayList<MV> videos, String sourceId, int sourceType, String trackHash, int startIndex) {
        if (SwordSwitches.switches3 != null
                && SwordProxy.proxy5Arg(videos, sourceId, sourceType, trackHash, startIndex, this, 278631709440537L).isSupported) {
            return;
        }
        if (videos == null) {
            return;
        }

        for (int i = 0; i < videos.size(); i++) {
            MV video1 = videos.get(i);
            video1.setSource(sourceId);
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("PanBC", "统计路径更新-----" + sourceId);
        }
        // Only the first 30 videos are played, starting at index 0.
        playMvList(truncateList(videos), 0, true, false, true, trackHash, startIndex);
    }
}
