/*
 * Static rules for classifying message-type strings and building conversation keys. Fixed arrays
 * list the strings for system prefixes, hidden types and two type families. Each predicate matches
 * a string against one array or a hard-coded set, and isBlockedType also checks a set that
 * addBlockedType grows at run time. The key builders produce strings such as "chat:3_7" or
 * "gfm:4", which the predicates match by prefix and parseSuffixInt reads back. Every method first
 * offers the call to SwordProxy and returns its result when supported.
 */
package app.msgcenter4;

import android.text.TextUtils;

import androidx.annotation.IntRange;

import com.zaltatro.common.utils.DebugLog;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.HashSet;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class MsgRules {

    // = ==========================================================
    // 常量区
    // = ==========================================================
    public static final String[] systemPrefixes = {
            "system", "gfmsys", "fxassi", "kassi", "game", "kulivenewfollow", "fxvideo_operation",
            "mchat:", "ys_reward"
    };

    /**
     * Exact matches only, read by isBlockedType.
     */
    public static final String[] hiddenTypes = {
            "system", "fxfollow", "fxradioroom", "fxwaken", "xyffollow", "kulivenewfollow", "fxdailytasklucky", "ktveventnotify",
            "gfm_notify", "kliveroom", "kphone", "fxvideo_operation", "k_room", "rl_new_opus",
    };

    /**
     * isKType compares for equality, so "k_" matches only the literal "k_" and not "k_anything".
     */
    public static final String[] kTypes = {
            "kassi", "kgift", "krank", "k_", "k_review", "k_for", "k_star", "kphone", "kcompetition",
            "kjudgeinfo", "k_general", "ktveventnotify", "kliveroom", "k_room", "ktvfriendfeed", "rl_new_opus", "ktvsystem",
            "lx_kgift", "lx_comments", "lx_star", "lx_listen_opus", "lx_ktvnewopus", "lx_chorusopus", "ktvoperate",
    };

    /**
     * Exact-match list read by isFxType.
     */
    public static final String[] fxTypes = {
            "fxassi", "fxfollow", "fxwaken", "xyffollow", "kulivenewfollow", "fxradioroom", "fxeventnotify",
            "fxdailytasklucky", "fxvideo", "fxvideo_operation", "fx_song_coupon", "fx_coupon",
    };


    // = ==========================================================
    // 变量区
    // = ==========================================================
    // 运行时追加的、同样视为屏蔽的消息类型
    private static Set<String> blockedTypes = new HashSet<>();

    // = ==========================================================
    // 各种规则
    // = ==========================================================
    public static String getDisplayTitle(String lastMsgType) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(lastMsgType, null, 517835616980023L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }

        // Passes zero and false for every other argument, so the title depends only on the type
        // string.
        return buildDisplayTitle(lastMsgType, false, 0, 0, 0L, false);
    }

    public static String buildDisplayTitle(String msgType, boolean asUnReadMsg, @IntRange int last_event_num,
                                           @IntRange int event_num, @IntRange long last_time_stamp, boolean isLast) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy6Arg(msgType, asUnReadMsg, last_event_num, event_num,
                    last_time_stamp, isLast, null, 517839911947824L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }

        // Only msgType is read here; the counts, timestamp and flags are not used. A switch on a
        // String throws NullPointerException when msgType is null.
        switch (msgType) {
            case "system": {
                return "Vemus未音";
            }
        }

        // Every type other than "system" gets the same generic new-message reminder title.
        return "新消息提醒";
    }

    public static boolean isFxType(String messageType) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(messageType, null, 517878566654001L);
            if (proxyResult.isSupported) {
                return (Boolean) proxyResult.result;
            }
        }

        // Null or empty types are rejected before the loop. Otherwise the match is exact and
        // case-sensitive.
        if (TextUtils.isEmpty(messageType)) {
            return false;
        }
        for (String fxType : fxTypes) {
            if (fxType.equals(messageType)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isKType(String messageType) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(messageType, null, 517874271686704L);
            if (proxyResult.isSupported) {
                return (Boolean) proxyResult.result;
            }
        }

        // Same check as isFxType, but against kTypes.
        if (TextUtils.isEmpty(messageType)) {
            return false;
        }
        for (String kType : kTypes) {
            if (kType.equals(messageType)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isSocialType(String messageType) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(messageType, null, 517796962273846L);
            if (proxyResult.isSupported) {
                return (Boolean) proxyResult.result;
            }
        }

        if (TextUtils.isEmpty(messageType)) {
            return false;
        }

        // Mixes exact names with prefixes. "chat:3_7" from buildChatKey passes, as does anything
        // starting with "consumption". "mchat:5" fails because startsWith("chat:") matches only
        // from index 0.
        return messageType.equals("friend") ||
                messageType.equals("gfmsys") ||
                TextUtils.equals("soundradio", messageType) ||
                messageType.equals("fxassi") ||
                messageType.equals("kassi") ||
                messageType.equals("krank") ||
                messageType.equals("game") ||
                messageType.equals("fans") ||
                messageType.equals("kulivenewfollow") ||
                messageType.startsWith("chat:") ||
                messageType.startsWith("gfm:") ||
                messageType.startsWith("singer:") ||
                messageType.startsWith("consumption") ||
                TextUtils.equals("ucomments", messageType) ||
                TextUtils.equals("notification", messageType) ||
                TextUtils.equals("comments", messageType) ||
                TextUtils.equals("star", messageType) ||
                TextUtils.equals("tome", messageType) ||
                TextUtils.equals("babu", messageType) ||
                TextUtils.equals("fxvideo_operation", messageType) ||
                TextUtils.equals("ktvfriendfeed", messageType);

    }

    public static boolean isMchatType(String messageType) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(messageType, null, 517861386784309L);
            if (proxyResult.isSupported) {
                return (Boolean) proxyResult.result;
            }
        }

        if (TextUtils.isEmpty(messageType)) {
            return false;
        }
        // Example: "mchat:42", built by buildKeyForType with type 1, returns true.
        return messageType.startsWith("mchat:");
    }

    public static boolean isSpecialTypeCode(int type) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(type, null, 517865681751606L);
            if (proxyResult.isSupported) {
                return (Boolean) proxyResult.result;
            }
        }

        // 特殊类型
        return type == 3 || type == 18;
    }

    /**
     * Expects a JSON object whose "jump" value is itself JSON text, for example
     * {"jump":"{\"type\":18}"}, which returns true. Unparseable JSON, an empty jump, or a missing
     * or non-numeric type all return false, because JSONException is caught.
     */
    public static boolean hasSpecialJump(String template) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(template, null, 517869976718903L);
            if (proxyResult.isSupported) {
                return (Boolean) proxyResult.result;
            }
        }

        try {
            JSONObject json = new JSONObject(template);
            String jump = json.optString("jump");
            if (TextUtils.isEmpty(jump)) {
                return false;
            } else {
                JSONObject jsonJump = new JSONObject(jump);
                int type = jsonJump.getInt("type");
                return isSpecialTypeCode(type);
            }
        } catch (JSONException e) {
            return false;
        }

    }

    public static boolean isBlockedType(String msgType) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(msgType, null, 517805552208944L);
            if (proxyResult.isSupported) {
                return (Boolean) proxyResult.result;
            }
        }

        // Null counts as blocked here, whereas the predicates above return false for null.
        if (msgType == null) {
            return true;
        } else {
            for (String blocked : hiddenTypes) {
                if (blocked.equals(msgType)) {
                    return true;
                }
            }
            // Types added at run time are checked after the fixed list, with the same exact match.
            if (blockedTypes.size() > 0) {
                for (String blocked : blockedTypes) {
                    if (blocked.equals(msgType)) {
                        return true;
                    }
                }
            }
            return false;
        }
    }

    /**
     * Orders the two ids so both sides get the same key: (7, 3) and (3, 7) both give "chat:3_7".
     * Equal ids give, for example, "chat:5_5".
     */
    public static String buildChatKey(long senderId, long peerId) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy2Arg(senderId, peerId, null, 517848501882418L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }

        if (senderId > peerId) {
            return "chat:" + peerId + "_" + senderId;
        } else {
            return "chat:" + senderId + "_" + peerId;
        }
    }

    public static String buildKeyForType(long senderId, long peerId, int type) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy3Arg(senderId, peerId, type, null, 517852796849715L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }

        // Types 1 and 2 use only peerId. Any other type falls back to the same ordered pair as
        // buildChatKey.
        if (type == 1) {
            return "mchat:" + peerId;
        } else if (type == 2) {
            return "singer:" + peerId;
        } else {
            if (senderId > peerId) {
                return "chat:" + peerId + "_" + senderId;
            } else {
                return "chat:" + senderId + "_" + peerId;
            }
        }
    }

    public static String buildLiveRoomKey(int id) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(id, null, 517831322012726L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }

        // Example: id 9 gives "kliveroom:9", and parseSuffixInt reads 9 back from it.
        return "kliveroom:" + id;
    }

    public static String buildGfmNotifyKey(int type) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(type, null, 517827027045429L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }

        // Example: type 2 gives "gfm_notify:2", and parseSuffixInt returns 2 for it.
        return "gfm_notify:" + type;
    }

    public static String buildGfmKey(int type) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(type, null, 517822732078132L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }

        // Example: type 4 gives "gfm:4", which isSocialType accepts through its "gfm:" prefix.
        return "gfm:" + type;
    }

    // = ==========================================================
    // 各种判定
    // = ==========================================================
    public static boolean hasSystemPrefix(String messageType) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(messageType, null, 517801257241143L);
            if (proxyResult.isSupported) {
                return (Boolean) proxyResult.result;
            }
        }

        // A null type returns false; any type starting with one of systemPrefixes returns true.
        if (messageType == null) {
            return false;
        }
        for (String prefix : systemPrefixes) {
            if (prefix.equals(messageType) || messageType.startsWith(prefix)) {
                return true;
            }
        }
        return false;
    }

    public static void addBlockedType(String blocked) {
        if (SwordSwitches.switches6 != null
                && SwordProxy.proxy1Arg(blocked, null, 517809847176241L).isSupported) {
            return;
        }

        // Entries are static and only ever added, so each one applies to every later isBlockedType
        // call in the process.
        blockedTypes.add(blocked);
    }

    public static int parseSuffixInt(String messageType) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(messageType, null, 517814142143538L);
            if (proxyResult.isSupported) {
                return (Integer) proxyResult.result;
            }
        }

        // Needs exactly one colon followed by an integer. "gfm:4" gives 4. "chat:3_7" gives -1
        // after a reported NumberFormatException. "a:b:c" gives -1 because split yields three
        // parts. "gfm:" gives -1 because split drops the trailing empty string and leaves one
        // part.
        if (messageType != null && messageType.contains(":")) {
            String[] arr = messageType.split(":");
            if (arr.length == 2) {
                String last = arr[1];
                try {
                    return Integer.valueOf(last);
                } catch (NumberFormatException e) {
                    DebugLog.reportException(e);
                    return -1;
                }
            } else {
                return -1;
            }
        } else {
            return -1;
        }
    }
}
