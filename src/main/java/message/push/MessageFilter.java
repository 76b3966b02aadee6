/*
 * Decides whether a pushed message entity is shown by checking its tag against a fixed allow-list.
 * For most allowed tags, it also checks the integer "msgtype" in the entity's JSON message against
 * the types registered for that tag. "kassi" has no type entry, so its messages pass without
 * parsing. Both tables are filled once in the static initializer and only read afterwards.
 */
package message.push;

import com.zaltatro.common.msgcenter.entity.MsgEntity;
import com.zaltatro.common.utils.StringUtils2;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageFilter {
    private static Set<String> allowedTags = new HashSet<>();
    /**
     * Accepted msgtype values per tag. Each array must stay sorted, because it is searched with
     * Arrays.binarySearch.
     */
    private static HashMap<String, int[]> msgTypeFilters = new HashMap<>();

    static {
        allowedTags.add("lx_comments");
        allowedTags.add("lx_star");
        allowedTags.add("lx_listen_opus");
        allowedTags.add("lx_kgift");
        allowedTags.add("lx_ktvnewopus");
        allowedTags.add("lx_chorusopus");
        allowedTags.add("kassi");

        msgTypeFilters.put("lx_comments", new int[]{601});
        msgTypeFilters.put("lx_star", new int[]{603});
        msgTypeFilters.put("lx_listen_opus", new int[]{667});
        msgTypeFilters.put("lx_kgift", new int[]{612});
        msgTypeFilters.put("lx_ktvnewopus", new int[]{2000});
        msgTypeFilters.put("lx_chorusopus", new int[]{2004});
    }

    public static boolean shouldShowMessage(MsgEntity entity) {
        if (SwordSwitches.switches3 != null) {
            // When the proxy switch is set and the proxy reports the call as supported, its
            // Boolean result replaces every check below.
            SwordProxyResult result = SwordProxy.proxy1Arg(entity, null, 219043332287519L);
            if (result.isSupported) {
                return ((Boolean) result.result).booleanValue();
            }
        }
        if (entity == null) return false;
        String tag = entity.tag;
        if (StringUtils2.isEmpty(tag)) return false;
        // Only the part before the first colon is kept, with the colon added back, so "abc:12" is
        // looked up as "abc:".
        if (tag.contains(":")) tag = tag.split(":")[0] + ":";
        if (allowedTags.contains(tag)) {
            if (msgTypeFilters.containsKey(tag)) {
                int[] msgTypes = msgTypeFilters.get(tag);
                int msgType;
                try {
                    // Invalid JSON or a missing integer "msgtype" makes getInt throw, and the
                    // message is hidden.
                    msgType = new JSONObject(entity.message).getInt("msgtype");
                } catch (JSONException e) {
                    return false;
                }
                // A msgtype of 0 always passes; otherwise it must be in the tag's array, so for
                // "lx_star" 603 is shown and 604 is hidden.
                if (msgType != 0 && msgTypes != null && Arrays.binarySearch(msgTypes, msgType) < 0) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }
}
