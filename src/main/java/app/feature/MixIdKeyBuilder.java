/*
 * Turns an array of KGTalleRel songs into a string key made from their five largest mix ids,
 * concatenated in descending order. buildMixIdKey gathers the ids, and joinTopIds sorts, trims and
 * joins them.
 */
package app.feature;

import androidx.annotation.NonNull;

import com.zaltatro.framework.service.entity.KGTalleRel;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 生成基于前 N 个 top mix_id 的结构化 KEY
 */
public class MixIdKeyBuilder {

    private static final int TOP_MIX_ID_COUNT = 5;

    @NonNull
    private static String joinTopIds(List<Long> mixIds) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(mixIds, null, 256607116818457L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        // Sorts the given list in place, largest first; buildMixIdKey passes a list it has just
        // built.
        Collections.sort(mixIds, Collections.reverseOrder());
        // subList is a view of the sorted list, so ids 9,7,5,3,2,1 give the key "97532", while
        // five or fewer ids are all used.
        List<Long> topIds = mixIds.size() > TOP_MIX_ID_COUNT ? mixIds.subList(0, TOP_MIX_ID_COUNT) : mixIds;
        StringBuilder sb = new StringBuilder();
        for (Long id : topIds) {
            sb.append(id);
        }
        return sb.toString();
    }

    public static String buildMixIdKey(KGTalleRel[] wrappers) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(wrappers, null, 256602821851160L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        // Null or empty input gives the empty string instead of a key.
        if (wrappers == null || wrappers.length <= 0) {
            return "";
        }
        List<Long> mixIdList = new ArrayList<>();
        for (KGTalleRel song : wrappers) {
            // Null entries are skipped, so an array of only nulls reaches joinTopIds with an empty
            // list and also yields "".
            if (song != null) {
                mixIdList.add(song.getMixId());
            }
        }
        return joinTopIds(mixIdList);
    }
}
