/*
 * Builds and parses the stream ids, JSON command strings and byte packets used for live streams
 * and seat-link requests. Stream ids are put together by generateStreamID and generateStreamUserID
 * and taken apart by the parser* methods, so the markers "m_", "s_", "g_", "_u_", "_t_" and "_v_"
 * must stay in step on both sides. The command builders read named values from a Bundle or from
 * arguments and put them, together with a "cmd" field, into a JSONObject. Most of them return its
 * text, and fall back to an empty string or a partly filled object when building throws. The media
 * side-info methods wrap a payload as a length field, a marker byte, a type byte and the data, and
 * the parse methods strip that header again. Every method is static, and the only fields are two
 * precompiled regex patterns.
 */
package com.zaltatro.android.zego;

import app.artist.CollectionUtils;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;

import com.zaltatro.android.zego.priribex.UserSound;
import com.zaltatro.common.datacollect.util.ByteArrays;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.utils.DebugLog;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * zego 流与自定义命令相关工具类
 */
public class ZegoPriribexUtil {

    /**
     * 接受连麦申请的自定义命令
     *
     * @param userId    用户ID
     * @param live_seat:非自动连麦场景有效
     * @param isAuto    连麦类型
     */
    public static Bundle getAcceptLinkApplyData(long userId, int live_seat, int isAuto) {
        // Fills the "type" and "live_seat" keys that getApplyAutoOnLinkCmd reads, with isAuto
        // stored under "type". "link_sing_seat" is never set here, so a type 0 command built from
        // this bundle gets Bundle's default of 0 for it.
        Bundle bundle = new Bundle();
        bundle.putLong("userId", userId);
        bundle.putInt("live_seat", live_seat);
        // Both flags are fixed to true, and no argument changes them.
        bundle.putBoolean("isOldUser", true);// 是否是已经点歌的用户
        bundle.putBoolean("isAgree", true);// 是否同意该用户连麦
        bundle.putInt("type", isAuto);
        return bundle;
    }

    /**
     * 用户操作连麦时发出的自定义协议
     *
     * @param cmd
     * @param b_applyOnLink
     * @return
     */
    public static String getApplyAutoOnLinkCmd(int cmd, Bundle b_applyOnLink) {
        JSONObject jo;
        String result = "";
        // Read before the try. A missing "type" key yields Bundle's default of 0, which selects
        // the automatic branch.
        int type = b_applyOnLink.getInt("type");
        try {
            jo = new JSONObject();
            jo.put("cmd", cmd);
            jo.put("type", type);

            // Type 0 carries both seat fields, and types 1, 2 and 4 carry only live_seat. Any
            // other type, such as 3, leaves result as the empty string.
            if (type == 0) {//自动连麦
                jo.put("live_seat", b_applyOnLink.getInt("live_seat"));
                jo.put("link_sing_seat", b_applyOnLink.getInt("link_sing_seat"));
                result = jo.toString();
            } else if (type == 1 || type == 2 || type == 4) {
                //手动上麦 ，直接切麦
                jo.put("live_seat", b_applyOnLink.getInt("live_seat"));
                result = jo.toString();

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 生成流名字
     *
     * @param userId   用户ID
     * @param isRoomer 是否是房主用户
     */
    public static String generateStreamID(String userId, boolean isRoomer) {
        String result;
        if (isRoomer) {
            // Owner ids get the "m_" prefix that judgeIsOwnerStream tests. For example, userId
            // "42" at 1000 ms gives "m_s_42_t_1000_v_1". parserZegoUserIdFromStreamID finds "s_"
            // at index 2 and returns "42", and getStreamVersion reads 1 from "_v_1".
            result = "m_s_" + userId + "_t_" + System.currentTimeMillis() + "_v_1";
        } else {
            // Without the prefix, "s_42_t_1000_v_1" has "s_" at index 0, which
            // parserZegoUserIdFromStreamID also accepts.
            result = "s_" + userId + "_t_" + System.currentTimeMillis() + "_v_1";
        }
        return result;
    }

    /**
     * 生成流id
     */
    @Deprecated
    public static String generateStreamUserID(int nUserId, long nChannelId) {
        // The first argument goes after "g_" and the second after "_u_", so (12, 345) gives
        // "g_12_u_345". parserUserIdFromStreamUserId reads back only the 345.
        return String.format("g_%d_u_%d", nUserId, nChannelId);
    }

    /**
     * 生成流id，isControl 时直接使用用户id
     */
    public static String generateStreamUserID(@IntRange(from = 0, to = Integer.MAX_VALUE) int roomId,
                                              @IntRange(from = 0, to = Long.MAX_VALUE) long userId,
                                              boolean isControl) {
        // In control mode the id is the bare decimal user id, so 345 gives "345", which
        // getKugouUserIdFromZegoUid parses directly when its isControl is set. Otherwise this
        // delegates to the "g_<roomId>_u_<userId>" form.
        if (isControl) {
            return "" + userId;
        }
        return generateStreamUserID(roomId, userId);
    }

    /**
     * 听ktv流id
     */
    public static String generateStreamUserIDForKtv(long kugouUserid, long nChannelId) {
        // Same layout as the int overload, but the first value is a long, so values above
        // Integer.MAX_VALUE are not cut down.
        return String.format("g_%d_u_%d", kugouUserid, nChannelId);
    }

    public static String generateStreamUserIDForKtv(long channelId, int subId, long kugouUserId) {
        // Adds the sub id as a second number, so (7, 2, 99) gives "g_7_2_u_99".
        // parserUserIdFromStreamUserId still returns 99, because it reads everything after the
        // first "_u_".
        return String.format("g_%d_%d_u_%d", channelId, subId, kugouUserId);
    }

    @Deprecated
    public static String generateStreamUserID(int kugouUserid, String nChannelId) {
        // Locale.CHINA fixes how the number is formatted, and the channel part is copied as given.
        return String.format(Locale.CHINA, "g_%d_u_%s", kugouUserid, nChannelId);
    }

    /**
     * 生成流用户名
     */
    public static String generateStreamUserName(long nChannelId) {
        // Decimal text of the channel id, so 88 gives "88".
        return nChannelId + "";
    }

    /**
     * Values outside the int range map to 0 instead of wrapping, so 3000000000L returns 0 while
     * 42L returns 42.
     */
    public static int safeLongToInt(long l) {
        if (l < Integer.MIN_VALUE || l > Integer.MAX_VALUE) {
            return 0;
        }
        return (int) l;
    }

    public static String getSeatRuleCommand(String cmdPrefix, String cmdValue) {
        // Plain "prefix-value" text, not JSON, so ("seat", "3") gives "seat-3".
        return cmdPrefix + "-" + cmdValue;
    }

    public static String getSeatRuleCommand(int cmd, String liveSeat, int linkSingSeat) {
        JSONObject jo = new JSONObject();
        try {
            jo.put("cmd", cmd);
            // live_seat is stored as a JSON string here, while the other builders store it as a
            // number.
            jo.put("live_seat", liveSeat);
            jo.put("link_sing_seat", linkSingSeat);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jo.toString();
    }

    /**
     * 当前推流列表，muteList 中包含的流 mute 为 2，否则为 1
     */
    public static String getActiveStream(Map<String, com.zaltatro.android.zego.priribex.ZegoStreamResult> streamMap,
                                         @NonNull List<String> muteList) {
        // Null or empty input, as judged by CollectionUtils.isNotEmpty, returns "" rather than
        // "[]".
        if (!CollectionUtils.isNotEmpty(streamMap)) {
            return "";
        }
        JSONArray jsonArray = new JSONArray();
        try {
            for (Map.Entry<String, com.zaltatro.android.zego.priribex.ZegoStreamResult> entry : streamMap.entrySet()) {
                JSONObject jo = new JSONObject();
                com.zaltatro.android.zego.priribex.ZegoStreamResult streamResult = entry.getValue();
                jo.put("streamId", streamResult.getStreamId());
                jo.put("userId", streamResult.getKugouUserId());
                // The mute check looks up the stream's zegoUid, not the map key, so muteList must
                // hold zegoUid values. A listed uid gives mute 2, and any other gives 1.
                jo.put("mute", muteList.contains(streamResult.getZegoUid()) ? 2 : 1);
                jsonArray.put(jo);
            }
        } catch (Exception e) {
            // If a put throws, the loop stops, and the entries already added are still returned as
            // the JSON array.
            DebugLog.logException(e);
        }
        return jsonArray.toString();
    }

    /**
     * 解析其他房间推流
     */
    public static int parseOtherRoomStreams(String content,
                                            Map<String, com.zaltatro.android.zego.priribex.ZegoStreamResult> playStreamList,
                                            boolean isControlBack) {
        int type = 0;
        try {
            // Expects an object with an int "type" and an "info" array of objects with streamId,
            // roomId, userId, mute, micUserId and micChannelId. Text that fails to parse is caught
            // as a JSONException, and the method returns 0.
            JSONObject resultJson = new JSONObject(content);
            type = resultJson.optInt("type");
            JSONArray jsonArray = resultJson.optJSONArray("info");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject otherLiver = jsonArray.optJSONObject(i);
                String streamId = otherLiver.optString("streamId");
                int roomId = otherLiver.optInt("roomId");
                long userId = otherLiver.optLong("userId");
                // The play id is built with the same isControlBack flag, so it is either the bare
                // user id or "g_<roomId>_u_<userId>".
                com.zaltatro.android.zego.priribex.ZegoStreamResult zegoStreamResult =
                        new com.zaltatro.android.zego.priribex.ZegoStreamResult(streamId,
                                ZegoPriribexUtil.generateStreamUserID(roomId, userId, isControlBack), isControlBack);
                zegoStreamResult.setKugouUserId(userId);
                String userIdStr = String.valueOf(userId);
                // mute is read only for type 2, where a value of 2 marks the stream as published.
                // For other types the published flag keeps whatever value the constructor gave it.
                if (type == 2) {
                    int mute = otherLiver.optInt("mute");
                    zegoStreamResult.setPublished(mute == 2);
                }
                zegoStreamResult.setMixStreamId(otherLiver.optString("micUserId"));
                zegoStreamResult.setRoomId(otherLiver.optString("micChannelId"));
                // Keyed by the decimal user id, so a repeated userId overwrites the earlier entry.
                // Entries added before a parse error stay in the caller's map.
                playStreamList.put(userIdStr, zegoStreamResult);

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return type;
    }

    /**
     * 解析其他房间推流，roomId 对应 streamId
     *
     * @param content
     * @return
     */
    public static Map<String, String> praseOtherRoomStreams(String content) {
        Map<String, String> list = new HashMap<>(2);
        try {
            JSONArray jsonArray = new JSONArray(content);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject otherLiver = jsonArray.optJSONObject(i);
                String streamId = otherLiver.optString("streamId");
                // getString throws when roomId is missing, which ends the loop. The map then holds
                // only the entries read before that element.
                String roomId = otherLiver.getString("roomId");
                // Keyed by roomId, so a duplicate roomId keeps the last streamId.
                list.put(roomId, streamId);
            }
            return list;
        } catch (JSONException e) {
            e.printStackTrace();
            return list;
        }
    }

    /**
     * 拼接音量字符串，格式 userId:sound;userId:sound
     */
    public static String getSoundStr(Map<Long, Integer> soundMap) {
        if (soundMap != null && soundMap.size() != 0) {
            try {
                StringBuilder builder = new StringBuilder();
                for (Map.Entry<Long, Integer> entry : soundMap.entrySet()) {
                    // Each entry becomes "userId:sound;" in the map's iteration order, so
                    // {1001=50, 1002=30} gives "1001:50;1002:30;" before the trim.
                    builder.append(entry.getKey());
                    builder.append(":");
                    builder.append(entry.getValue());
                    builder.append(";");
                }
                // Drops the trailing ';' left by the loop. The size check above ensures at least
                // one entry was written, so the builder is never empty here.
                builder.deleteCharAt(builder.length() - 1);
                return builder.toString();
            } catch (Exception e) {
                e.printStackTrace();
                return "";
            }
        }
        return "";
    }

    /**
     * 解析音量字符串
     *
     * @param soundLevels 格式 userId:sound;userId:sound
     * @return
     */
    public static List<UserSound> parserSoundLevels(String soundLevels) {
        if (TextUtils.isEmpty(soundLevels)) {
            // Empty or null input returns null rather than an empty list, so callers must check
            // for null.
            return null;
        }
        try {
            String[] soundPairs = soundLevels.split(";");
            List<UserSound> result = new ArrayList<>();
            String[] pair;
            for (int i = 0; i < soundPairs.length; i++) {
                // Empty segments from ";;" or from a trailing ';' are skipped, and pieces without
                // exactly one ':' are ignored.
                if (TextUtils.isEmpty(soundPairs[i])) continue;
                pair = soundPairs[i].split(":");
                if (pair.length == 2) {
                    // A non-numeric part throws, and the catch below discards the whole list and
                    // returns null. For example, "1001:50;1002:x" gives null, not a list with one
                    // entry.
                    long kgUserId = Long.parseLong(pair[0]);
                    int sound = Integer.parseInt(pair[1]);
                    result.add(new UserSound(kgUserId, sound));
                }
            }
            return result;
        } catch (Exception e) {
            DebugLog.logException("torahlog", e);
        }
        return null;
    }

    /**
     * 由zegoUid获取kgUserId
     *
     * @param zegoUid
     * @return
     */
    public static long getKugouUserIdFromZegoUid(String zegoUid, boolean isControl) {
        long kugouUserId = 0;
        // In control mode the uid is the bare user id. If it fails to parse, the code falls
        // through to the stream-user-id parsing below.
        if (isControl) {
            try {
                return Long.parseLong(zegoUid);
            } catch (Exception e) {
                DebugLog.logException("torahlog", e);
            }
        }
        // Takes the digits after "_u_", so "g_12_u_345" gives 345. If that yields 0, the whole
        // string is parsed as a number, as with "345", and 0 is returned when both fail.
        kugouUserId = parserUserIdFromStreamUserId(zegoUid);
        if (0 == kugouUserId) {
            try {
                kugouUserId = Long.parseLong(zegoUid);
            } catch (Exception e) {
                DebugLog.logException("torahlog", e);
            }
        }
        return kugouUserId;
    }


    /**
     * 是否是房主推流
     *
     * @param streamId
     * @return
     */
    @Deprecated
    public static boolean judgeIsOwnerStream(String streamId) {
        if (TextUtils.isEmpty(streamId)) {
            return false;
        }
        // Matches the "m_" prefix that generateStreamID gives owner streams.
        return streamId.startsWith("m_");
    }

    /**
     * 解析流id中的酷狗id
     *
     * @param streamId
     */
    @Deprecated
    public static long parserKugouUserIdFromStreamID(String streamId) {
        if (TextUtils.isEmpty(streamId)) {
            return 0;
        }
        // Reads the digits between "_u_" and "_t_", so "g_1_u_99_t_5" gives 99. "_u_" must not be
        // at index 0 and must come before "_t_", so ids from generateStreamID, which contain no
        // "_u_", give 0.
        int startIndex = streamId.indexOf("_u_");
        int endIndex = streamId.indexOf("_t_");
        if (endIndex > startIndex && startIndex > 0) {
            String userIdStr = streamId.substring(startIndex + 3, endIndex);
            try {
                return Long.valueOf(userIdStr);
            } catch (Exception e) {
                DebugLog.logException("priribex zego", e);
            }
        }
        return 0;
    }

    @Deprecated
    public static long parserUserIdFromStreamUserId(String streamId) {
        if (TextUtils.isEmpty(streamId)) {
            return 0;
        }
        // Everything after the first "_u_" must be a number. "g_7_2_u_99" gives 99, while
        // "g_1_u_99_t_5" fails to parse and gives 0.
        int startIndex = streamId.indexOf("_u_");
        if (startIndex > 0) {
            String userIdStr = streamId.substring(startIndex + 3);
            try {
                return Long.valueOf(userIdStr);
            } catch (Exception e) {
                DebugLog.logException("priribex zego", e);
            }
        }
        return 0;
    }

    /**
     * 解析流id中的zego用户id
     *
     * @param streamId
     */
    public static String parserZegoUserIdFromStreamID(String streamId) {
        if (TextUtils.isEmpty(streamId)) {
            return "";
        }
        // indexOf finds the first "s_", so "m_s_42_t_1000_v_1" yields "42" just as
        // "s_42_t_1000_v_1" does. If no "_t_" follows, the result is "".
        int startIndex = streamId.indexOf("s_");
        int endIndex = streamId.indexOf("_t_");
        if (endIndex > startIndex && startIndex >= 0) {
            return streamId.substring(startIndex + 2, endIndex);
        }
        return "";
    }


    /**
     * 只带cmd的自定义协议
     *
     * @param cmd
     * @return
     */
    public static String generateCmd(int cmd) {
        // Produces only the cmd field, so 5 gives {"cmd":5}.
        JSONObject jo = new JSONObject();
        try {
            jo.put("cmd", cmd);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jo.toString();
    }


    /**
     * 用户登陆成功返回时，返回给用户现有连麦用户列表
     *
     * @param cmd
     * @param bundle
     * @return
     */
    public static String getNotifyLinkUserCmd(int cmd, Bundle bundle) {
        String result = "";
        JSONObject jo;
        try {
            jo = new JSONObject();
            jo.put("cmd", cmd);
            JSONObject jo2 = new JSONObject();

            long applyUser = bundle.getLong("applyUser");
            int applyType = bundle.getInt("applyType");
            // applyType 1 or 2 maps to type 1 and passes applyType on as isApply. applyType 3 maps
            // to type 2 with the user under "userId". Any other value sends only cmd with an empty
            // info object.
            if (applyType == 1 || applyType == 2) {// 1为出现新发起人
                jo.put("type", 1); // 1为出现新发起人(包括用户登陆时的连麦用户列表）
                jo2.put("applyUser", applyUser);
                jo2.put("isApply", applyType);
            } else if (applyType == 3) {//2为消失
                jo.put("type", 2);
                jo2.put("userId", applyUser);
            }
            jo.put("info", jo2);

            result = jo.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 同意连麦请求的自定义协议
     *
     * @param cmd
     * @param type
     * @param liveSeat
     * @param linkSingSeat
     * @param isAgree
     * @param errorMsg
     * @return
     */
    public static String getLinkAgreeCmd(int cmd, int type, int liveSeat, int linkSingSeat,
                                         boolean isAgree, String errorMsg) {
        JSONObject jo = new JSONObject();
        try {
            jo.put("cmd", cmd);
            // A negative type leaves out the "type" field.
            if (type >= 0) {
                jo.put("type", type);
            }
            // An agreement carries the seat fields, and a refusal carries only errorMsg.
            // JSONObject.put removes a key whose value is null, so a null errorMsg leaves no
            // errorMsg field.
            if (isAgree) {
                jo.put("live_seat", liveSeat);
                jo.put("link_sing_seat", linkSingSeat);
            } else {
                jo.put("errorMsg", errorMsg);
            }
            jo.put("agree", isAgree ? 1 : 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jo.toString();
    }

    /**
     * 同意连麦请求的自定义协议
     *
     * @param cmd
     * @param type
     * @param liveSeat
     * @param isAgree
     * @param errorMsg
     * @return
     */
    public static JSONObject getLinkAgreeCmd(@IntRange(from = 0, to = Integer.MAX_VALUE) int cmd,
                                             @IntRange(from = 0, to = Integer.MAX_VALUE) int type,
                                             @IntRange(from = -1, to = Integer.MAX_VALUE) int liveSeat,
                                             boolean isAgree, String errorMsg) {
        // Returns the JSONObject itself instead of its text, unlike the six-argument overload, and
        // never sets link_sing_seat.
        JSONObject jo = new JSONObject();
        try {
            jo.put("cmd", cmd);
            if (type >= 0) {
                jo.put("type", type);
            }
            if (isAgree) {
                jo.put("live_seat", liveSeat);
            } else {
                jo.put("errorMsg", errorMsg);
            }
            jo.put("agree", isAgree ? 1 : 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jo;
    }

    /**
     * 管理连麦用户的自定义协议
     *
     * @param cmd
     * @param bundle
     * @return
     */
    public static String getManageLinkCmd(int cmd, Bundle bundle) {
        JSONObject jo;
        String result = "";
        // Event 1 adds the target user as "userId", and events 2 and 3 add the count "num". Any
        // other event sends only cmd, event, eventVal and operatorId.
        int event = bundle.getInt("event");
        try {
            jo = new JSONObject();
            jo.put("cmd", cmd);
            jo.put("event", event);
            jo.put("eventVal", bundle.getInt("eventVal"));
            jo.put("operatorId", bundle.getLong("operatorId"));
            if (event == 1) {
                jo.put("userId", bundle.getLong("targetUser"));
            } else if (event == 2 || event == 3) {
                jo.put("num", bundle.getInt("num"));// 连麦人数
            }
            result = jo.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 反馈请求结果（错误信息）
     *
     * @param cmd
     * @param bundle
     * @return
     */
    public static String getResponseErrorCmd(int cmd, Bundle bundle) {
        JSONObject jo;
        String result = "";
        try {
            jo = new JSONObject();
            jo.put("cmd", cmd);
            jo.put("event", bundle.getInt("event"));
            jo.put("eventVal", bundle.getInt("eventVal"));
            // A missing errorMsg key gives null, which put treats as removing the field, so the
            // command then has no errorMsg.
            jo.put("errorMsg", bundle.getString("errorMsg"));
            result = jo.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static String getNotifyPlayMusicWhenLiveCmd(int cmd, Bundle bundle) {
        JSONObject jo;
        String result = "";
        try {
            jo = new JSONObject();
            jo.put("cmd", cmd);
            // Missing keys fall back to Bundle's default of 0 for both playOrPause and operatorId.
            jo.put("playOrPause", bundle.getInt("playOrPause"));
            jo.put("operatorId", bundle.getLong("operatorId"));
            result = jo.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 更新直播音量的自定义命令
     *
     * @param cmd
     * @param bundle
     * @return
     */
    public static String getUpdateLiveVolumeCmd(int cmd, Bundle bundle) {
        JSONObject jo;
        String result = "";
        try {
            jo = new JSONObject();
            jo.put("cmd", cmd);
            jo.put("volume", bundle.getInt("volume"));
            jo.put("operatorId", bundle.getLong("operatorId"));
            // The timestamp comes from SystemUtils.getServerTime() when the command is built, not
            // from the bundle.
            jo.put("timestamp", SystemUtils.getServerTime());
            result = jo.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static String getMixStreamId(List<String> streamIdList) {
        if (streamIdList != null && streamIdList.size() > 0) {
            for (String streamId : streamIdList) {
                if (TextUtils.isEmpty(streamId)) {
                    continue;
                }
                // Returns group 1 from the first non-empty id that has word characters between
                // "live/" and a following "?". For example, "a/live/abc_1?k=v" gives "abc_1", and
                // if no entry matches the result is "".
                Matcher matcher = mixStreamIdPattern.matcher(streamId);
                if (matcher.find()) {
                    return matcher.group(1);
                }
            }
        }
        return "";
    }

    /**
     * Group 1 captures only letters, digits and underscores, so a segment containing '-' or '.'
     * does not match.
     */
    private static Pattern mixStreamIdPattern = java.util.regex.Pattern.compile("live/(\\w+)\\?");

    private static Pattern streamVersionPattern = java.util.regex.Pattern.compile("_v_(\\d+)");

    public static int getStreamVersion(String streamString) {
        // "_v_" must appear after index 0. The regex then takes the digits after the first "_v_",
        // so "s_42_t_1000_v_3" gives 3, and any failure gives 0.
        int vIndex = streamString.indexOf("_v_");
        if (vIndex > 0 && vIndex < streamString.length()) {
            Matcher matcher = streamVersionPattern.matcher(streamString);
            if (matcher.find()) {
                String verionStr = matcher.group(1);
                try {
                    return Integer.parseInt(verionStr);
                } catch (Exception e) {
                    DebugLog.logException("torahlog", e);
                }
            }
        }
        return 0;
    }

    public static byte[] packageMediaSideInfoByte(@IntRange(from = 1, to = Integer.MAX_VALUE) int kugouType, byte[] srcBytes) {
        // The layout is the length field, the marker byte 0x1f, kugouType as one byte, then the
        // payload. The length value counts the marker, the type and the payload, so a 10-byte
        // payload gets length 12 in a 16-byte array, which leaves four bytes for the length field.
        int nlength = srcBytes.length;
        byte[] lenByteArray = ByteArrays.intToBytes(nlength + 2);
        byte[] result = new byte[nlength + 6];
        System.arraycopy(lenByteArray, 0, result, 0, lenByteArray.length);
        result[lenByteArray.length] = 0x1f;
        // The cast keeps only the low eight bits, so a kugouType of 257 is written as 1.
        result[lenByteArray.length + 1] = (byte) kugouType;
        System.arraycopy(srcBytes, 0, result, lenByteArray.length + 2, srcBytes.length);
        return result;
    }

    public static ByteBuffer transToByteBuffer(byte[] srcBytes) {
        // ByteBuffer.wrap shares the array, so later writes to srcBytes show through the buffer.
        return ByteBuffer.wrap(srcBytes);
    }

    /**
     * 把字节数组封装成SEI帧
     */
    public static ByteBuffer packageMediaSideInfo(int kugouType, byte[] srcBytes) {

        byte[] lenByteArray = ByteArrays.intToBytes(srcBytes.length + 2);
        // Same layout as packageMediaSideInfoByte, written into a direct buffer sized payload + 7.
        // Each put moves the position forward, so the buffer is returned with its position just
        // after the payload, not at zero.
        ByteBuffer buffer = ByteBuffer.allocateDirect(srcBytes.length + 7);
        buffer.put(lenByteArray);
        buffer.put((byte) 0x1f);
        buffer.put((byte) kugouType);
        buffer.put(srcBytes);
        // When report logging is on, the payload is decoded as text with the default charset, and
        // types 2 and 5 are not logged.
        if (DebugLog.getReportLogEnabled() && kugouType != 2 && kugouType != 5) {
            DebugLog.logVerbose("zegolyric", "packageMediaSideInfo---type:" + kugouType + " content:"
                    + (new String(srcBytes)));
        }
        return buffer;

    }

    /**
     * 解析SEI帧内容为酷狗格式
     */
    public static byte[] parseMediaSideInfo(ByteBuffer buffer, int length) {
        // length is the whole packet size. A null buffer, a length under 5 or fewer than length
        // bytes remaining gives null without moving the buffer.
        if (buffer == null || length < 5 || buffer.remaining() < length) {
            return null;
        }
        // Reads the 4-byte length and one header byte, then length - 5 bytes, whose first byte is
        // the type and the rest the payload. For example, length 17 returns 12 bytes and moves the
        // position forward by 17.
        byte[] result = new byte[length - 5];
        int nlength = buffer.getInt();
        byte NALUType = buffer.get();
        buffer.get(result);
        if (DebugLog.getReportLogEnabled() && result.length > 0) {
            // Skips the type byte, so only the payload is decoded for the log.
            byte[] contentBytes = new byte[length - 6];
            System.arraycopy(result, 1, contentBytes, 0, contentBytes.length);
            String value = new String(contentBytes);
            DebugLog.logDebugPair("parseMediaSideInfo",
                    "len:" + nlength + " NALU type:" + (NALUType & 0xff) + " priribex type:" + (result[0] & 0xff)
                            + " data:" + value);
        }
        return result;
    }

    /**
     * 解析数据包
     */
    public static byte[] parseMediaSideInfoPackage(byte[] srcBytes) {
        // Fewer than four bytes gives a length of 0. The length must be positive and fit in the
        // bytes after the 4-byte field; otherwise the packet is logged when logging is on, and
        // null is returned.
        int contentLength = srcBytes.length >= 4 ? ByteArrays.readInt(srcBytes, 0) : 0;
        if (contentLength <= 0 || contentLength > srcBytes.length - 4) {
            //数据包有问题
            if (DebugLog.getReportLogEnabled()) {
                DebugLog.logWarning("mediasideinfo", "parseMediaSideInfoPackage --- 数据包有问题:"
                        + Arrays.toString(srcBytes));
            }
            return null;
        }

        byte readByte = srcBytes[4];//第五个字节
        // Skips the marker at index 4 and returns contentLength - 1 bytes from index 5, which is
        // the type byte plus the payload. For the 16-byte packet with length 12 built above, that
        // is 11 bytes.
        byte[] result = new byte[contentLength - 1];
        System.arraycopy(srcBytes, 5, result, 0, result.length);
        return result;
    }
}
