/*
 * Builds derived source ids and compares match positions for the fee source resolvers.
 */
package evbevik.fee;

import com.zaltatro.common.utils.StringUtils2;

public class SourceIdUtils {
    /**
     * Pads an index below 10 to two digits and concatenates it to the base: (10003, 5) gives
     * 1000305 and (10003, 12) gives 1000312. A non-positive index returns baseId.
     */
    public static int appendIndexToId(int baseId, int subIndex) {
        if (subIndex <= 0) {
            return baseId;
        }
        String subIdStr;
        if (subIndex < 10) {
            subIdStr = "0" + String.valueOf(subIndex);
        } else {
            subIdStr = String.valueOf(subIndex);
        }
        String finalId = String.valueOf(baseId) + subIdStr;
        return StringUtils2.toInt(finalId, baseId);
    }

    public static boolean hasBetterIndex(int index, int mostIndex) {
        return SourcePathMatcher.isBetterIndex(index, mostIndex);
    }
}
