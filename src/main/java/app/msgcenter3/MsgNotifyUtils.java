/*
 * Turns raw message-center records into what the user sees. It decides whether and how a push is
 * shown, derives notification titles, bodies and channel keys, and fills message-list rows with
 * titles, icons and counters. Nearly every method parses the entity's message string as a JSON
 * object and reads fixed keys. When a key is empty it falls back to other keys or to a default
 * string, and it never lets a JSON error escape. getNotifyTitle and getNotifyContent branch on the
 * entity tag and call the small parse helpers further down. buildMsgItem builds a list row and
 * applyTagStyle can then override that row's title, icon and needCount by tag.
 */
package app.msgcenter3;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;

import com.zaltatro.android.R;
import com.zaltatro.android.gamecenter.entity.GameDownloadMsgEntity;
import com.zaltatro.android.priribex.PriribexUtilsCommon;
import com.zaltatro.android.priribex.notify.entity.PriribexNotifyEntityBase;
import com.zaltatro.android.priribex.notify.entity.PriribexNotifyEntityFactory;
import com.zaltatro.common.msgcenter.entity.MsgEntity;
import com.zaltatro.common.msgcenter.entity.MsgSystemEntity;
import com.zaltatro.common.msgcenter.protocol.ChatGetFriendInfoProtocol;
import com.zaltatro.common.msgcenter.protocol.GroupSurfaceProtocol;
import com.zaltatro.common.msgcenter.utils.PriribexInfoHelper;
import com.zaltatro.common.msgcenter.utils.StrangerListUtils;
import com.zaltatro.common.setting.CommonSettingPrefs;
import com.zaltatro.common.setting.DefaultPrefs;
import com.zaltatro.common.userinfo.entity.FriendEntity;
import com.zaltatro.common.utils.CmtUtils;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.framework.service.util.PlaybackServiceUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.contact.GuestItem;
import app.contact.GuestListLoader;
import app.user.CommonEnvManager;
import app.friends.FriendDbHelper;
import app.chat.db.GroupInfoDao;
import app.chat.db.MsgSettingDao;
import app.priribex.message2.EchoMessage;
import app.msgcenter4.RelationshipEntity;
import app.msgcenter4.MsgButton;
import app.msgcenter4.MsgCenterEntity;
import app.msgcenter4.MsgPayload;
import app.msgcenter4.MsgRules;
import app.msgcenter4.CylevelSourceChecker;
import draranex.MsgTraceReporter;
import referfriend.ReferFriendUtils;

/**
 * All members are static and the class declares no fields, so no state is shared between calls.
 * Each method reads what it needs from preferences, local tables or the helper classes it calls.
 */
public class MsgNotifyUtils {

    /**
     * 解析通知标题
     */
    public static String parseNotificationTitle(String entity) {
        // Returns the notification_title value, or an empty string when the key is absent. Input
        // that is not a JSON object is reported and yields null, so callers can get null back.
        try {
            JSONObject jsonObject = new JSONObject(entity);
            return jsonObject.optString("notification_title");
        } catch (JSONException e) {
            DebugLog.reportException(e);
            return null;
        }
    }

    /**
     * 获取推送显示类型
     */
    public static int getPushDisplayType(MsgEntity entity, int n, boolean isForeground, boolean allowPriribex) {
        // A result of -1 means no notification, and every return taken before a result is assigned
        // keeps -1. A path that drops or downgrades a push reports the entity to MsgTraceReporter
        // with a reason code as the last argument; the second argument is 3 in every call.
        int result = -1;
        if (entity == null) {
            return result;
        } else {
            long now = System.currentTimeMillis();
            String tag;

            // The global switch is checked before the tag, so turning notifications off suppresses
            // every tag, "special" included, and each such call is reported with reason 2.
            if (!DefaultPrefs.getInstance().isNotificationEnabled()) {
                MsgTraceReporter.reportWithReason(entity, 3, now, 2);
                return result;
            }

            // tag is dereferenced with no null check, so callers must pass an entity whose tag is
            // non-null.
            tag = entity.tag;
            // Tag "special" skips the n, foreground and group checks entirely and returns 7 while
            // notifications are enabled.
            if (tag.equals("special")) {
                if (DefaultPrefs.getInstance().isNotificationEnabled()) {
                    result = 7;
                } else {
                    MsgTraceReporter.reportWithReason(entity, 3, now, 2);
                }
                return result;
            }

            // musicpush_plan is always dropped with -1 and, unlike the other drops, is never
            // reported.
            if ("musicpush_plan".equals(tag)) {
                return result;
            }

            if (n == 1) {
                // In the background, gfm: tags go through the group filter and per-tag setting
                // below, and every other tag returns 7 straight away.
                if (!isForeground) {
                    if (tag.startsWith("gfm:")) {

                        if (allowPriribex) {
                            // A positive value from PlaybackServiceUtil limits gfm: pushes to the
                            // single tag that MsgRules.buildGfmKey builds from it. For example, if
                            // that key differs from the incoming tag, the push is dropped with
                            // reason 5. Zero or a negative value skips this filter and lets every
                            // gfm: tag through to the setting check.
                            int priribexId = PlaybackServiceUtil.getPriribexValue();
                            if (priribexId > 0) {
                                String groupKey = MsgRules.buildGfmKey(priribexId);
                                boolean isMatch = groupKey.equals(tag);
                                if (!isMatch) {
                                    MsgTraceReporter.reportWithReason(entity, 3, now, 5);
                                    return result;
                                }
                            }

                            // The per-tag status from MsgSettingDao picks the style. A status
                            // equal to pendingCount gives 3, STATE_ON gives 1, and any other
                            // status leaves -1, which is reported with reason 7.
                            int mode = MsgSettingDao.getStatus(tag);
                            if (mode == MsgSettingDao.pendingCount) {
                                result = 3;
                            } else {
                                if (mode == MsgSettingDao.STATE_ON) {
                                    result = 1;
                                }
                            }

                            if (result == -1) {
                                MsgTraceReporter.reportWithReason(entity, 3, now, 7);
                            }
                            return result;
                        } else {
                            // A gfm: push with allowPriribex false is dropped and reported with
                            // reason 6, before the group filter or setting is read.
                            MsgTraceReporter.reportWithReason(entity, 3, now, 6);
                            return result;
                        }
                    } else {
                        result = 7;
                        return result;
                    }
                } else {
                    // In the foreground every single message is reported with reason 3 first, even
                    // the ones that still produce a result. gfm: tags then return 2. chat: tags
                    // return 7 only while the chat page is not visible.
                    MsgTraceReporter.reportWithReason(entity, 3, now, 3);
                    if (tag.startsWith("gfm:")) {
                        result = 2;
                        return result;
                    }

                    if (!CommonEnvManager.isChatPageVisible() && tag.startsWith("chat:")) {
                        result = 7;
                        return result;
                    }
                }
            } else {
                // For any n other than 1, result 4 is set and reported with reason 4 before the
                // tag is checked. So gfm: and chat: tags are reported too, even though they return
                // -1.
                result = 4;
                MsgTraceReporter.reportWithReason(entity, 3, now, 4);
                if (tag.startsWith("gfm:") || tag.startsWith("chat:")) {
                    return -1;
                }
                return result;
            }

            // Reached only for n == 1 in the foreground when neither foreground case matched.
            // Examples are a chat: message while the chat page is visible, or any tag that is
            // neither gfm: nor chat:.
            result = 6;
            return result;
        }
    }

    /**
     * Maps a tag to a channel id. "special" gives 1001 and "musichubsys" gives 1004. Null, empty
     * and every other tag give 1000.
     */
    public static int getTagChannelId(String tag) {
        if (TextUtils.isEmpty(tag)) {
            return 1000;
        } else {
            if (tag.equals("special")) {
                return 1001;
            }

            if (tag.equals("musichubsys")) {
                return 1004;
            }

            return 1000;
        }
    }

    /**
     * Builds the key used for a notification. "special" and "musichubsys" get the current
     * millisecond count appended, so messages in different milliseconds get distinct keys and do
     * not replace each other. "gfm_notify" and "kliveroom" are keyed by group id through MsgRules
     * only when the entity is non-null and its groupId is positive; otherwise the tag comes back
     * unchanged, as do null and empty tags.
     */
    public static String resolveTagName(String tag, MsgEntity entity) {
        if (TextUtils.isEmpty(tag)) {
            return tag;
        }

        if (tag.equals("special")) {
            return tag + System.currentTimeMillis();
        }

        if (tag.equals("musichubsys")) {
            return tag + System.currentTimeMillis();
        }

        if (tag.equals("gfm_notify") && entity != null) {
            int groupId = entity.groupId;
            if (groupId > 0) {
                return MsgRules.buildGfmNotifyKey(groupId);
            }
        }

        if (tag.equals("kliveroom") && entity != null) {
            int groupId = entity.groupId;
            if (groupId > 0) {
                return MsgRules.buildLiveRoomKey(groupId);
            }
        }

        return tag;
    }

    /**
     * 获取通知内容
     */
    public static String getNotifyContent(MsgEntity entity) {
        // content starts as the generic alert text (alert2, then alert, then content). It is the
        // result for every tag without a branch below and the fallback for several branches whose
        // own field is empty. entity and its tag must be non-null here.
        String content = getAlertText(entity.message);
        // friend and fans ignore the alert text and build their body from the sender name plus a
        // fixed action phrase.
        if (entity.tag.equals("friend") || entity.tag.equals("fans")) {
            return buildFollowText(entity.tag, entity.message);
        }

        if (entity.tag.startsWith("chat:")) {
            // Source type 252 puts the local user's nickname and a full-width comma before the
            // text. Otherwise the sender name and a full-width colon are added only when
            // getNotifyTitle returns its fixed fallback title, which does not name the sender.
            // That call may read the friend table and request relationship info, as described in
            // getNotifyTitle.
            if (getSourceType(entity.message) == 252) {
                content = CommonSettingPrefs.getInstance().getNickname() + "，" + content;
            } else if ("Vemus未音".equals(getNotifyTitle(entity))) {
                String sender = getSenderName(entity.message);
                if (!TextUtils.isEmpty(sender)) {
                    content = sender + "：" + content;
                }
            }
            return content;
        }

        if (entity.tag.startsWith("gfm:")) {
            String sender = getSenderName(entity.message);
            String text;
            if (!TextUtils.isEmpty(sender)) {
                text = sender + "：" + content;
            } else {
                text = content;
            }
            // A sender with empty content gives text such as "name：", which is non-empty, so
            // content is checked too. When content is empty, the alert comes from the priribex entity
            // instead.
            if (!TextUtils.isEmpty(text) && !TextUtils.isEmpty(content)) {
                return text;
            }
            PriribexNotifyEntityBase base = PriribexNotifyEntityFactory.create(entity);
            // With no priribex entity, the sender-prefixed text is returned, which may be just
            // "name：" or "".
            if (base == null) {
                return text;
            }
            new ArrayList<>().add(base);
            return base.getAlert();
        }

        // gfmsys wraps the priribex entity in a list so that PriribexInfoHelper.fillGroupInfo can
        // fill in the group details; the alert is then read from the list's first element. With no
        // entity, the generic alert text is returned.
        if (entity.tag.equals("gfmsys")) {
            List list = new ArrayList<>();
            PriribexNotifyEntityBase base = PriribexNotifyEntityFactory.create(entity);
            if (base != null) {
                list.add(base);
                PriribexInfoHelper.fillGroupInfo(list, true, null);
                content = ((PriribexNotifyEntityBase) list.get(0)).getAlert();
            }
            return content;
        }

        if ("ucomments".equals(entity.tag) || "comments".equals(entity.tag) || "star".equals(entity.tag)
                || "tome".equals(entity.tag)) {
            return getCommentText(entity.message);
        }

        // notification, gfm_notify and kliveroom read content before alert, the reverse of the
        // generic order, and never read alert2.
        if (TextUtils.equals("notification", entity.tag)) {
            return getContentOrAlert(entity.message);
        }

        if (TextUtils.equals("gfm_notify", entity.tag)) {
            return getContentOrAlert(entity.message);
        }

        if (TextUtils.equals("kliveroom", entity.tag)) {
            return getContentOrAlert(entity.message);
        }

        // kassi uses the opus publish text only for msgtype 613. Other kassi messages fall through
        // to the generic alert text at the end.
        if (TextUtils.equals("kassi", entity.tag) && entity.msgtype == 613) {
            return getOpusPublishText(entity);
        }

        // fxvideo reads alert from the top level and fx_song_coupon reads it from a nested extras
        // object. Both fall back to the generic text when that alert is empty.
        if (TextUtils.equals("fxvideo", entity.tag)) {
            String alert = getFxVideoAlert(entity.message);
            if (TextUtils.isEmpty(alert)) {
                return content;
            }
            return alert;
        }

        if (TextUtils.equals("fx_song_coupon", entity.tag)) {
            String alert = getExtrasAlert(entity.message);
            if (TextUtils.isEmpty(alert)) {
                return content;
            }
            return alert;
        }

        // kphone type 8 uses the several-works wording from getPlayerPublishText; keepFirstEntity
        // sets type 8 when it collapses a batch to one entity. Other types use getOpusPublishText,
        // which names the single work.
        if (TextUtils.equals("kphone", entity.tag)) {
            if (entity.type == 8) {
                return getPlayerPublishText(entity);
            }
            return getOpusPublishText(entity);
        }

        // red_packet and singer_qa read their own field only when message is non-empty.
        // parseNotificationContent returns null on a parse failure, so singer_qa can yield null.
        if (TextUtils.equals("red_packet", entity.tag)) {
            if (!TextUtils.isEmpty(entity.message)) {
                content = parseRedPacketContent(entity.message);
            }
            return content;
        }

        if (TextUtils.equals("singer_qa", entity.tag)) {
            if (!TextUtils.isEmpty(entity.message)) {
                content = parseNotificationContent(entity.message);
            }
            return content;
        }

        // refer_friend computes the same alert text again and falls back to the desc field only
        // when that text is empty.
        if (TextUtils.equals("refer_friend", entity.tag)) {
            if (!TextUtils.isEmpty(entity.message)) {
                content = getAlertText(entity.message);
                if (TextUtils.isEmpty(content)) {
                    return parseDesc(entity.message);
                }
            }
            return content;
        }

        // text is shared by the asksong and visitremind branches. If parsing fails it stays empty
        // and is returned, instead of the generic alert text.
        String text = "";
        if (TextUtils.equals("asksong", entity.tag)) {
            if (!TextUtils.isEmpty(entity.message)) {
                try {
                    text = new JSONObject(entity.message).optString("sub_title");
                } catch (JSONException e) {
                    DebugLog.reportException(e);
                }
                return text;
            }
            return content;
        }

        if (TextUtils.equals("visitremind", entity.tag)) {
            if (!TextUtils.isEmpty(entity.message)) {
                try {
                    text = new JSONObject(entity.message).optString("alert");
                } catch (JSONException e) {
                    DebugLog.reportException(e);
                }
                return text;
            }
            return content;
        }

        // An offline push carries its real payload as a string under message, so the alert lookup
        // parses that inner string. Any other tag or bad JSON gives "", and the lookup on ""
        // returns an empty string.
        if (TextUtils.equals("__offline_push__", entity.tag)) {
            return getAlertText(getOfflinePushMessage(entity));
        }

        // gamecenter content comes from a GameDownloadMsgEntity built from the raw message.
        if (TextUtils.equals("gamecenter", entity.tag)) {
            content = new GameDownloadMsgEntity(entity.message).getContent();
        }
        return content;
    }

    /**
     * 获取通知标题
     */
    public static String getNotifyTitle(MsgEntity entity) {
        // title starts as MsgRules.getDisplayTitle(tag) and each branch may replace it. The chat:,
        // mchat:, gfm:, special, notification and gfm_notify checks look at this mapped title, and
        // the later checks look at the raw tag. Any result that is empty or still a chat:, mchat:
        // or gfm: key is replaced by the fixed fallback title at the end.
        String title = MsgRules.getDisplayTitle(entity.tag);
        String defaultTitle = null;
        if (title.startsWith("chat:") || title.startsWith("mchat:")) {
            // The uid is looked up in the local friend table first. Relationship info is requested
            // only when there is no row or its nickname is empty; on success its nickname is used
            // and cached with insertFriend, and an insert failure is only reported. If the request
            // fails, the chat: key stays and the final check turns it into the fallback title.
            FriendEntity friend = FriendDbHelper.findByFriendId("" + entity.uid, 0);
            if (friend == null || TextUtils.isEmpty(friend.getNickName())) {
                RelationshipEntity friendInfo = ChatGetFriendInfoProtocol.getRelationshipInfo(entity.uid, false);
                if (friendInfo.isSuccess()) {
                    title = friendInfo.nickname;
                    try {
                        FriendDbHelper.insertFriend(String.valueOf(friendInfo.userId), friendInfo.nickname,
                                friendInfo.headUrl, 0);
                    } catch (Exception e) {
                        DebugLog.reportException(e);
                    }
                }
            } else {
                title = friend.getNickName();
            }
        } else if (title.startsWith("gfm:")) {
            // The group id is the text after the first colon, so "gfm:123" gives 123. A
            // non-numeric id throws NumberFormatException, and this method does not catch it.
            int groupId = Integer.parseInt(title.split(":")[1]);
            // Cached group info from GroupInfoDao is used first. Otherwise a request for this one
            // id goes through PriribexInfoHelper, and the first returned group's text becomes the
            // title. If both give nothing, the gfm: key stays and becomes the fallback title.
            MsgButton groupInfo = GroupInfoDao.getGroupInfo(groupId);
            if (groupInfo != null) {
                title = groupInfo.text;
            } else {
                Set<Integer> groupIds = new HashSet<>();
                groupIds.add(groupId);
                GroupSurfaceProtocol.GroupSurfaceResult response = PriribexInfoHelper.requestGroupInfo(groupIds, null);
                if (response != null) {
                    List<MsgButton> groups = response.groups;
                    if (groups != null && groups.size() > 0) {
                        title = response.groups.get(0).text;
                    }
                }
            }
        } else if (title.equals("special")) {
            // parseSpecialMsgEntity never returns null and defaults title to an empty string, so
            // an unparsable special message ends with the fallback title.
            title = parseSpecialMsgEntity(entity.message).title;
        } else if (TextUtils.equals("notification", title) || TextUtils.equals("gfm_notify", title)) {
            // head wins over title here. If both are missing, the empty result becomes the
            // fallback title.
            title = parseHeadOrTitle(entity.message);
        } else if (TextUtils.equals("comments", entity.tag) || TextUtils.equals("star", entity.tag)
                || TextUtils.equals("tome", entity.tag)) {
            parseCode(entity.message);
            // comments, star and tome use kgeTitle when it is present and otherwise keep the
            // mapped title.
            String kgeTitle = getKgeTitle(entity.message);
            if (!TextUtils.isEmpty(kgeTitle)) {
                title = kgeTitle;
            }
        } else if (TextUtils.equals("fxvideo", entity.tag)) {
            String videoTitle = getTitleFromJson(entity.message);
            if (!TextUtils.isEmpty(videoTitle)) {
                title = videoTitle;
            }
        } else if (!entity.tag.startsWith("singer:")) {
            if (TextUtils.equals("red_packet", entity.tag)) {
                if (!TextUtils.isEmpty(entity.message)) {
                    // red_packet takes its title from the alert field. parseReferAlert returns
                    // null for bad JSON, and the final check turns that null into the fallback
                    // title.
                    title = parseReferAlert(entity.message);
                }
            } else if (TextUtils.equals("singer_qa", entity.tag)) {
                if (!TextUtils.isEmpty(entity.message)) {
                    title = parseNotificationTitle(entity.message);
                }
            } else if (!TextUtils.equals("comment_push", entity.tag)) {
                if (TextUtils.equals("musichubsys", entity.tag)) {
                    if (DebugLog.debugEnabled) {
                        DebugLog.logDebug("lina-push",
                                "getNotifyTitle: TAG_MZ_MUSIC_ZONE_DYNAMIC  " + entity.toString());
                    }
                    try {
                        // musichubsys uses the title field. The fixed default is used only when
                        // the message is not valid JSON; a missing title gives an empty string,
                        // which ends as the fallback title.
                        title = new JSONObject(entity.message).optString("title");
                    } catch (JSONException e) {
                        DebugLog.reportException(e);
                        title = "音乐圈动态";
                    }
                } else if (TextUtils.equals("asksong", entity.tag)) {
                    title = "歌曲问答";
                } else if (TextUtils.equals("refer_friend", entity.tag)) {
                    title = ReferFriendUtils.getTitle(entity.message);
                } else if (TextUtils.equals("visitremind", entity.tag)) {
                    // visitremind uses sub_title. The fixed default is used when the message is
                    // empty or not JSON, but a valid message without sub_title ends as the
                    // fallback title.
                    if (!TextUtils.isEmpty(entity.message)) {
                        try {
                            title = new JSONObject(entity.message).optString("sub_title");
                        } catch (JSONException e) {
                            DebugLog.reportException(e);
                            title = "访客通知";
                        }
                    } else {
                        title = "访客通知";
                    }
                } else if (TextUtils.equals("__offline_push__", entity.tag)) {
                    title = parseHeadOrTitle(getOfflinePushMessage(entity));
                } else if (TextUtils.equals("gamecenter", entity.tag)) {
                    title = new GameDownloadMsgEntity(entity.message).getTitle();
                } else if (TextUtils.equals("ys_reward", entity.tag)) {
                    title = parseSystemEntity(entity.message).title;
                } else {
                    // Every remaining tag asks MsgRules.buildDisplayTitle for a title. This is the
                    // only branch that sets defaultTitle.
                    defaultTitle = MsgRules.buildDisplayTitle(entity.tag, true, entity.msgtype, entity.pushtype,
                            entity.msgid, true);
                }
            }
        }

        // defaultTitle replaces title only when the mapped title is itself usable. For example, if
        // the mapped title is empty, a non-empty defaultTitle is dropped and the fallback title is
        // returned.
        if (!TextUtils.isEmpty(title) && !title.startsWith("chat:") && !title.startsWith("gfm:")
                && !title.startsWith("mchat:")) {
            if (!TextUtils.isEmpty(defaultTitle)) {
                title = defaultTitle;
            }
        } else {
            title = "Vemus未音";
        }
        return title;
    }

    /**
     * Returns the inner message string only for __offline_push__ entities. Any other tag, or a
     * message that is not JSON, gives an empty string.
     */
    public static String getOfflinePushMessage(MsgEntity entity) {
        if ("__offline_push__".equals(entity.tag)) {
            try {
                return new JSONObject(entity.message).optString("message");
            } catch (JSONException e) {
                return "";
            }
        }
        return "";
    }

    /**
     * 解析红包内容
     */
    public static String parseRedPacketContent(String obj) {
        // Returns the content field, or an empty string when it is missing. Input that is not JSON
        // is reported and also gives an empty string.
        try {
            JSONObject jo = new JSONObject(obj);
            return jo.optString("content");
        } catch (JSONException e) {
            DebugLog.reportException(e);
            return "";
        }
    }

    /**
     * 解析 alert 字段
     */
    public static String parseReferAlert(String message) {
        // Unlike parseRedPacketContent, a parse failure here returns null instead of an empty
        // string.
        try {
            JSONObject jsonObject = new JSONObject(message);
            return jsonObject.optString("alert");
        } catch (JSONException e) {
            DebugLog.reportException(e);
            return null;
        }
    }

    /**
     * 解析系统消息实体
     */
    public static MsgSystemEntity parseSpecialMsgEntity(String entity) {
        // Always returns an object, never null. The catch returns the partly filled object, so
        // fields read before a failure keep their values and the rest keep their defaults. button
        // and extrasObj are attached only when their nested values are non-empty.
        MsgSystemEntity jumpInfo = new MsgSystemEntity();
        MsgSystemEntity.ButtonInfo buttonInfo = new MsgSystemEntity.ButtonInfo();
        MsgSystemEntity.ExtrasInfo extrasInfo = new MsgSystemEntity.ExtrasInfo();

        if (DebugLog.debugEnabled) {
            DebugLog.logDebugFormat("jk2", "getSpecialTagParams: [message %s]", entity);
        }

        try {
            JSONObject jsonObject = new JSONObject(entity);

            jumpInfo.jumptype = jsonObject.optInt("jumptype", 0);
            jumpInfo.title = jsonObject.optString("title", "");
            jumpInfo.logourl = jsonObject.optString("logourl", "");
            jumpInfo.content = jsonObject.optString("content", "");
            jumpInfo.sessionTag = jsonObject.optString("session_tag", "");
            jumpInfo.nickname = jsonObject.optString("nickname", "");
            jumpInfo.userIcon = jsonObject.optString("userIcon", "");
            jumpInfo.userId = jsonObject.optLong("user_id");

            // extras and button are read with optString and parsed again. This works when the
            // value is a nested object and when it is a string holding JSON.
            if (!TextUtils.isEmpty(jsonObject.optString("extras"))) {
                JSONObject extrasObj = new JSONObject(jsonObject.optString("extras"));
                extrasInfo.entranceId = extrasObj.optInt("entrance_id", 0);
                jumpInfo.extrasObj = extrasInfo;
            }

            if (!TextUtils.isEmpty(jsonObject.optString("button"))) {
                JSONObject button2 = new JSONObject(jsonObject.optString("button"));
                // list_id, list_user_id and specialid are parsed as numbers. A non-numeric value
                // throws NumberFormatException, and the catch then returns early with button left
                // unset, since button is attached only at the end of this block.
                if (!TextUtils.isEmpty(button2.optString("list_id"))) {
                    buttonInfo.listId = Integer.parseInt(button2.optString("list_id", "0"));
                }

                if (!TextUtils.isEmpty(button2.optString("list_user_id"))) {
                    buttonInfo.listUserId = Long.parseLong(button2.optString("list_user_id", "0"));
                }

                if (!TextUtils.isEmpty(button2.optString("specialid"))) {
                    buttonInfo.specialId = Integer.parseInt(button2.optString("specialid", "0"));
                }

                if (!TextUtils.isEmpty(button2.optString("global_id"))) {
                    buttonInfo.globalId = button2.optString("global_id");
                }

                String new_songinfo = "new_songinfo";
                // new_songinfo is kept only when its album_audio_id parses to a positive number
                // through CmtUtils.parseInt.
                if (button2.optJSONObject(new_songinfo) != null) {
                    JSONObject songinfo = button2.optJSONObject(new_songinfo);
                    if (songinfo != null) {
                        String album_audio_id = "album_audio_id";
                        if (CmtUtils.parseInt(songinfo.optString(album_audio_id)) > 0) {
                            buttonInfo.newSongInfo = songinfo;
                        }
                    }
                }

                buttonInfo.volId = button2.optInt("volid", 0);
                buttonInfo.rankCid = button2.optInt("rank_cid", 0);
                buttonInfo.rankId = button2.optInt("rank_id", 0);
                buttonInfo.rankType = button2.optInt("rank_type", 0);
                buttonInfo.autoplay = button2.optInt("autoplay", 0);
                buttonInfo.autoPlay = button2.optInt("auto_play", 0);
                buttonInfo.filename = button2.optString("filename", "");
                buttonInfo.hash = button2.optString("hash", "");
                buttonInfo.zone = button2.optString("zone", "");

                String album_audio = "album_audio_id";
                // album_audio_id wins whenever the key exists. mixsongid is read only when the key
                // is absent; a present but non-numeric album_audio_id gives 0 without consulting
                // mixsongid.
                if (button2.has(album_audio)) {
                    buttonInfo.albumAudioId = button2.optLong(album_audio, 0L);
                } else {
                    buttonInfo.albumAudioId = button2.optLong("mixsongid", 0L);
                }

                buttonInfo.planId = button2.optString("plan_id", "");
                buttonInfo.scheme = button2.optString("scheme", "");
                buttonInfo.vstrId = button2.optString("vstr_id", "");
                buttonInfo.url = button2.optString("url", "");
                buttonInfo.text = button2.optString("title", "");
                buttonInfo.uid = button2.optLong("uid", 0L);
                buttonInfo.time = button2.optLong("time", 0L);
                buttonInfo.dt = button2.optInt("dt", 0);
                buttonInfo.bid = button2.optString("bid", "");
                buttonInfo.sValue = button2.optString("s", "");
                buttonInfo.fid = button2.optString("fid", "");
                buttonInfo.code = button2.optString("code", "");
                buttonInfo.playerId = button2.optLong("player_id", 0L);
                buttonInfo.opusId = button2.optLong("opus_id", 0L);
                buttonInfo.opusHash = button2.optString("opus_hash", "");
                buttonInfo.opusName = button2.optString("opus_name", "");

                // Some fields are read only for one jumptype: the mv fields for 59, the eq, brand
                // and model fields for 79, and cid and name for 80. Other jumptypes leave them at
                // their defaults.
                if (jumpInfo.jumptype == 59) {
                    buttonInfo.mvHash = button2.optString("mv_hash", "");
                    buttonInfo.mvId = button2.optLong("mv_id", 0L);
                    buttonInfo.mvName = button2.optString("mv_name", "");
                }

                if (jumpInfo.jumptype == 79) {
                    buttonInfo.eqId = button2.optString("eqid", "");
                    buttonInfo.eqType = button2.optInt("eqtype", 0);
                    buttonInfo.eqOpen = button2.optInt("eqopen", 0);
                    buttonInfo.brandId = button2.optString("brand_id", "");
                    buttonInfo.modelId = button2.optString("model_id", "");
                }

                if (jumpInfo.jumptype == 80) {
                    buttonInfo.cid = button2.optInt("cid", 0);
                    buttonInfo.name = button2.optString("name", "");
                }

                buttonInfo.singerName = button2.optString("singername", "");
                buttonInfo.singerId = button2.optLong("singerid", 0L);

                // tab defaults to 2, not 0, when the key is missing.
                buttonInfo.tab = button2.optInt("tab", 2);
                buttonInfo.cardId = button2.optString("card_id", "");
                buttonInfo.moduleName = button2.optString("module_name", "");
                buttonInfo.cardTitle = button2.optString("card_title", "");
                // global_id is read twice: into globalId only when it is non-empty, and into
                // cardGlobalId always, with an empty default.
                buttonInfo.cardGlobalId = button2.optString("global_id", "");
                buttonInfo.keyword = button2.optString("keyword", "");
                buttonInfo.recSource = button2.optString("rec_source", "");
                jumpInfo.button = buttonInfo;
            }

        } catch (JSONException | NumberFormatException e) {
            return jumpInfo;
        }
        return jumpInfo;
    }

    /**
     * Parse head or title from JSON string
     *
     * @param json JSON string containing head or title
     * @return head or title string, or empty string if not found
     */
    public static String parseHeadOrTitle(String json) {
        String result = "";
        try {
            JSONObject jsonObject = new JSONObject(json);
            // An empty head falls through to title, and title is returned as is, so it can be
            // empty too.
            String head = jsonObject.optString("head");
            if (!TextUtils.isEmpty(head)) {
                return head;
            }
            return jsonObject.optString("title");
        } catch (JSONException e) {
            return result;
        }
    }

    /**
     * @param kgId 用户kg
     * @return 通讯录中的好友昵称， 没有好友则返回""
     */
    public static String getPlayerNameById(long kgId) {
        // Scans the current user's guest list from GuestListLoader and returns the contact name of
        // the first non-null item whose getKgId equals kgId. A null list or no match gives an
        // empty string.
        String nickname = "";
        List<GuestItem> allGuestList = GuestListLoader.queryByUserId(CommonEnvManager.getUserId());
        if (allGuestList != null) {
            for (GuestItem item : allGuestList) {
                if (item != null) {
                    if (item.getKgId() == kgId) {
                        nickname = item.getContactName();
                        break;
                    }
                }
            }
        }

        return nickname;
    }

    /**
     * Prefers user_name and then nickname. Empty input, both keys missing, or input that is not
     * JSON all give an empty string.
     */
    public static String getUserName(String json) {
        String userName = "";

        // 检查 JSON 是否为空
        if (TextUtils.isEmpty(json)) {
            return "";
        } else {
            try {
                JSONObject jsonObject = new JSONObject(json);
                String key = "user_name";
                userName = jsonObject.optString(key);

                // 检查 userName 是否为空
                if (TextUtils.isEmpty(userName)) {
                    key = "nickname";
                    userName = jsonObject.optString(key);

                    // 检查 nickName 是否为空
                    return TextUtils.isEmpty(userName) ? "" : userName;
                } else {
                    return userName;
                }
            } catch (JSONException e) {
                return userName;
            }
        }
    }

    public static boolean isUnreadCountMessage(String text) {
        Pattern pattern = Pattern.compile("^\\[\\d+\\u6761+\\].*");
        return pattern.matcher(text).matches();
    }

    /**
     * With two or more entities, returns a new one-element array holding only the first entity,
     * with its type set to 8. A null array, an array of length 0 or 1, or a null first element is
     * returned unchanged. The type is changed on the shared object, so the caller's original array
     * sees type 8 on its first element too.
     */
    public static MsgEntity[] keepFirstEntity(MsgEntity[] entities) {
        if (entities != null) {
            if (entities.length > 1) {
                List list = Arrays.asList(entities);
                if (list != null && list.size() > 0) {
                    List firstList = list.subList(0, 1);
                    MsgEntity[] firstEntities = new MsgEntity[1];
                    firstList.toArray(firstEntities);
                    MsgEntity first = firstEntities[0];
                    if (first != null) {
                        first.type = 8;
                        return firstEntities;
                    } else {
                        return entities;
                    }
                } else {
                    return entities;
                }
            } else {
                return entities;
            }
        } else {
            return entities;
        }
    }

    /**
     * Parse desc from JSON string
     *
     * @param json JSON string containing desc
     * @return desc string, or empty string if not found
     */
    public static String parseDesc(String json) {
        String result = "";
        // 尝试获取 desc 字段
        try {
            // Returns desc even when it is empty. Only input that is not JSON reaches the catch.
            String desc = (new JSONObject(json)).optString("desc");
            TextUtils.isEmpty(desc);
            return desc;
        } catch (JSONException e) {
            return result;
        }
    }

    /**
     * Returns an EchoMessage only when the echo array contains the current user id; a missing echo
     * key or no match gives null. If echo is not an array or an element cannot be read as a long,
     * a JSONException is reported and null is returned.
     */
    @SuppressWarnings("all")
    public static EchoMessage parseEchoMessage(String message) {
        try {
            JSONObject jsonObject = new JSONObject(message);
            if (!jsonObject.has("echo")) {
                return null;
            }

            JSONArray echoArray = jsonObject.getJSONArray("echo");

            for (int i = 0; i < echoArray.length(); i++) {
                long uid = echoArray.getLong(i);
                if (uid == CommonEnvManager.getUserId()) {
                    return new EchoMessage(message);
                }
            }

        } catch (JSONException e) {
            DebugLog.reportException(e);
            return null;
        }
        return null;
    }

    /**
     * Sets entity.groupId only for jump type 25, where parseNotifyParams has put the jump params
     * string into payload.icon; the params are parsed and groupid read, which gives 0 when absent.
     * Other types leave groupId untouched. resolveTagName builds gfm_notify and kliveroom keys
     * only from a positive groupId, so this must run before it for those keys to use the group.
     */
    public static void fillGroupId(MsgEntity entity) {
        MsgPayload payload = parseNotifyParams(entity.message);
        if (payload != null) {
            String icon = payload.icon;
            if (!TextUtils.isEmpty(icon)) {
                int package_type = payload.kind;
                if (package_type == 25) {
                    try {
                        JSONObject params = new JSONObject(icon);
                        String key = "groupid";
                        int groupId = params.optInt(key);
                        entity.groupId = groupId;
                    } catch (Exception e) {
                        DebugLog.reportException(e);
                    }
                }
            }
        }
    }

    /**
     * 处理消息文本
     */
    public static String processMessageText(String input) {
        return ImageSizeUtils.replaceSmallImageSize(input);
    }

    /**
     * Returns null for a null entity or an empty message; otherwise it always returns a row.
     * Fields are filled in order inside one catch-all, so an exception keeps the fields already
     * set. Invalid JSON stops the fill at the JSONObject parse, after tag, time, ids, msgType,
     * source and firstMsg.
     */
    public static MsgCenterEntity buildMsgItem(MsgEntity msgEntity) {
        if (msgEntity == null) {
            return null;
        } else if (TextUtils.isEmpty(msgEntity.message)) {
            // 如果 message 字段为空，直接返回 null
            return null;
        } else {
            MsgCenterEntity entity = new MsgCenterEntity();
            try {
                entity.tag = msgEntity.tag;
                entity.time = msgEntity.addtime;
                entity.msgEntity = msgEntity;
                String message = entity.message = msgEntity.message;
                entity.uid = msgEntity.uid;
                entity.msgId = msgEntity.msgid;
                entity.hasEcho = false;
                entity.msgType = getSourceType(message);
                entity.source = StrangerListUtils.getSource(msgEntity.message);
                entity.firstMsg = getAlertText(msgEntity.message);

                JSONObject json = new JSONObject(msgEntity.message);
                entity.objectId = getObjectId(json);
                entity.objectPic = getObjectPic(json);
                entity.url = getUserPic(json);
                entity.userId = getUserId(json);

                String tag = msgEntity.tag;
                // Only the cylevel tags, star, cylevel_collect, comment_cylevel and fans_other get
                // an icon and a title here. The cylevel tags take title from the message and the
                // others take user_name. Every other tag leaves resource and title unset. A null
                // tag makes the switch throw, and the catch absorbs it.
                switch (tag) {
                    case "cylevel_official":
                        entity.resource = R.drawable.tt_msg_official_icon;
                        entity.title = json.optString("title");
                        break;

                    case "cylevel_song":
                    case "cylevel_video":
                        entity.resource = R.drawable.tt_msg_song_icon;
                        entity.title = json.optString("title");
                        break;

                    case "cylevel_system":
                        // For cylevel_system the checks run in order and the first match picks the
                        // icon; with no match the song icon is used. All of them test msgType from
                        // getSourceType.
                        if (CylevelSourceChecker.isAvatarType(tag, entity.msgType)) {
                            entity.resource = com.zaltatro.common.R.drawable.kg_quick_login_default_user_avatar;
                        } else if (CylevelSourceChecker.isHonorType(tag, entity.msgType)) {
                            entity.resource = R.drawable.vm_msg_honor_ic;
                        } else if (CylevelSourceChecker.isRelationType(tag, entity.msgType)) {
                            entity.resource = R.drawable.vm_msg_relation_ic;
                        } else if (CylevelSourceChecker.isAssetSyncType(tag, entity.msgType)) {
                            entity.resource = R.drawable.vm_msg_asset_sync_ic;
                        } else if (CylevelSourceChecker.isDownloadType(tag, entity.msgType)) {
                            entity.resource = R.drawable.vm_msg_download_ic;
                        } else {
                            entity.resource = R.drawable.tt_msg_song_icon;
                        }

                        entity.title = json.optString("title");
                        break;

                    case "cylevel_aik_song":
                        if (CylevelSourceChecker.isSubmissionType(tag, entity.msgType)) {
                            entity.resource = R.drawable.vm_msg_submission_ic;
                        } else {
                            entity.resource = R.drawable.tt_msg_song_icon;
                        }

                        entity.title = json.optString("title");
                        break;

                    case "star":
                    case "cylevel_collect":
                    case "comment_cylevel":
                    case "fans_other":
                        entity.resource = com.zaltatro.common.R.drawable.kg_quick_login_default_user_avatar;
                        entity.title = json.optString("user_name");
                        break;

                    default:
                        break;
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            return entity;
        }
    }

    public static boolean shouldIgnoreMessage(MsgEntity entity, boolean logFlag) {
        return false;
    }

    /**
     * getNotifyContent compares this value with 252, and buildMsgItem stores it as msgType for the
     * cylevel checks.
     */
    public static int getSourceType(String message) {
        return StrangerListUtils.getMsgType(message);
    }

    /**
     * These four getters accept a null object and give 0 or an empty string when the object is
     * null or the key is missing.
     */
    public static long getUserId(JSONObject json) {
        return json == null ? 0L : json.optLong("user_id");
    }

    public static String getObjectPic(JSONObject json) {
        return json == null ? "" : json.optString("object_pic");
    }

    public static String getObjectId(JSONObject json) {
        return json == null ? "" : json.optString("object_id");
    }

    public static String getUserPic(JSONObject json) {
        return json == null ? "" : json.optString("user_pic");
    }

    /**
     * The fallback order is alert2, alert, content. Only alert2 gets ${userName} replaced with the
     * current user name, so "Hi ${userName}" becomes "Hi " followed by that name. Input that is
     * not JSON gives an empty string.
     */
    public static String getAlertText(String message) {
        String text = "";

        try {
            JSONObject json = new JSONObject(message);
            text = json.optString("alert2");
            if (!TextUtils.isEmpty(text)) {
                return text.replace("${userName}", CommonEnvManager.getUserName());
            }

            text = json.optString("alert");
            if (!TextUtils.isEmpty(text)) {
                return text;
            }

            text = json.optString("content");
            return text;
        } catch (JSONException e) {
            return text;
        }
    }

    /**
     * The reverse order of getAlertText: content first, then alert; alert2 is never read.
     */
    public static String getContentOrAlert(String message) {
        String text = "";

        try {
            JSONObject json = new JSONObject(message);
            text = json.optString("content");
            if (!TextUtils.isEmpty(text)) {
                return text;
            }

            text = json.optString("alert");
            return text;
        } catch (JSONException e) {
            return text;
        }
    }

    // 根据 tag 构建关注文本
    public static String buildFollowText(String tag, String message) {
        // Only "friend" gets the add-friend phrase. Every other non-empty tag, not just fans, gets
        // the followed-you phrase after the sender name.
        if (TextUtils.isEmpty(tag)) {
            return "";
        }

        String action = tag.equals("friend") ? "申请加好友" : "关注了你";
        return getSenderName(message) + action;
    }

    public static String getBriefContent(String message) {
        if (TextUtils.isEmpty(message)) {
            return "";
        } else {
            try {
                // getString, unlike optString, throws on a missing key, so a missing briefContent
                // also lands in the catch and gives an empty string.
                return (new JSONObject(message)).getString("briefContent");
            } catch (JSONException e) {
                return "";
            }
        }
    }

    /**
     * Parse code from JSON string
     *
     * @param json JSON string containing code
     * @return code string, or empty string if not found
     */
    public static String parseCode(String json) {
        String result = "";
        // 尝试获取 code 字段
        try {
            // Returns code even when it is empty. Only input that is not JSON reaches the catch.
            String code = (new JSONObject(json)).optString("code");
            TextUtils.isEmpty(code);
            return code;
        } catch (JSONException e) {
            return result;
        }
    }

    public static String getCommentText(String message) {
        return "";
    }

    /**
     * Returns null for input that is not JSON, unlike parseSpecialMsgEntity, which always returns
     * an object. button is attached only when the button string is non-empty, and its url is set
     * only when non-empty.
     */
    public static MsgSystemEntity parseSystemEntity(String message) {
        MsgSystemEntity entity = new MsgSystemEntity();

        try {
            JSONObject json = new JSONObject(message);
            entity.msgtype = json.optInt("msgtype");
            entity.jumptype = json.optInt("jumptype");
            entity.title = json.optString("title");
            entity.imgurl = json.optString("imgurl");
            entity.content = json.optString("content");
            String button = json.optString("button");
            if (!TextUtils.isEmpty(button)) {
                JSONObject buttonJson = new JSONObject(json.optString("button"));
                MsgSystemEntity.ButtonInfo buttonInfo;
                (buttonInfo = new MsgSystemEntity.ButtonInfo()).text = buttonJson.optString("title");
                entity.button = buttonInfo;
                String url = buttonJson.optString("url");
                if (!TextUtils.isEmpty(url)) {
                    entity.button.url = buttonJson.optString("url");
                }
            }

            return entity;
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * A positive playerId that matches a contact gives a fixed sentence naming the contact and the
     * work opusName. No match, or a missing or non-positive playerId, falls back to alert. Any
     * exception, including bad JSON, gives an empty string.
     */
    public static String getOpusPublishText(MsgEntity entity) {
        String text;
        try {
            JSONObject extras = new JSONObject(entity.message);

            long playerId = extras.optLong("playerId");

            if (playerId > 0) {
                String friendName = getPlayerNameById(playerId);
                String opusName = extras.optString("opusName");
                if (!TextUtils.isEmpty(friendName)) {
                    text = "您的通讯录好友" + friendName + "发布了新作品《" + opusName + "》，" + "快去看看吧！";
                } else {
                    text = extras.optString("alert");
                }
            } else {
                text = extras.optString("alert");
            }
        } catch (Exception e) {
            DebugLog.reportException(e);
            text = "";
        }

        return text;
    }

    /**
     * Builds a feedback MsgEntity from the stored feedback JSON, paired with 1 when there is new
     * feedback and 0 otherwise. Its tag "feedback" matches a case in applyTagStyle. No stored
     * message or bad JSON gives null.
     */
    public static Pair<MsgEntity, Integer> getFeedbackEntity(Context context) {
        String feedback = CommonSettingPrefs.getInstance().getFeedbackMessage();
        if (TextUtils.isEmpty(feedback)) {
            return null;
        } else {
            try {
                JSONObject json = new JSONObject(feedback);
                String alert = json.optString("alert", "");
                long time = json.optLong("time", 0L);
                int hasNew = CommonSettingPrefs.getInstance().hasNewFeedback() ? 1 : 0;
                MsgEntity entity = MsgEntity.buildEmptyMsg("feedback", 0L, time, 0, 0L, alert);
                return new Pair<>(entity, hasNew);
            } catch (JSONException e) {
                if (DebugLog.debugEnabled) {
                    DebugLog.logErrorPair("tomw_fb", "error: " + e.getMessage());
                }

                return null;
            }
        }
    }

    /**
     * Returns the top-level alert, which is empty when missing. Bad JSON is reported and gives an
     * empty string.
     */
    public static String getFxVideoAlert(String obj) {
        try {
            JSONObject jo = new JSONObject(obj);
            return jo.optString("alert");
        } catch (JSONException e) {
            DebugLog.reportException(e);
            return "";
        }
    }

    public static String getTitleFromJson(String obj) {
        try {
            JSONObject jo = new JSONObject(obj);
            return jo.optString("title");
        } catch (JSONException e) {
            DebugLog.reportException(e);
            return "";
        }
    }

    /**
     * extras is read as a string and parsed again. A missing extras key gives an empty string,
     * which fails to parse, so the error is reported and an empty string is returned.
     */
    public static String getExtrasAlert(String obj) {
        try {
            JSONObject jo = new JSONObject(obj);
            String extras = jo.optString("extras");
            JSONObject extrasJo = new JSONObject(extras);
            return extrasJo.optString("alert");
        } catch (JSONException e) {
            DebugLog.reportException(e);
            return "";
        }
    }

    /**
     * Catches every exception, not only JSON errors, and returns an empty string after reporting
     * it.
     */
    public static String getKgeTitle(String obj) {
        try {
            JSONObject jo = new JSONObject(obj);
            return jo.optString("kgeTitle");
        } catch (Exception e) {
            DebugLog.reportException(e);
            return "";
        }
    }

    /**
     * Unlike getOpusPublishText, a missing or non-positive playerId gives an empty string instead
     * of alert. A matching contact gives a fixed sentence saying the contact and others published
     * new works. No match falls back to alert.
     */
    public static String getPlayerPublishText(MsgEntity entity) {
        String text = "";
        try {
            JSONObject extras = new JSONObject(entity.message);

            long playerId = extras.optLong("playerId");

            if (playerId > 0) {
                text = getPlayerNameById(playerId);
                if (!TextUtils.isEmpty(text)) {
                    text = "您的通讯录好友" + text + "等发布了新作品，快去看看吧！";
                } else {
                    text = extras.optString("alert");
                }
            }
        } catch (Exception e) {
            DebugLog.reportException(e);
        }

        return text;
    }

    /**
     * 应用标签样式设置
     */
    public static MsgCenterEntity applyTagStyle(MsgCenterEntity entity) {
        // Overrides title and icon by tag and stores icon in needCount. icon starts at -1 and most
        // cases set 0 or 1, but fxradioroom, fxfollow, fxwaken and xyffollow set none, so their
        // needCount stays -1. Tags without a case get 0 and keep their title and resource. A null
        // tag makes the switch throw NullPointerException.
        int icon = -1;
        switch (entity.tag) {
            case "kulivenewfollow":
                entity.title = "未音LIVE";
                entity.resource = com.zaltatro.common.R.drawable.comm_msg_item_kuliveffollow_icon;
                icon = 0;
                break;
            case "refer_friend":
                entity.resource = com.zaltatro.common.R.drawable.mc_friend_recommend_entrance_icon;
                icon = 0;
                break;
            case "allfxchatinkg":
            case "fx_allfxchatinkg_new":
                entity.title = "未音直播消息";
                entity.resource = com.zaltatro.common.R.drawable.img_list_liveinform;
                icon = 1;
                break;
            case "fxradioroom":
            case "fxfollow":
            case "fxwaken":
                entity.title = "主播开播";
                entity.resource = com.zaltatro.common.R.drawable.comm_msg_item_fxfollow_icon;
                break;
            case "ucomments":
            case "comments":
                entity.title = "评论";
                entity.resource = com.zaltatro.common.R.drawable.img_list_review;
                // url, which buildMsgItem fills from user_pic, is cleared for comments; the fans,
                // star and tome cases clear it the same way.
                entity.url = null;
                icon = 1;
                break;
            case "singer_qa":
                entity.title = "";
                entity.firstMsg = "";
                entity.resource = com.zaltatro.common.R.drawable.comm_msg_item_singer_qa_icon;
                icon = 0;
                break;
            case "friend": // 好友推荐
                entity.title = "好友推荐";
                entity.resource = com.zaltatro.common.R.drawable.comm_msg_item_friend_icon;
                icon = 1;
                break;
            case "fxassi": // 直播助手
                entity.title = "直播助手";
                entity.resource = com.zaltatro.common.R.drawable.img_list_live;
                icon = 0;
                break;
            case "gfmsys":
                entity.title = PriribexUtilsCommon.replacePriribexName("酷群通知");
                entity.resource = com.zaltatro.common.R.drawable.comm_msg_item_gfmsys_icon;
                icon = 0;
                break;
            case "k_room":
                entity.title = "K房提醒";
                entity.resource = com.zaltatro.common.R.drawable.comm_msg_item_system_icon;
                icon = 0;
                break;
            case "k_star":
            case "k_review":
                entity.title = "K歌评论";
                entity.resource = com.zaltatro.common.R.drawable.comm_msg_item_k_icon;
                icon = 0;
                break;
            case "kphone":
                entity.title = "好友作品";
                entity.resource = com.zaltatro.common.R.drawable.comm_msg_item_k_contacts;
                // With a positive playerId, message and firstMsg both become the contact name plus
                // the work name. If no contact matches, the name part is empty and the text starts
                // with the verb. Bad JSON leaves both unchanged.
                if (entity.msgEntity != null) {
                    try {
                        JSONObject extras = new JSONObject(entity.msgEntity.message);
                        long playerId = extras.optLong("playerId");
                        String opusName = extras.optString("opusName");

                        if (playerId > 0) {
                            entity.firstMsg = entity.message = getPlayerNameById(playerId) + "唱了《" + opusName + "》";
                        }
                    } catch (JSONException ignored) {
                    }
                }
                icon = 0;
                break;
            case "fxvideo_operation":
                entity.title = "短视频";
                entity.resource = com.zaltatro.common.R.drawable.comm_msg_item_svoperate_icon;
                icon = 0;
                break;
            case "visitremind":
                entity.resource = com.zaltatro.common.R.drawable.img_list_visitor;
                icon = 0;
                break;
            case "system": // 系统通知
                entity.title = "系统通知";
                entity.resource = com.zaltatro.common.R.drawable.img_list_inform;
                icon = 1;
                break;
            case "consumption": // 消费提示
                entity.title = "消费提示";
                entity.resource = com.zaltatro.common.R.drawable.img_list_pay;
                icon = 0;
                break;
            case "asksong":
                entity.title = "歌曲问答";
                entity.firstMsg = "";
                entity.resource = com.zaltatro.common.R.drawable.comm_msg_item_ask_song_icon;
                icon = 0;
                break;
            case "soundradio":
                entity.title = "音频小助手";
                entity.resource = com.zaltatro.common.R.drawable.comm_msg_item_program_icon;
                icon = 0;
                break;
            case "feedback": // 客服回复
                entity.title = "客服回复";
                entity.resource = com.zaltatro.common.R.drawable.comm_msg_item_feedback_icon;
                icon = 1;
                break;
            case "kcompetition":
            case "kjudgeinfo":
                entity.title = "擂台赛消息";
                entity.resource = com.zaltatro.common.R.drawable.comm_msg_item_kjudges_icon;
                icon = 0;
                break;
            case "gc_star":
            case "gc_review":
            case "gc_reward":
                entity.title = "游戏圈子";
                entity.resource = com.zaltatro.common.R.drawable.comm_msg_item_gc_icon;
                icon = 0;
                break;
            case "babu":
                entity.title = MsgRules.getDisplayTitle(entity.tag);
                entity.resource = com.zaltatro.common.R.drawable.comm_msg_item_babu_icon;
                icon = 0;
                break;
            case "fans": // 新增粉丝
                entity.title = "新增粉丝";
                entity.resource = com.zaltatro.common.R.drawable.img_list_newfans;
                entity.url = null;
                icon = 1;
                break;
            case "game":
                entity.title = "未音游戏";
                entity.resource = com.zaltatro.common.R.drawable.comm_msg_item_game_icon;
                icon = 0;
                break;
            // buildMsgItem titles star rows with user_name, and this case replaces that with a
            // fixed title.
            case "star": // 点赞
                entity.title = "点赞";
                entity.resource = com.zaltatro.common.R.drawable.img_list_like;
                entity.url = null;
                icon = 1;
                break;
            case "tome": // @我
                entity.title = "@我";
                entity.resource = com.zaltatro.common.R.drawable.img_list_referto;
                entity.url = null;
                icon = 1;
                break;
            case "k_for":
                entity.title = "K歌转发";
                entity.resource = com.zaltatro.common.R.drawable.comm_msg_item_k_a_icon;
                icon = 0;
                break;
            case "kassi": // K歌助手
                entity.title = "K歌助手";
                entity.resource = com.zaltatro.common.R.drawable.img_list_sing;
                icon = 0;
                break;
            case "kgift":
                entity.title = "K歌送礼";
                entity.resource = com.zaltatro.common.R.drawable.img_list_gift;
                icon = 0;
                break;
            case "krank": // 排名提醒
                entity.title = "K歌排名提醒";
                entity.resource = com.zaltatro.common.R.drawable.comm_msg_item_krank_icon;
                icon = 0;
                break;
            case "notification":
                entity.title = "音乐推荐";
                entity.resource = com.zaltatro.common.R.drawable.comm_msg_item_music_notify_icon;
                icon = 0;
                break;
            case "ys_reward":
                entity.title = "鱼声缘分漂流瓶";
                entity.resource = com.zaltatro.common.R.drawable.comm_msg_item_gold_reward_center_icon;
                // ys_reward shows briefContent as its first line, which is empty when the key is
                // missing or the message is not JSON.
                entity.firstMsg = getBriefContent(entity.message);
                icon = 0;
                break;
            case "xyffollow":
                entity.title = "星乐坊";
                entity.resource = com.zaltatro.common.R.drawable.comm_msg_item_xyffollow_icon;
                break;
            case "ktvfriendfeed": {
                entity.title = "K歌好友动态";
                entity.resource = com.zaltatro.common.R.drawable.comm_msg_item_ktv_dynamic_icon;
                icon = 0;
                break;
            }
            case "uupgrade": {
                entity.title = "升级提醒";
                entity.resource = com.zaltatro.common.R.drawable.user_grade_tip_ico;
                icon = 0;
                break;
            }
            default:
                icon = 0;
                break;
        }

        entity.needCount = icon;
        return entity;
    }

    public static String getSenderName(String message) {
        return StrangerListUtils.getNickname(message);
    }

    /**
     * Each converted entity is inserted at index 0, so the result is in reverse input order: [a,
     * b, c] becomes [c, b, a]. If any one message is not valid JSON, the whole method returns null
     * and the entries already converted are discarded. list must be non-null.
     */
    public static List<MsgSystemEntity> toSystemEntities(List<MsgEntity> list) {
        List<MsgSystemEntity> result = new ArrayList<>();
        int size = list.size();
        for (int i = 0; i < size; i++) {
            MsgSystemEntity entity = new MsgSystemEntity();
            entity.msgid = list.get(i).msgid;
            entity.tag = list.get(i).tag;
            entity.myuid = list.get(i).myuid;
            entity.addtime = list.get(i).addtime;
            entity.isDelete = list.get(i).isDelete;
            entity.isLast = list.get(i).isLast;
            entity.sendState = list.get(i).sendState;
            entity.type = list.get(i).type;
            entity.message = list.get(i).message;
            String message = list.get(i).message;
            try {
                JSONObject json = new JSONObject(message);
                entity.uid = json.optLong("uid");
                entity.msgtype = json.optInt("msgtype");
                entity.jumptype = json.optInt("jumptype");
                entity.title = json.optString("title");
                entity.imgurl = json.optString("imgurl");
                entity.content = json.optString("content");
                entity.userName = json.optString("user_name");
                entity.userId = json.optLong("user_id");
                entity.addtime = list.get(i).addtime;
                entity.isLast = list.get(i).isLast;
                if (!TextUtils.isEmpty(json.optString("button"))) {
                    JSONObject buttonJson = new JSONObject(json.optString("button"));
                    (entity.button = new MsgSystemEntity.ButtonInfo()).text = buttonJson.optString("title");
                    if (!TextUtils.isEmpty(buttonJson.optString("url"))) {
                        entity.button.url = buttonJson.optString("url");
                    }
                }
            } catch (JSONException e) {
                return null;
            }
            result.add(0, entity);
        }
        return result;
    }

    /**
     * 获取作品发布者的昵称和头像
     */
    public static String[] getPlayerInfo(MsgEntity entity) {
        // Returns a two-element array of nickname and icon from the nested player object. Without
        // a player object both slots stay null. A null entity or any exception gives null.
        if (entity == null) {
            return null;
        }
        String[] info = new String[2];
        try {
            JSONObject player = new JSONObject(entity.message).optJSONObject("player");
            if (player != null) {
                info[0] = player.optString("nickname");
                info[1] = player.optString("icon");
            }
            return info;
        } catch (Exception e) {
            DebugLog.reportException(e);
            return null;
        }
    }

    /**
     * Returns notification_content, or an empty string when it is missing. Bad JSON is reported
     * and gives null.
     */
    public static String parseNotificationContent(String entity) {
        try {
            JSONObject jsonObject = new JSONObject(entity);
            return jsonObject.optString("notification_content");
        } catch (JSONException e) {
            DebugLog.reportException(e);
            return null;
        }
    }

    /**
     * 解析通知参数
     */
    public static MsgPayload parseNotifyParams(String message) {
        // Each payload field takes a key of another name: title gets icon, subtitle gets title or
        // else head, url gets alert or else content, and from the nested jump object kind gets
        // type and icon gets params. The payload is always returned, partly filled on failure. A
        // jump without an integer type throws at getInt, leaving kind and icon at their defaults,
        // which fillGroupId then treats as no group.
        MsgPayload payload = new MsgPayload();

        try {
            JSONObject json = new JSONObject(message);
            payload.title = json.optString("icon");
            payload.subtitle = json.optString("title");
            payload.url = json.optString("alert");
            // 如果 title 和 alert 字段为空，尝试使用 head 和 content
            if (TextUtils.isEmpty(payload.subtitle)) {
                payload.subtitle = json.optString("head");
            }

            if (TextUtils.isEmpty(payload.url)) {
                payload.url = json.optString("content");
            }

            String jump = json.optString("jump");
            if (TextUtils.isEmpty(jump)) {
                return payload;
            }

            JSONObject jumpJson = new JSONObject(jump);
            payload.kind = jumpJson.getInt("type");
            payload.icon = jumpJson.optString("params");
            return payload;
        } catch (JSONException e) {
            return payload;
        }
    }
}
