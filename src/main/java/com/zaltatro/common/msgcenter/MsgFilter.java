/*
 * Classifies message-center messages by string tag and integer type, using static tables that the
 * static initializer fills once. Depending on the method, a tag check either strips the colon
 * suffix and tests a set or a per-tag type array, or compares exact strings and prefixes. Type
 * arrays are searched with Arrays.binarySearch, and only sLegalMsgTypeArray is sorted at load. The
 * show checks chain: canMsgCenterShow and canMsgCenterReadShow apply their own rejections and then
 * defer to canMsgCenterShowMsgType. Every public method first offers the call to SwordProxy when
 * SwordSwitches.switches6 is non-null, and returns the proxy's result when it reports isSupported.
 */
package com.zaltatro.common.msgcenter;

import android.text.TextUtils;

import androidx.annotation.IntRange;

import app.msgcenter4.CylevelSourceChecker;

import com.zaltatro.common.msgcenter.uikitmsg.model.UikitMsg;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.DeviceInfoUtils;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static lookup tables for message tags and types. Most tag checks use only the part before the
 * first colon, so "cylevel_song:42" is looked up as "cylevel_song".
 */
public class MsgFilter {
    /**
     * Master list of types for isMsgTypeLegal, also consulted by isPriribexMsgTypeLegal. It may be
     * written in any order because the static block sorts it, and repeated values such as 2004
     * still give a hit under binary search.
     */
    private static int[] sLegalMsgTypeArray = {
            -1, -2, -6, -11,
            1, 2, 4, 5, 12, 91,
            101, 102, 103, 104, 105, 106, 107, 108, 109, 110, 111, 112, 113,
            114, 115, 116, 117, 118, 119, 120, 121, 122, 124, 125, 127, 131,
            150, 151, 152, 153, 154, 156, 157, 158, 159, 160, 161, 162, 164,
            170, 171, 182, 192,
            201, 202, 203, 204, 205, 208, 209, 210, 211, 213, 214,
            217, 218, 220, 221, 222, 223,
            299, 298,
            250, 251, 252, 253, 254, 255, 256,
            260, 266,
            271, 272, 273, 274, 275, 276, 277, 282, 284, 285, 286,
            301, 302, 303, 304, 305, 306, 358, 359,
            360, 370, 371, 372, 377, 378,
            401, 402,
            501, 502, 503, 504,
            501, 502, 503, 504, 505, 506, 507,
            601, 602, 603, 604, 605, 606, 607, 612, 613, 615, 616, 617, 618, 619,
            621, 622, 620, 623, 632, 633,
            2302,
            699,
            630, 640, 698,
            650, 654,
            261, 652, 653,
            1001, 2031, 655, 262, 656, 658, 659, 660, 1002, 657,
            267, 2004,
            663,
            710, 711, 667,
            2000,
            2004,
            670,671,
            2106,
            264,
    };

    /**
     * Types accepted by isPriribexMsgTypeLegal in addition to the master list.
     */
    private static int[] sPriribexLegalMsgTypeArray = {
            107, 201, 202, 203, 204, 502, 223,
            4000, 4001, 4004,
    };

    /**
     * Tags that isMsgTagLeagal accepts without asking UikitMsg, matched after suffix stripping. It
     * holds tags such as offline, offpull, special and client_cmd that are not in
     * sLegalShowInMsgCenter, so a tag can be legal without being shown.
     */
    private static Set<String> sLegalMsgTagSet;
    /**
     * Tags allowed in the message center; isShowInMsgCenterLeagal tests membership in it and
     * getShowInMsgCenterTags returns it.
     */
    private static Set<String> sLegalShowInMsgCenter;
    /**
     * Allowed message-center types for each stripped tag, read by canMsgCenterShowMsgType; each
     * array must be ascending.
     */
    private static HashMap<String, int[]> sMsgCenterMsgType;
    /**
     * Types for each full tag, read by commNoticeMsgType; each array must be ascending.
     */
    private static HashMap<String, int[]> sCommNoticeMsgType;
    /**
     * Statuses that canNotifyShow rejects. It is never sorted at runtime, so any additions must
     * keep the literal in ascending order.
     */
    private static int[] sNotifyHideArray;

    static {
        // Must run before isMsgTypeLegal or isPriribexMsgTypeLegal, since binary search needs
        // ascending order.
        Arrays.sort(sLegalMsgTypeArray);

        sLegalMsgTagSet = new HashSet<String>();
        sLegalMsgTagSet.add("offline");
        sLegalMsgTagSet.add("offpull");

        sLegalMsgTagSet.add("cylevel_payment");
        sLegalMsgTagSet.add("cylevel_song");
        sLegalMsgTagSet.add("cylevel_video");
        sLegalMsgTagSet.add("cylevel_system");
        sLegalMsgTagSet.add("star");


        sLegalMsgTagSet.add("cylevel_collect");
        sLegalMsgTagSet.add("comment_cylevel");
        sLegalMsgTagSet.add("fans_other");
        sLegalMsgTagSet.add("cylevel_aik_song");
        sLegalMsgTagSet.add("cylevel_play_count_msg");
        sLegalMsgTagSet.add("cylevel_collection_import");

        sLegalMsgTagSet.add("mchat");
        sLegalMsgTagSet.add("special");

        sLegalMsgTagSet.add("client_cmd");

        //需要在消息中心显示的消息类型
        sMsgCenterMsgType = new HashMap<>();
        // The same tag can allow different types here and in sCommNoticeMsgType. For example,
        // cylevel_song accepts 106 and 125 here but only 106 for commNoticeMsgType, and
        // cylevel_video accepts 127 here but 127 and 128 there.
        sMsgCenterMsgType.put("cylevel_song", new int[]{
                106,
                125,
        });
        sMsgCenterMsgType.put("cylevel_video", new int[]{
                127,
        });
        sMsgCenterMsgType.put("cylevel_system", new int[]{
                125,
                126,
                127,
                129,
                130,
                131,
        });
        sMsgCenterMsgType.put("star", new int[]{
                504,
        });
        sMsgCenterMsgType.put("cylevel_collect", new int[]{
                1,
        });
        sMsgCenterMsgType.put("comment_cylevel", new int[]{
                504,
        });
        sMsgCenterMsgType.put("cylevel_play_count_msg", new int[]{
                1,
        });
        sMsgCenterMsgType.put("fans_other", new int[]{
                502,
        });
        sMsgCenterMsgType.put("cylevel_aik_song", new int[]{
                101,
                102,
                103,
                104,
                105,
                106,
                107,
                108,
                109,
                110,
                111,
                112,
                113,
                130,
        });
        sMsgCenterMsgType.put("mchat",new int[]{
                1,
                5,
        });
        sCommNoticeMsgType = new HashMap<>();
        sCommNoticeMsgType.put("cylevel_song", new int[]{106});
        sCommNoticeMsgType.put("cylevel_video",new int[]{127, 128});
        sCommNoticeMsgType.put("cylevel_aik_song", new int[]{101, 102, 103, 104, 105, 106, 107, 108, 109, 110, 111, 112, 113, 130});
        sCommNoticeMsgType.put("cylevel_system", new int[]{126});
        //不弹通知的消息类型
        sNotifyHideArray = new int[]{
                -11, -6, 2, 4,
                31,
                91, 101, 102, 103, 104, 108, 109, 110, 111, 112, 113, 114, 115, 116, 117,
                118, 119, 120, 122, 124, 125, 127, 131, 150, 151, 152, 153, 154, 155, 156,
                157, 158, 159, 160, 171, 299,
                306, 359, 378,
                503, 505, 507, 555,
                657,
                711,
                801,
                2004,
                2031,
                3000,
                3001, 3002,
                3012, 3020, 3021, 3022, 3050, 3051, 3052,
                3059, 3060, 3061, 3062, 3063, 3064, 3066, 3067, 3068, 3069, 3070,
                4000, 4001, 4002, 4003, 4004,
                4005, 4006, 4007,
        };
        // Holds the same ten tags as the keys of sMsgCenterMsgType. A tag added here without a
        // type entry there would pass isShowInMsgCenterLeagal yet fail every
        // canMsgCenterShowMsgType check.
        sLegalShowInMsgCenter = new HashSet<>();
        sLegalShowInMsgCenter.add("cylevel_song");
        sLegalShowInMsgCenter.add("cylevel_video");
        sLegalShowInMsgCenter.add("cylevel_system");
        sLegalShowInMsgCenter.add("star");
        sLegalShowInMsgCenter.add("cylevel_collect");
        sLegalShowInMsgCenter.add("comment_cylevel");
        sLegalShowInMsgCenter.add("fans_other");
        sLegalShowInMsgCenter.add("cylevel_aik_song");
        sLegalShowInMsgCenter.add("cylevel_play_count_msg");
        sLegalShowInMsgCenter.add("mchat");
    }

    /**
     * A null tag is false. The stripped tag is checked in the local set first, and
     * UikitMsg.isMsgTagLeagal is called only when the set misses, so "special:5" returns true
     * without reaching UikitMsg.
     */
    public static boolean isMsgTagLeagal(String tag) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(tag, null, 520270863473206L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        if (tag == null) {
            return false;
        }
        if (tag.contains(":")) {
            String[] slice = tag.split(":");
            tag = slice[0];
        }
        return sLegalMsgTagSet.contains(tag) || UikitMsg.isMsgTagLeagal(tag, true);
    }

    /**
     * True only when json parses, its jumptype equals the argument, and the SDK version is 23 or
     * lower. For example, json {"jumptype":3} with jumptype 3 gives true on SDK 23 and false on
     * SDK 24.
     */
    public static boolean isMiniAppTypeilLeagal(int jumptype, String json) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(jumptype, json, null, 520275158440503L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        try {
            JSONObject rJsonObj = new JSONObject(json);
            // optInt returns 0 when the key is missing or not convertible, so such json matches
            // only a jumptype argument of 0.
            int innerType = rJsonObj.optInt("jumptype");
            if (innerType == jumptype && DeviceInfoUtils.getSdkVersion() <= 23) {
                return true;
            }
        } catch (JSONException e) {
            // Unparseable json is printed and the method falls through to false.
            e.printStackTrace();
        }
        return false;
    }

    /**
     * The binary search depends on the sort done in the static block; 2302, which sits mid-list in
     * the literal, is still found after sorting.
     */
    public static boolean isMsgTypeLegal(int mtype) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(mtype, null, 520262273538612L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return Arrays.binarySearch(sLegalMsgTypeArray, mtype) >= 0;
    }

    /**
     * A type held by either table passes, so every type that isMsgTypeLegal accepts also passes
     * here.
     */
    public static boolean isPriribexMsgTypeLegal(@IntRange(from = -1) int mtype) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(mtype, null, 520266568505909L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        if (Arrays.binarySearch(sPriribexLegalMsgTypeArray, mtype) >= 0) {
            return true;
        } else {
            return Arrays.binarySearch(sLegalMsgTypeArray, mtype) >= 0;
        }
    }

    /**
     * A null tag is false. After suffix stripping, the payment check runs before the song check,
     * and either one returning true ends the call with true.
     */
    public static boolean isOnlyWebEventMsg(String tag, int mtype) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(tag, mtype, null, 520279453408304L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        if (tag == null) {
            return false;
        }
        if (tag.contains(":")) {
            String[] slice = tag.split(":");
            tag = slice[0];
        }

        if (CylevelSourceChecker.isPayment101(tag, mtype)) {
            return true;
        }
        if (CylevelSourceChecker.isSong126(tag,mtype)) {
            return true;
        }
        return false;
    }


    /**
     * Tests only whether the stripped tag is in sLegalShowInMsgCenter: "mchat:3" passes, while
     * "offline" fails even though isMsgTagLeagal accepts it.
     */
    public static boolean isShowInMsgCenterLeagal(String tag) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(tag, null, 520283748375601L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        if (tag == null) {
            return false;
        }
        if (tag.contains(":")) {
            String[] slice = tag.split(":");
            tag = slice[0];
        }
        if (sLegalShowInMsgCenter.contains(tag)) {
            return true;
        }
        return false;
    }

    /**
     * Uses exact, case-sensitive matches with no suffix stripping, so "star" is true but "star:1"
     * and "Star" are false.
     */
    public static boolean isNewCommentMsg(String tag) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(tag, null, 520292338310195L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        if (tag == null) {
            return false;
        }
        return TextUtils.equals("comments", tag) || TextUtils.equals("star", tag)
                || TextUtils.equals("tome", tag);

    }

    /**
     * Uses the same exact-match rule as isNewCommentMsg over its own five tags, so "k_star:2" is
     * false.
     */
    public static boolean isFilterOldMsg(String tag) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(tag, null, 520288043342898L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        if (tag == null) {
            return false;
        }
        return TextUtils.equals("ucomments", tag) || TextUtils.equals("k_review", tag)
                || TextUtils.equals("k_star", tag) || TextUtils.equals("gc_review", tag)
                || TextUtils.equals("gc_star", tag);

    }

    /**
     * Plain id equality, so senderId 0 with cuserId 0 returns true, unlike the sent > 0 guard in
     * canMsgCenterReadShow and canNotifyShow.
     */
    public static boolean isMySend(long senderId, long cuserId) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(senderId, cuserId, null, 520296633277492L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return senderId == cuserId;
    }

    public static boolean commNoticeMsgType(String tag, int mtype) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(tag, mtype, null, 520313813147184L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // The tag is used as given, with no suffix stripping. A null tag, or a tag with a colon
        // suffix, finds no entry and yields false. For example, ("cylevel_video", 128) is true but
        // ("cylevel_video:1", 128) is false.
        int[] types = sCommNoticeMsgType.get(tag);
        if (types != null && Arrays.binarySearch(types, mtype) >= 0) {
            return true;
        }
        return false;
    }

    /**
     * Checks run in order: the tag must be allowed in the message center, then timeDelta 7 is
     * rejected, then the per-tag type table decides. For example, ("mchat:3", 5, 0) passes all
     * three, ("mchat:3", 5, 7) is false, and ("offline", 1, 0) fails the first.
     */
    public static boolean canMsgCenterShow(String tag, int mtype, int timeDelta) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy3Arg(tag, mtype, timeDelta, null, 520305223212086L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        if (!isShowInMsgCenterLeagal(tag)) {
            return false;
        }
        if (timeDelta == 7) {
            return false;
        }
        return canMsgCenterShowMsgType(tag, mtype);
    }

    /**
     * Unlike the three-argument overload, it skips isShowInMsgCenterLeagal and ignores sent and
     * read; msgStatus 7 is its only extra rejection before the type table.
     */
    @Deprecated
    public static boolean canMsgCenterShow(String tag, int mtype, int msgStatus, long sent, long read) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy5Arg(tag, mtype, msgStatus, sent, read, null, 520300928244789L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        if (msgStatus == 7) {
            return false;
        }
        return canMsgCenterShowMsgType(tag, mtype);
    }

    /**
     * Accepts raw tags because it strips the suffix itself; a tag with no entry in
     * sMsgCenterMsgType is always false.
     */
    public static boolean canMsgCenterShowMsgType(String tag, int mtype) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(tag, mtype, null, 520309518179383L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // Null and empty tags are rejected before splitting. For example, ("cylevel_system:9", 126)
        // looks up "cylevel_system" and returns true, while ("star", 1) returns false.
        if (TextUtils.isEmpty(tag)) {
            return false;
        }
        if (tag.contains(":")) {
            String[] slice = tag.split(":");
            tag = slice[0];
        }
        int[] types = sMsgCenterMsgType.get(tag);
        if (types != null && Arrays.binarySearch(types, mtype) >= 0) {
            return true;
        }
        return false;
    }

    /**
     * Does not call isShowInMsgCenterLeagal, but sMsgCenterMsgType holds the same tags, so other
     * tags still fail at the type lookup.
     */
    public static boolean canMsgCenterReadShow(String tag, int mtype, int timeDelta, long sent, long read) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy5Arg(tag, mtype, timeDelta, sent, read, null, 520318108114481L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        if (timeDelta == 7) {
            return false;
        }
        // Both ids at 0 skip this rejection: sent = read = 0 continues to the type check, while
        // sent = read = 5 returns false.
        if (sent == read && sent > 0) {
            //发信方和看信方相同且不是0，是自己发出又接收的消息
            return false;
        }
        return canMsgCenterShowMsgType(tag, mtype);
    }

    /**
     * Ignores tags. After the timeDelta 7 and same-id rejections, a status passes only when
     * sNotifyHideArray lacks it. For example, status 106 with mTimeDelta 0, sent 1 and read 2
     * returns true, while status 101 returns false.
     */
    public static boolean canNotifyShow(int status, int mTimeDelta, long sent, long read) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy4Arg(status, mTimeDelta, sent, read, null, 520322403081778L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        if (mTimeDelta == 7) {
            return false;
        }
        if (sent == read && sent > 0) {
            //发信方和看信方相同且不是0，是自己发出又接收的消息
            return false;
        }
        return Arrays.binarySearch(sNotifyHideArray, status) < 0;
    }

    /**
     * Case-sensitive: true for any "gfm:" prefix or for exactly "gfmsys", so "gfm:8" is true while
     * "GFM:8" and "gfmsys:1" are false.
     */
    public static boolean isPriribexMsgTag(String tag) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(tag, null, 520326698049075L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        if (TextUtils.isEmpty(tag)) {
            return false;
        }
        if (tag.startsWith("gfm:") || tag.equals("gfmsys")) {
            return true;
        }
        return false;
    }

    /**
     * 是否是当前酷群会话
     *
     * @param tag    消息Tag
     * @param fansId 会话Id
     */
    public static boolean isCurrentKuqunchat(String tag, int fansId) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(tag, fansId, null, 520330993016372L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        if (TextUtils.isEmpty(tag)) {
            return false;
        }
        // The prefix test is case-sensitive but the full comparison is not. So "gfm:12" with
        // fansId 12 is true, "gfm:13" is false, and "GFM:12" fails the prefix test.
        if (tag.startsWith("gfm:") && ("gfm:" + fansId).equalsIgnoreCase(tag)) {
            return true;
        }
        return false;
    }

    /**
     * Like isPriribexMsgTag without the "gfmsys" case, which returns false here.
     */
    public static boolean isPriribexNormalMsgTag(String tag) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(tag, null, 520335287983669L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        if (TextUtils.isEmpty(tag)) {
            return false;
        }
        if (tag.startsWith("gfm:")) {
            return true;
        }
        return false;
    }

    /**
     * Parses the integer after the first colon of a "gfm:"-prefixed tag, matching the prefix
     * case-insensitively. "GFM:42" gives 42. "gfm:abc" and "gfm:" throw inside the try, are
     * reported through DebugLog and give 0, as does any tag without the prefix.
     */
    public static int getPriribexNormalTagGroupId(String tag) {//从tag中解析groupId
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(tag, null, 520339582950966L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        if (!TextUtils.isEmpty(tag) && tag.toLowerCase().startsWith("gfm:")) {
            String[] ts = tag.split(":");
            try {
                return Integer.parseInt(ts[1]);
            } catch (Exception e) {
                DebugLog.reportException(e);
            }
        }
        return 0;
    }

    /**
     * Returns the static set itself rather than a copy, so any change a caller makes alters what
     * isShowInMsgCenterLeagal accepts.
     */
    public static Set<String> getShowInMsgCenterTags() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 520356762820658L);
            if (result.isSupported) {
                return (Set<String>) result.result;
            }
        }
        return sLegalShowInMsgCenter;
    }

    /**
     * Without a supported proxy result, this returns false for every tag.
     */
    public static boolean isFxNoticeMsg(String tag){
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(tag, null, 520352467853361L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return false;
    }

    /**
     * True for any tag starting with "fxchat:", such as "fxchat:7"; the check is case-sensitive
     * and does not strip suffixes.
     */
    public static boolean isFxChatMsg(String tag){
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(tag, null, 520348172886064L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        if (TextUtils.isEmpty(tag)) {
            return false;
        }
        return tag.startsWith("fxchat:") || tag.equals("fxchat:");
    }
}
