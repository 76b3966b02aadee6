/*
 * Holds one keyed, inclusive range of user-ID suffixes and parses a config string of
 * comma-separated "key:start-end" entries into a list of them, which UserIdSuffixConfig scans in
 * order. Malformed entries are dropped one by one rather than failing the whole parse. Both parse
 * methods can be replaced by a SwordProxy result when SwordSwitches.switches4 is set.
 */
package app.userconfig;

import android.text.TextUtils;

import androidx.annotation.IntRange;

import com.zaltatro.common.utils.CmtUtils;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.ArrayList;
import java.util.List;

public class UserSuffixConfigV2 {
    public String key;
    public int startIndex;// 含首尾
    public int endIndex;

    public UserSuffixConfigV2(String key, @IntRange(from = -1) int startIndex,
                              @IntRange(from = -1) int endIndex) {
        this.key = key;
        this.startIndex = startIndex;
        this.endIndex = endIndex;
    }

    /**
     * 解析云控配置，逗号分隔，每项格式为 key:start-end
     *
     * @param config
     * @return
     */
    public static List<UserSuffixConfigV2> parseRanges(String config) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(config, null, 391550694766116L);
            if (result.isSupported) {
                return (List<UserSuffixConfigV2>) result.result;
            }
        }
        List<UserSuffixConfigV2> ranges = new ArrayList<>();
        // No trimming is done, so in "a:0-9, b:10-19" the second key keeps its leading space.
        if (!TextUtils.isEmpty(config) && config.split(",").length > 0) {
            for (String string : config.split(",")) {
                UserSuffixConfigV2 range = parseRange(string);
                if (range != null) {
                    ranges.add(range);
                }
            }
        }
        return ranges;
    }

    private static UserSuffixConfigV2 parseRange(String str) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(str, null, 391554989733413L);
            if (result.isSupported) {
                return (UserSuffixConfigV2) result.result;
            }
        }
        // Exactly one colon and one hyphen are required, so "a:1:2", "a:" and "a:5-" are all
        // rejected. A leading minus sign in a bound adds a third piece, so negative bounds cannot
        // be written.
        if (!TextUtils.isEmpty(str) && str.split(":").length == 2) {
            String[] stringArr = str.split(":");
            String key = stringArr[0];
            String rangeStr = stringArr[1];// start-end
            if (!TextUtils.isEmpty(key)
                    && !TextUtils.isEmpty(rangeStr)
                    && rangeStr.split("-").length == 2) {
                String[] rangeStrArr = rangeStr.split("-");
                int startIndex = CmtUtils.parseIntWithRadixDefault(rangeStrArr[0], 10, 0);
                int endIndex = CmtUtils.parseIntWithRadixDefault(rangeStrArr[1], 10, 0);
                // An inverted range such as "k:50-20" is discarded, while equal bounds such as
                // "k:7-7" are kept and match a single suffix.
                if (endIndex < startIndex) {
                    return null;
                }
                UserSuffixConfigV2 range = new UserSuffixConfigV2(key, startIndex, endIndex);
                return range;
            }
        }
        return null;
    }

    @Override
    public String toString() {
        // This text is what the debug log in UserIdSuffixConfig.matchUserIdRange prints for each
        // parsed range.
        return "UserSuffixConfigV2{" +
                "key='" + key + '\'' +
                ", startIndex=" + startIndex +
                ", endIndex=" + endIndex +
                '}';
    }
}
