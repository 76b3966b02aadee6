/*
 * Turns a list of fee goods into parallel song-id and entire-hash arrays and writes them to the
 * songs DAO with a single updateQualityMaps call. The work runs only when the SwordProxy check
 * does not claim the call. Goods with no song info, or with an id or hash that is not positive,
 * are left out, so the arrays can be shorter than the input or even empty.
 */
package app.audio2;

import android.util.Pair;

import app.mediastore.FeeGoods;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.framework.database.KugouSongsDao;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.ArrayList;
import java.util.List;

public class MultiTrackHashUpdater {

    public static void updateMultiTrackHash(List<FeeGoods> updateList) {
        // The body runs unless SwordSwitches.switches3 is set and the proxy reports the call as
        // supported.
        if (SwordSwitches.switches3 == null || !SwordProxy.proxy1Arg(updateList, null, 247441656472091L).isSupported) {
            List<Pair<Long, Long>> pairList = new ArrayList<>();
            for (int i = 0; i < updateList.size(); i++) {
                FeeGoods goods = updateList.get(i);
                long audioId = goods.getAudioId();
                long entireHash = goods.getSongInfo() != null ? goods.getSongInfo().getEntireHash() : 0L;
                // A missing song info counts as hash 0, so, for example, audioId 12 with no song
                // info is skipped.
                if (audioId > 0 && entireHash > 0) {
                    pairList.add(new Pair<>(audioId, entireHash));
                }
            }
            // Both arrays share one index, so songIds[i] and entireHashes[i] always come from the
            // same goods.
            long[] songIds = new long[pairList.size()];
            long[] entireHashes = new long[pairList.size()];
            for (int i = 0; i < pairList.size(); i++) {
                Pair<Long, Long> pair = pairList.get(i);
                songIds[i] = pair.first;
                entireHashes[i] = pair.second;
            }
            KugouSongsDao.updateQualityMaps(songIds, entireHashes);
            if (DebugLog.anyLogEnabled) {
                DebugLog.logInfoWithStack("MultiTrackHashUtilLog", "updateMultiTrackHash2DB");
            }
        }
    }

}
